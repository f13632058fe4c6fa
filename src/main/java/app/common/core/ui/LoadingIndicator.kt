package app.common.core.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import app.build.R
import app.build.ReservationDirections
import app.navigation.dialogs.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * The older screens' view of their host activity: the loading dialog is MainActivity's; fragments
 * are stacked over the navigation host on the activity's back stack; tabs and login go through
 * the host's bottom bar and navigation. Without an activity given it acts on the current host.
 */
class LoadingIndicator(private val activity: FragmentActivity? = null) {

    private val host: FragmentActivity
        get() = activity ?: MainActivity.sContext!!

    val supportFragmentManager: FragmentManager
        get() = host.supportFragmentManager

    /** Index of the host's selected tab (MainActivity.NAV_HOME … NAV_MENU). */
    var mSelectedItem: Int
        get() = selectedItem
        set(value) {
            selectedItem = value
        }

    fun showLoading() = MainActivity.startProgress()

    fun hideLoading() = MainActivity.stopProgress()

    fun showProgress() = MainActivity.startProgress()

    fun hideProgress() = MainActivity.stopProgress()

    fun hide() = MainActivity.stopProgress()

    fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.nav_host_fragment, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, fragment)
            .addToBackStack(null)
            .commit()
    }

    /** Selects the tab at this index in the host's bottom bar, which navigates to it. */
    fun updateNavigationView(item: Int) {
        val bar = host.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        bar.selectedItemId = bar.menu.getItem(item).itemId
    }

    /** Opens the login screen; after login the user returns to the selected tab. */
    fun goToLogin() {
        val navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHost.navController.navigate(ReservationDirections.actionLogin(mSelectedItem))
    }

    fun setLoggedIn(loggedIn: Boolean) = MainActivity.setUserLoggedIn(loggedIn)

    companion object {
        private var selectedItem = 0

        /** Acts on the current host activity. */
        @JvmField
        val instance = LoadingIndicator()

        @JvmField
        val navigationHelper = instance

        /** The host-activity view of this activity; null without one. */
        @JvmStatic
        fun of(activity: FragmentActivity?): LoadingIndicator? = activity?.let { LoadingIndicator(it) }

        @JvmStatic
        fun isUserLoggedIn(): Boolean = MainActivity.isUserLoggedIn

        fun show() = MainActivity.startProgress()

        fun hide() = MainActivity.stopProgress()

        fun dismiss() = MainActivity.stopProgress()

        fun hideLoading() = MainActivity.stopProgress()

        fun addFragment(fragment: Fragment) = instance.addFragment(fragment)
    }
}
