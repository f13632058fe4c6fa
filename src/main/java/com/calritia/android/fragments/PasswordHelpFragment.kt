/*
 * Runs a password-help screen where the user types an email or member id, each edit is sent to
 * PasswordResetViewModel as a validation intent, and the send button dispatches a reset request. A
 * coroutine tied to the view lifecycle collects the view model's uiState and mirrors it onto the
 * screen: the shared progress indicator, whether send is enabled, and a success or error dialog
 * for the result. Back presses and the back arrow pop this fragment's child back stack before
 * leaving the screen.
 */
package com.calritia.android.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.calritia.android.R
import kotlinx.coroutines.launch
import app.viewmodel.PasswordResetViewModel
import app.viewmodel.createViewModelFactory
import app.viewmodel.PasswordResetViewModel.PasswordResetIntent
import app.ui.binding.PasswordHelpBinding
import app.auth.refresh.HotelUtils
import app.build.ReservationDirections
import app.navigation.dialogs.MainActivity
import app.data.result.SearchResult
import app.strings.StringDecoder

class PasswordHelpFragment : Fragment() {
    /**
     * Assigned in onCreateView and declared lateinit, so reading it earlier throws; hideKeyboard
     * checks isInitialized for that reason.
     */
    private lateinit var binding: PasswordHelpBinding
    /**
     * Scoped to this fragment and created on first access through the factory, so the listeners
     * and the state collector below all share one instance.
     */
    private val viewModel: PasswordResetViewModel by viewModels { 
        createViewModelFactory() }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PasswordHelpBinding.inflate(inflater, container, false)
        binding.btnSend.setOnClickListener {
            // A null Editable does nothing. Whitespace-only text counts as blank and shows the
            // toast instead of sending a request.
            binding.edtEmailMemberId.text?.let { identifier  ->
                if (identifier .isNotBlank()) {
                    viewModel.dispatchIntent(PasswordResetIntent.SubmitReset(identifier .toString()))
                } else {
                    Toast.makeText(requireContext(), StringDecoder.decode("65Nk"), Toast.LENGTH_LONG).show()
                }
            }
        }

        binding.txtCustomerService.setOnClickListener {
            // The page argument carries the enum's ordinal, so reordering WebViewPages changes
            // which page this action opens.
            val action = ReservationDirections.actionWebview(
                page = WebViewFragment.WebViewPages.CUSTOMER_SERVICE.ordinal,
                goBackToHome = false,
                enableBackArrowNavigation = true,
                showTitleBar = true
            )
            findNavController().navigate(action)
        }

        binding.edtEmailMemberId.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fires on every change, including each keystroke and deletion, so the view model
                // re-validates the full current text each time. The button's enabled state comes
                // back through uiState.
                viewModel.dispatchIntent(PasswordResetIntent.ValidateIdentifier(s.toString()))
            }
            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding.backArrowButtonPasswordHelp.setOnClickListener {
            hideKeyboard()
            parentFragmentManager.popBackStack()
        }

        // Collection runs in the view lifecycle scope, so it is cancelled when the view is
        // destroyed and stops touching the binding then.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect {
                // Reads uiState.value rather than the collected item, and every emission
                // re-applies loading, button state and result together.
                if (viewModel.uiState.value.loading) {
                    MainActivity.startProgress()
                } else {
                    MainActivity.stopProgress()
                }
                binding.btnSend.isEnabled = viewModel.uiState.value.enableResetButton

                // Only the type of the result matters here, and a null result leaves the screen as
                // it is.
                when (viewModel.uiState.value.result) {
                    is SearchResult.SearchSuccess -> {
                        showSuccessDialog()
                    }
                    is SearchResult.SearchFailure -> {
                        HotelUtils.showErrorDialog(parentFragmentManager, getString(R.string.error), getString(R.string.password_help_server_error_message))
                    }
                    null -> {} // Do nothing
                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pop the child back stack first; otherwise pass the back press on to the activity
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (childFragmentManager.backStackEntryCount > 0) {
                    childFragmentManager.popBackStack()
                } else {
                    // Disabled first so the re-dispatched back press skips this callback and
                    // reaches the next handler instead of coming back here.
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }
            }
        })

        // Pops a child entry when there is one, otherwise navigates up through the nav graph.
        binding.backArrowButtonPasswordHelp.setOnClickListener {
            if (childFragmentManager.backStackEntryCount > 0) {
                childFragmentManager.popBackStack()
            } else {
                findNavController().navigateUp()
            }
        }
    }

    private fun hideKeyboard() {
        // The cast throws unless the service looked up by the decoded name is an
        // InputMethodManager.
        val imm = requireActivity().getSystemService(StringDecoder.decode("65Np")) as InputMethodManager
        // Hiding needs the root view's window token, so it is skipped until onCreateView has
        // assigned the binding.
        if (this::binding.isInitialized) {
            imm.hideSoftInputFromWindow(binding.root.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * The dialog is not cancelable, so only OK dismisses it, and OK pops this fragment off the
     * parent's back stack.
     */
    private fun showSuccessDialog() {
        // Confirms the request and leaves the screen once dismissed
        AlertDialog.Builder(requireContext())
            .setTitle(getString(R.string.thank_you))
            .setMessage(getString(R.string.thank_you_description))
            .setCancelable(false)
            .setPositiveButton(getString(android.R.string.ok)) { _, _ ->
                parentFragmentManager.popBackStack()
            }
            .show()
    }
}
