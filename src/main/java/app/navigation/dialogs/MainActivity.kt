/*
 * Hosts the app's navigation graph behind a bottom navigation bar and routes tab taps to
 * destinations, sending signed-out users to login for the account and offers tabs. It also runs a
 * startup chain: an analytics consent prompt first, then push-notification permission prompts.
 * onCreate reads launch extras into instance and companion fields, and onResume later uses them to
 * redirect to login or open a deep-linked web page. Companion fields expose the current activity,
 * its scope and its fragment manager to other code; onCreate sets them and onDestroy clears most
 * of them. One shared loading dialog is shown by startProgress and dropped by stopProgress, which
 * the login callbacks call.
 */
package app.navigation.dialogs

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.Window
import android.view.WindowManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.setupWithNavController
import androidx.preference.PreferenceManager
import com.app.build.MainApplication
import app.build.R
import app.build.ReservationDirections
import app.ui.binding.MainActivityBinding
import app.ui.binding.ProgressLayoutBinding
import app.network.api.LoginCallbacks
import app.auth.refresh.HotelUtils
import app.auth.refresh.NotificationPermissionHelper
import app.config.ConfigKey
import app.services.RemoteConfigManager
import com.calritia.android.fragments.CheckReservationNonLoggedInFragment
import com.calritia.android.fragments.LoginFragment
import com.calritia.android.fragments.QuickSearchWidgetFragment
import com.calritia.android.fragments.WebViewFragment
import com.google.android.material.navigation.NavigationBarView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.toast.ToastManager
import app.strings.StringDecoder
import java.util.Locale
import java.util.Objects

/**
 * Acts as the bottom bar's item listener and as the LoginCallbacks target, so tab taps and login
 * results are handled here.
 */
