/*
 * Shows a fixed list of menu entries and a login or logout button. List taps and the login button
 * go to navigation destinations, and logout goes to LogoutViewModel as an intent. Two coroutines
 * collect the view model's output. The first keeps the button visibility and the global progress
 * indicator in step with uiState. The second navigates away once a LogoutCompleted event arrives.
 * The binding is only valid between onCreateView and onDestroyView, so everything here that
 * touches it has to run in that window.
 */
package app.ca.ui.logout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.build.R
import app.build.ReservationDirections
import app.navigation.dialogs.MainActivity
import app.ui.binding.FragmentMenuBinding
import app.ca.ui.logout.MenuItem as MenuItem2
import com.calritia.android.fragments.WebViewFragment
import kotlinx.coroutines.launch

class MenuFragment : Fragment() {

    private var _binding: FragmentMenuBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    private val viewModel: LogoutViewModel by viewModels { createFactory() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMenuBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listener looks up rows by index in this same list, so rows and actions stay
        // matched when it is reordered.
        val menuItems = arrayListOf(
            MenuItem2.CUSTOMER_SERVICE,
            MenuItem2.PREFERENCES,
            MenuItem2.LEGAL,
            MenuItem2.ABOUT
        )
        val adapter = BottomMenuAdapter(
            context = requireContext(),
            resourceId = R.id.bottom_menu_item_text,
            inflater = layoutInflater,
            items = menuItems
        )

        binding.listviewMenu.adapter = adapter
        // The position argument indexes menuItems directly, so it relies on the adapter keeping
        // the list's order.
        binding.listviewMenu.setOnItemClickListener { _, _, position, _ ->

            when (menuItems[position]) {
                MenuItem2.MOBILE_KEY -> Unit
                MenuItem2.CUSTOMER_SERVICE -> {
                    // Everything above nav_menu is popped, while nav_menu itself stays (inclusive
                    // false), so back from the web view returns to the menu.
                    val navOptions = NavOptions.Builder().setPopUpTo(
                        R.id.nav_menu,
                        false
                    ).build()
                    findNavController().navigate(
                        ReservationDirections.actionWebview(
                            WebViewFragment.WebViewPages.CUSTOMER_SERVICE.ordinal,
                            showTitleBar = false,
                            enableBackArrowNavigation = true
                        ),
                        navOptions
                    )
                }

                MenuItem2.PREFERENCES -> {
                    findNavController().navigate(MainNavDirections.actionPreferences())
                }

                MenuItem2.LEGAL -> {
                    findNavController().navigate(MainNavDirections.actionLegal())
                }

                MenuItem2.ABOUT -> {
                    findNavController().navigate(MainNavDirections.actionAbout())
                }
            }
        }
        binding.loginButton.setOnClickListener {
            val navOptions = NavOptions.Builder().setPopUpTo(
                R.id.nav_menu,
                false
            ).build()
            // This uses the same pop rule as the customer service entry, so back returns to the
            // menu.
            findNavController().navigate(MainNavDirections.actionLogin(4), navOptions)
        }
        binding.logoutButton.setOnClickListener {
            // Only an intent is sent here; navigation waits for LogoutCompleted on the events flow
            // below.
            viewModel.dispatchIntent(LogoutViewModel.LogoutIntent.ConfirmLogout)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and restarted when
            // it returns, so the binding is never touched after the view is gone.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        binding.logoutButton.visibility =
                            if (state.loggedState) View.VISIBLE else View.GONE
                        // The two visibilities are driven from one flag, so exactly one of the two
                        // buttons is shown at a time.
                        binding.loginButton.visibility =
                            if (state.loggedState) View.GONE else View.VISIBLE

                        // Every emitted state either starts or stops the shared indicator, so a
                        // stale loading value cannot leave it running.
                        if (state.loading) {
                            MainActivity.startProgress()
                        } else {
                            MainActivity.stopProgress()
                        }
                    }
                }
                launch {
                    viewModel.events.collect { event ->
                        when (event) {
                            LogoutViewModel.LogoutEvent.LogoutCompleted -> {
                                // go back to the graph's start destination, clearing the back stack
                                val navController = findNavController()
                                // The whole graph is popped inclusively with single top, so
                                // pressing back from the start destination does not return to this
                                // menu.
                                navController.navigate(
                                    resId = navController.graph.startDestinationId,
                                    args = null,
                                    navOptions = NavOptions.Builder()
                                        .setPopUpTo(navController.graph.id, true)
                                        .setLaunchSingleTop(true)
                                        .build()
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The reference is dropped so the fragment does not keep destroyed views alive.
        _binding = null
    }
}
