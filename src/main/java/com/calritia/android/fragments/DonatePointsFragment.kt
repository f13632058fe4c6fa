/*
 * Runs the point-donation screen. It loads a banner image from a URL built from remote config and
 * offers close, decline, terms and donate actions. Donating goes through DonationViewModel, and
 * the screen reacts to its donationState. Loading shows the global progress indicator. Success or
 * Error stops the indicator, records the outcome in the static
 * DonationViewModel.donationSuccessful flag and pops this screen, and Error also shows a failure
 * dialog. The view model has to be created before donationState is observed.
 */
package com.calritia.android.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.calritia.android.R
import com.bumptech.glide.load.model.GlideUrl
import app.build.ReservationDirections
import app.viewmodel.ApiViewModelFactory
import app.viewmodel.DonationViewModel
import app.ui.binding.DonatePointsFragmentBinding
import app.network.api.ApiServiceProvider
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.services.RemoteConfigManager
import app.config.ConfigKey
import app.config.EndpointKey as ConfigKeys
import app.strings.StringDecoder

class DonatePointsFragment : Fragment() {

    private var _binding: DonatePointsFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws.
     */
    private val binding get() = _binding!!
    private lateinit var viewModel: DonationViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DonatePointsFragmentBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imgCloseIcon.setOnClickListener {
            // Routes through the back dispatcher, so registered back callbacks run, whereas the
            // decline button below pops the fragment manager's back stack directly.
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        loadDonationImage()

        binding.btnNoThanks.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.btnDonate.setOnClickListener {
            // Produces no result here; the outcome arrives later through the donationState
            // observer.
            viewModel.donatePoints()
        }

        binding.tvTerms.setOnClickListener {
            // Popping up to this destination inclusively removes the donation screen, so leaving
            // the terms page does not return to it.
            val popUpTo = NavOptions.Builder().setPopUpTo(R.id.donatePointsFragment, true).build()
            findNavController().navigate(
                ReservationDirections.actionWebview(
                    WebViewFragment.WebViewPages.DONATE_TODAY.ordinal, null, null,
                    false, true, true, null
                ), popUpTo
            )
        }
        // The API service depends on whether Okta sign-in is enabled in the remote config.
        context?.let { context ->
            val service = if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
                ApiServiceProvider.getOktaApiService(context)
            } else {
                ApiServiceProvider.getApiService(context)
            }
            // The factory needs a non-null service, so a null return from either provider throws
            // here.
            val factory = ApiViewModelFactory(service!!)

            // Scoped to this fragment, so the same view model, and any donation in flight,
            // survives configuration changes.
            viewModel = ViewModelProvider(this, factory).get(DonationViewModel::class.java)
        }
        // viewLifecycleOwner stops delivery once the view is destroyed, which matters because the
        // handlers touch navigation and the binding-backed screen.
        viewModel.donationState.observe(viewLifecycleOwner) { state ->
            when (state) {

                is DonationViewModel.DonationState.Loading -> {
                    MainActivity.startProgress()
                }

                is DonationViewModel.DonationState.Success -> {
                    // The flag is set before popping, so the screen underneath can read the
                    // outcome when it becomes visible again.
                    DonationViewModel.donationSuccessful = true

                    findNavController().popBackStack()
                    MainActivity.stopProgress()
                }

                is DonationViewModel.DonationState.Error -> {
                    MainActivity.stopProgress()
                    DonationViewModel.donationSuccessful = false

                    findNavController().popBackStack()
                    // The dialog is built from this fragment's context after popBackStack has been
                    // requested; if the context is null, no dialog appears.
                    showDonationFailureDialog()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    private fun loadDonationImage() {
        val url = buildDonationCardImageUrl()
        binding.imgDonation.let { imageView ->
            HotelUtils.loadImageWithListener(
                imageView.context,
                imageView,
                GlideUrl(url),
                {
                    // Collapse the image when it can't be loaded.
                    imageView.visibility = View.GONE
                    // Zeroing the layout size as well as hiding the view keeps the parent from
                    // reserving space for the image.
                    imageView.layoutParams?.height = 0
                    imageView.layoutParams?.width = 0
                    imageView.requestLayout()
                },
                {
                    // On a successful load, this undoes the collapse above, in case an earlier
                    // attempt had hidden the view.
                    imageView.visibility = View.VISIBLE
                    imageView.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    imageView.layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                    imageView.requestLayout()
                }
            )
        }
    }

    private fun showDonationFailureDialog() {
        context?.let {
            val alertDialog = AlertDialog.Builder(it)
            val icon = ContextCompat.getDrawable(it, android.R.drawable.ic_dialog_alert)
            // Non-cancelable, so only the OK button closes the alert.
            alertDialog.setTitle(getString(R.string.error))
                .setMessage(getString(R.string.error_sorry_message))
                .setIcon(icon)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), DialogInterface.OnClickListener { dialog, _ ->
                    dialog.dismiss()
                })
            alertDialog.create().show()
        }
    }

    private fun buildDonationCardImageUrl(): String {
        val remoteConfigManager = RemoteConfigManager.get()
        // The result is the configured base URL with a fixed path appended; nothing checks whether
        // the base value is empty.
        return remoteConfigManager.appConfig.getString(ConfigKeys.GRS_BASE_URL) + StringDecoder.decode("65TI")
    }
}