class MainActivity : FragmentActivity(),
        NavigationBarView.OnItemSelectedListener, LoginCallbacks {

    /**
     * Any callbacks still pending on this handler are removed in onDestroy.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in onCreate from R.id.nav_host_fragment; every navigation here goes through its
     * controller, so reading it before onCreate throws.
     */
    private lateinit var navHost: NavHostFragment

    private lateinit var binding: MainActivityBinding

    /**
     * Returns lifecycleScope, so work launched through LoginCallbacks is cancelled when the
     * activity is destroyed.
     */
    override val scope: CoroutineScope
        get() = lifecycleScope

    /**
     * Set from a launch extra and cleared by handleDeepLink on its first attempt, so a deep link
     * is tried at most once per instance even though onResume runs many times.
     */
    private var urlDeepLinking = false
    private var destinationDeepLinking: String? = null
    private var bundleDeepLinking: Bundle? = null
    private var mConfirmationNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ToastManager.onActivityCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        lifecycleScope
        // A recreated activity goes back through the splash screen
        if (savedInstanceState != null) {
            val intent = Intent(this, SplashActivity::class.java)
            startActivity(intent)
            finish()
        }
        NotificationPermissionHelper.checkPushNotificationStatus(this@MainActivity)

        mConfirmationNumber = null
        // Kept in a companion field so code without an activity reference can reach this fragment
        // manager; onDestroy nulls it.
        mLatencyFragmentManager = supportFragmentManager

        // Applies the stored language to this activity's resources; for example, a stored "fr"
        // becomes Locale("fr").
        val language = MainApplication.localeLanguageModule.retrieve()
        val myLocale = Locale(language)
        val res = resources
        val dm = res.displayMetrics
        val conf = res.configuration
        conf.locale = myLocale

        res.updateConfiguration(conf, dm)

        // Fills the companion's lateinit binding; startProgress inflates it again from sContext
        // whenever it builds a new dialog.
        loadingBinding = ProgressLayoutBinding.inflate(layoutInflater)
        HotelUtils.loadImage(loadingBinding.imageViewLoading, R.drawable.bw_loading)

        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The cast throws if the container does not hold a NavHostFragment.
        navHost = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

        binding.bottomNavigationView.setupWithNavController(navHost.navController)

        // Keeps the tab highlight in step when the logged-in home or reservations screens are
        // reached by other routes. Destinations not listed here leave the checked item as it is.
        navHost.navController.addOnDestinationChangedListener { _, destination, _ ->
            val menu = binding.bottomNavigationView.menu
            when (destination.id) {
                R.id.loggedInHomeFragment -> menu.findItem(R.id.nav_home).isChecked = true
                R.id.checkReservationLoggedInFragment -> menu.findItem(R.id.nav_reservations).isChecked = true
            }
        }
        isFromDeepLinking = intent.getBooleanExtra(StringDecoder.decode("6aP"), false)
        urlDeepLinking = intent.getBooleanExtra(StringDecoder.decode("6ap"), false)
        destinationDeepLinking = intent.getStringExtra(StringDecoder.decode("6ai"))
        bundleDeepLinking = intent.getBundleExtra(StringDecoder.decode("6a1"))
        mScreenName = intent.getStringExtra(StringDecoder.decode("6aX"))
        mEventType = intent.getStringExtra(StringDecoder.decode("6ak"))
        mConfirmationNumber = HotelUtils.mConfirmationNumber

        // The logged-in flag is read from the intent only when neither screen name nor event type
        // was passed; otherwise isUserLoggedIn keeps its earlier static value.
        if (mScreenName == null && mEventType == null) {
            setUserLoggedIn(intent.getBooleanExtra(StringDecoder.decode("6az"), false))
        }

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Published for static callers such as startProgress, which builds its dialog on this
        // context.
        sContext = this
        mainActivityScope = scope

        sFragmentManager = supportFragmentManager

        binding.bottomNavigationView.setOnItemSelectedListener(this)
        // A null tint list draws the menu icons in their own colours instead of tinting them.
        binding.bottomNavigationView.itemIconTintList = null
        NotificationPermissionHelper.register(this)

        // Starts the consent chain, which ends in the push-notification request.
        requestAnalyticsPermission()
    }

    /**
     * Opens a web page only when the URL flag is set, the destination exactly matches a
     * WebViewPages entry name, and a bundle was passed. The page is sent by ordinal; for example,
     * an entry at ordinal 2 becomes actionWebview(2, ...). The flag is cleared before the lookup,
     * so a destination that matches nothing is dropped rather than retried.
     */
    private fun handleDeepLink() {
        if (urlDeepLinking) {
            urlDeepLinking = false
            destinationDeepLinking?.let { dest ->
                WebViewFragment.WebViewPages.entries.firstOrNull { it.name == dest }?.let { page ->
                    bundleDeepLinking?.let {
                        val dir = MainNavDirections.actionWebview(
                            page.ordinal,
                            args = it,
                            goBackToHome = true,
                            showTitleBar = true,
                            enableBackArrowNavigation = true
                        )
                        navHost.navController.navigate(dir)
                    }
                }
            }
        }
    }

    /**
     * Returns true if either of the two permissions is granted.
     */
    fun locationPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(this@MainActivity, StringDecoder.decode("6aG")) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this@MainActivity, StringDecoder.decode("6al")) == PackageManager.PERMISSION_GRANTED
    }

    fun cameraPermissionGranted(): Boolean {
        return ContextCompat.checkSelfPermission(this@MainActivity, StringDecoder.decode("6aY")) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * The result arrives in onRequestPermissionsResult under code 101.
     */
    fun requestLocationPermission() {
        ActivityCompat.requestPermissions(this@MainActivity, arrayOf(
            StringDecoder.decode("6a6U"),
            StringDecoder.decode("6a6u")
        ), PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
    }

    /**
     * The result arrives under code 102, where a denial opens the camera settings dialog.
     */
    fun requestCameraPermission() {
        ActivityCompat.requestPermissions(this@MainActivity, arrayOf(
            StringDecoder.decode("6a6D")
        ), PERMISSIONS_REQUEST_CAMERA)
    }

    /**
     * Shows the consent dialog only when consent was never asked and is not already granted. Every
     * path ends in requestPushNotificationPermission. In the dialog case it is called from the
     * button handlers, so the push prompt waits for the user's answer.
     */
    private fun requestAnalyticsPermission() {
        val preferences = MainApplication.applicationModule.applicationPreferences

        if (!preferences.isAnalyticsPermissionRequested) {
            if (!preferences.analyticsPermission) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(R.string.allow_track_message)
                builder.setPositiveButton(R.string.allow_track) { dialog, _ ->
                    preferences.saveAnalyticsPermission(true)
                    // Analytics are initialised only after the user agrees.
                    MainApplication.applicationModule.firebaseRepository.initializeAnalytics()
                    MainApplication.applicationModule.datadogRepository.initializeAnalytics()
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                    // Recorded after the choice so that later launches skip the dialog.
                    preferences.saveAnalyticsPermissionRequested(true)
                    requestPushNotificationPermission()
                }

                builder.setNegativeButton(R.string.do_not_allow_tracking) { dialog, _ ->
                    preferences.saveAnalyticsPermission(false)

                    if (dialog != null) {
                        dialog.dismiss()
                    }

                    preferences.saveAnalyticsPermissionRequested(true)

                    requestPushNotificationPermission()
                }

                builder.create().show()
            } else {
                requestPushNotificationPermission()
            }
        } else {
            requestPushNotificationPermission()
        }
    }

    /**
     * Gated by remote config. The dialog check runs right after the system request is made, before
     * the user answers it.
     */
    private fun requestPushNotificationPermission() {
        val config = RemoteConfigManager.get().appConfig
        if (config.getBoolean(ConfigKey.PUSH_NOTIFICATION)) {
            NotificationPermissionHelper.requestNotificationPermission(this)
            showNotificationDisabledDialog()
        }
    }

    /**
     * Shows the explanation only while permission is not accepted and the stored count is exactly
     * 2 or 3. The count defaults to 0, so counts of 0, 1 or 4 show nothing.
     */
    private fun showNotificationDisabledDialog() {
        if (!NotificationPermissionHelper.isPushNotificationPermissionAccepted()) {
            val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(baseContext)
            val count = sharedPreferences.getInt(StringDecoder.decode("6aN"), 0)
            if (count == 2 || count == 3) {
                val builder = androidx.appcompat.app.AlertDialog.Builder(this)
                builder.setTitle(R.string.notification_have_been_disabled)
                builder.setMessage(R.string.disabled_notification_description)

                builder.setPositiveButton(R.string.settings) { dialog, _ ->
                    openAppNotificationSettings()

                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }
                builder.setNegativeButton(R.string.close) { dialog, _ ->
                    if (dialog != null) {
                        dialog.dismiss()
                    }
                }
                builder.create().show()
            }
        }
    }

    /**
     * NEW_TASK is added and the package name is passed as an extra, so the settings screen opens
     * for this app.
     */
    private fun openAppNotificationSettings() {
        val intent = Intent(StringDecoder.decode("6aE"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra(StringDecoder.decode("6ag"), packageName)
        startActivity(intent)
    }

    // Ignores the system font scale and applies the stored locale
    override fun attachBaseContext(newBase: Context) {
        val override = Configuration(newBase.resources.configuration)
        // For example, a system font scale of 1.3 is replaced by 1.0, so text renders at its
        // declared size.
        override.fontScale = 1.0f
        super.attachBaseContext(MainApplication.localeLanguageModule.setLocale(newBase.createConfigurationContext(override)))
    }

    /**
     * All tab navigation is single-top and restores saved state. Home pops the back stack up to
     * and including nav_home; the other tabs pop to nav_home but keep it. Account and offers go to
     * login when signed out, passing 3 and 2, the same values as NAV_ACCOUNT and NAV_OFFERS.
     * Reservations has no login check. Returning false for unknown ids tells the bar not to select
     * the item.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val builder = NavOptions.Builder().setLaunchSingleTop(true).setRestoreState(true)
        when (item.itemId) {
            R.id.nav_home -> builder.setPopUpTo(R.id.nav_home, true)
            else -> builder.setPopUpTo(R.id.nav_home, false)
        }

        val direction: NavDirections? = when (item.itemId) {
            R.id.nav_account -> if (isUserLoggedIn) ReservationDirections.actionAccount() else ReservationDirections.actionLogin(3)
            R.id.nav_home -> ReservationDirections.actionHome()
            R.id.nav_offers -> if (isUserLoggedIn) ReservationDirections.actionOffers() else ReservationDirections.actionLogin(2)
            R.id.nav_reservations -> ReservationDirections.actionReservations()
            R.id.nav_menu -> MainNavDirections.actionMenu()
            else -> null
        }

        return direction?.let {
            navHost.navController.navigate(it, builder.build())
            true
        } ?: false
    }

    /**
     * Depth-first search: each fragment is tested before its children, and the first match in
     * fm.fragments order wins. Returns null when no fragment of that class exists at any depth.
     */
    private fun <T : Fragment> findFragment(clazz: Class<T>, fm: FragmentManager = supportFragmentManager): T? {
        for (fragment in fm.fragments) {
            if (clazz.isInstance(fragment)) return clazz.cast(fragment)
            val nestedFragment = findFragment(clazz, fragment.childFragmentManager)
            if (nestedFragment != null) {
                return nestedFragment
            }
        }
        return null
    }

    private fun isFragmentVisible(clazz: Class<out Fragment>): Boolean {
        // False both when no such fragment exists and when it exists but is not visible.
        return findFragment(clazz)?.isVisible == true
    }

    /**
     * The login redirect is skipped while the login, quick-search or non-logged-in check screens
     * are showing. The redirect is posted to the main looper, so its navigation runs after
     * onResume returns, after any deep-link navigation below.
     */
    override fun onResume() {
        ToastManager.onActivityResumed(this)
        super.onResume()
        val isLoginFragmentVisible = isFragmentVisible(LoginFragment::class.java)
        val isQuickSearchWidgetVisible = isFragmentVisible(QuickSearchWidgetFragment::class.java)
        val isCheckVisible = isFragmentVisible(CheckReservationNonLoggedInFragment::class.java)
        if (!isLoginFragmentVisible && !isQuickSearchWidgetVisible && !isCheckVisible) {
            navigateToLoginIfNeeded()
        }
        handleDeepLink()
    }

    /**
     * Marks the points balance for refresh and dismisses the shared loading dialog, then drops the
     * static activity and fragment-manager references so they do not outlive this instance.
     */
    override fun onDestroy() {
        ToastManager.onActivityStopping(this)
        super.onDestroy()
        sNeedsToUpdatePointsBalance = true
        sLoadingAnimationDialog?.let { dialog ->
            if (dialog != null) {
                dialog.dismiss()
            }
        }
        handler.removeCallbacksAndMessages(null)
        sContext = null
        sFragmentManager = null
        mLatencyFragmentManager = null
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {
        super.onPointerCaptureChanged(hasCapture)
    }

    /**
     * Redirects only when there is no cached token but "keep me signed in" is on and both username
     * and password are stored. Popping through nav_home puts login in place of home, and
     * biometrics are requested on arrival.
     */
    private fun navigateToLoginIfNeeded() {
        Log.d(TAG, StringDecoder.decode("6aH"))
        if (!isLoginFragmentVisible()) {
            val keepMeSignedIn = RemoteConfigManager.get().applicationPreferences.keepMeSignedIn()
            val username = RemoteConfigManager.get().applicationPreferences.username
            val password = RemoteConfigManager.get().applicationPreferences.password

            // Saved credentials without a session token: open the login screen to sign in again
            if (MainApplication.getCachedToken() == null && keepMeSignedIn && username != null && password != null) {
                Handler(Looper.getMainLooper()).post {
                    val options = NavOptions.Builder().setPopUpTo(R.id.nav_home, true).build()
                    navHost.navController.navigate(
                        ReservationDirections.actionLogin(triggerBiometric = true),
                        options
                    )
                }
            }
        }
    }

    /**
     * On success only the loading dialog is stopped; user data is kept.
     */
    override fun onLoginSuccessResponse() {
        super.onLoginSuccessResponse()
        stopProgress()
        Log.d(TAG, StringDecoder.decode("6aR"))
    }

    private fun isLoginFragmentVisible(): Boolean {
        return isFragmentVisible(LoginFragment::class.java)
    }

    /**
     * Both error and failure clear stored user data before hiding the loading dialog.
     */
    override fun onLoginErrorResponse() {
        super.onLoginErrorResponse()
        Log.d(TAG, StringDecoder.decode("6a0"))
        HotelUtils.clearUserData()
        stopProgress()
    }

    override fun onLoginFailure() {
        super.onLoginFailure()
        Log.d(TAG, StringDecoder.decode("6aO"))
        HotelUtils.clearUserData()
        stopProgress()
    }

    /**
     * Each branch reads only the first grant result. For location, the permissions are checked
     * again before the quick-search fragment, if one is attached, starts updates in
     * lifecycleScope. For the camera, an empty result (a cancelled request) counts as a denial.
     * For push, a grant registers the saved FCM token if it is non-empty, and a denial adds one to
     * a stored counter.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val message = StringDecoder.decode("6at") + requestCode
        val logTag = StringDecoder.decode("6aj")
        Log.d(logTag, message)
        when (requestCode) {
            PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (locationPermissionGranted()) {
                        val quickSearchWidgetFragment = findFragment(QuickSearchWidgetFragment::class.java)
                        lifecycleScope.launch {
                            quickSearchWidgetFragment?.startLocationUpdates()
                        }
                    } else {
                        Log.w(logTag, StringDecoder.decode("6a6q"))
                    }
                }
            }

            PERMISSIONS_REQUEST_CAMERA -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showCameraPermissionDialog()
                }
            }

            REQUEST_PUSH_NOTIFICATION_PERMISSION -> {

                val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)

                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    val fcmToken = sharedPreferences.getString(StringDecoder.decode("6a6M"), null)
                    if (fcmToken != null && fcmToken.isNotEmpty()) {
                        HotelUtils.registerFCMToken(fcmToken)
                    }
                } else {
                    val countKey = StringDecoder.decode("6a66")
                    var count = sharedPreferences.getInt(countKey, 0)
                    // For example, a stored 0 becomes 1 after the first denial; apply() writes it
                    // asynchronously.
                    count++
                    val editor = sharedPreferences.edit()
                    editor.putInt(countKey, count)
                    editor.apply()
                }
            }
        }
    }

    /**
     * Settings opens this app's details page through a package URI; OK only closes the dialog.
     */
    private fun showCameraPermissionDialog() {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.please_enable_camera_services))
            .setMessage(getString(R.string.camera_services_popup))
            .setPositiveButton(R.string.settings) { _, _ ->
                val intent = Intent(StringDecoder.decode("6aL"))
                val uri = Uri.fromParts(StringDecoder.decode("6ac"), packageName, null)
                intent.data = uri
                startActivity(intent)
            }
            .setNegativeButton(R.string.ok) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    override fun onPause() {
        ToastManager.onActivityDestroyed(this)
        super.onPause()
    }

    /**
     * Request codes must stay distinct, because onRequestPermissionsResult dispatches on them.
     */
    companion object {
        @JvmField
        val TAG: String = StringDecoder.decode("6aZ")
        /**
         * Tab indices from 0 to 4; 2 and 3 are also the values passed to actionLogin from the
         * offers and account tabs.
         */
        const val NAV_HOME = 0
        const val NAV_RESERVATIONS = 1
        const val NAV_OFFERS = 2
        const val NAV_ACCOUNT = 3
        const val NAV_MENU = 4

        const val REQUEST_PUSH_NOTIFICATION_PERMISSION = 124
        private const val PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 101
        private const val PERMISSIONS_REQUEST_CAMERA = 102

        /**
         * Reinflated by startProgress; if that inflation throws, startProgress returns without a
         * dialog.
         */
        private lateinit var loadingBinding: ProgressLayoutBinding

        @SuppressLint("StaticFieldLeak")
        var sContext: FragmentActivity? = null

        /**
         * Refers to GlobalScope until onCreate assigns this activity's lifecycleScope.
         */
        var mainActivityScope: CoroutineScope = GlobalScope

        @JvmField
        var sNeedsToUpdatePointsBalance = true

        @JvmField
        var isRequired72HourReservationCheck = false

        var isFromDeepLinking = false
        var deepLinkScreen: String? = null
        var mScreenName: String? = null
        var mEventType: String? = null
        var mLatencyFragmentManager: FragmentManager? = null

        /**
         * Only one loading dialog exists at a time; a non-null value means it has been built.
         */
        private var sLoadingAnimationDialog: Dialog? = null

        @JvmField
        var isUserLoggedIn: Boolean = false

        @JvmStatic
        fun setUserLoggedIn(status: Boolean) {
            isUserLoggedIn = status
        }

        private var sFragmentManager: FragmentManager? = null

        @Deprecated("Must delete those UI handled statically")
        @JvmStatic
        fun startProgress(url: String? = null) {
            val prefix = StringDecoder.decode("6a6V")
            val tag = StringDecoder.decode("6a6I")
            Log.d(tag, prefix + sLoadingAnimationDialog + StringDecoder.decode("6a6f") + url)
            try {
                sLoadingAnimationDialog?.let { dialog ->

                    if (!dialog.isShowing) {
                        Log.d(tag, "enter startProgress sLoadingAnimationDialog show called")
                        dialog.show()
                    }

                } ?: run {
                    try {
                        loadingBinding = ProgressLayoutBinding.inflate(LayoutInflater.from(sContext!!))
                    } catch (e: Exception) {
                        return
                    }

                    try {

                        HotelUtils.loadImage(loadingBinding.imageViewLoading, R.drawable.bw_loading)

                        // The field is assigned before show(); if show() throws, the next call
                        // finds the dialog and tries to show it again.
                        sLoadingAnimationDialog = Dialog(sContext!!)
                        sLoadingAnimationDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        sLoadingAnimationDialog!!.setContentView(loadingBinding.root)
                        Objects.requireNonNull(sLoadingAnimationDialog!!.window)
                            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        sLoadingAnimationDialog!!.setCancelable(false)

                        Log.d(tag, prefix + sLoadingAnimationDialog + " calling show")
                        sLoadingAnimationDialog?.show()
                    } catch (e: Exception) {
                        // The loading dialog is optional; failures are ignored
                    }
                }
            } catch (e: Exception) {
                // The loading dialog is optional; failures are ignored
            }
        }

        @Deprecated("Must delete those UI handled statically")
        @JvmStatic
        fun stopProgress() {
            try {
                sLoadingAnimationDialog?.let { dialog ->
                    if (dialog.isShowing) {
                        dialog?.dismiss()
                    }
                }


            } catch (e: Exception) {
            } finally {
                sLoadingAnimationDialog = null
            }
        }

        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager: ConnectivityManager =
                context.getSystemService(StringDecoder.decode("6a6s")) as ConnectivityManager
            val activeNetwork = Objects.requireNonNull(connectivityManager).activeNetworkInfo
            return activeNetwork != null
                    && (activeNetwork.state == NetworkInfo.State.CONNECTED
                    || activeNetwork.state == NetworkInfo.State.CONNECTING)
        }

        // Only logs the calling stack trace together with the fragment
        fun replaceFragment(fragment: Fragment) {
            // Each frame becomes class name, separator and method name; the list is joined by its
            // toString, as in [A<sep>b, C<sep>d].
            val stackTraceElements = Throwable().stackTrace
            val stackTraceList = stackTraceElements.map { element ->
                element.className + StringDecoder.decode("6a64") + element.methodName
            }

            val logMessage = StringDecoder.decode("6a63") + stackTraceList + StringDecoder.decode("6a6J") + fragment
            Log.d(StringDecoder.decode("6a6a"), logMessage)
        }
    }
}
