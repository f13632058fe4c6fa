/*
 * Acts as the launch screen: it reads launch extras, sets the shared login state and starts the
 * view model's feature-flag and migration work. It watches the view model's UI state, and once
 * loading is false it builds the intent for MainActivity and finishes itself. A deep link is only
 * examined at that point, and it adds a web-view destination and bundle to the forwarded extras.
 */
package app.navigation.dialogs

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.services.RemoteConfigManager
import com.app.build.MainApplication
import app.build.R
import ca.ui.migration.MigrationViewModel as SettingsViewModel
import ca.ui.migration.createFactory
import app.auth.refresh.HotelUtils
import com.calritia.android.fragments.WebViewFragment
import com.calritia.android.fragments.dialogs.RootWarningDialogFragment
import java.util.regex.Pattern
import kotlinx.coroutines.launch
import app.common3.ReflectUtils as EqualityUtils
import app.strings.StringDecoder
import app.toast.ToastManager

class SplashActivity : AppCompatActivity(), RootWarningDialogFragment.RootWarningCallback {

    private var eventType: String? = null
    private var mScreenName: String? = null

    private var mConfirmationNumber: String? = null

    private var mIsDeepLinking = false
    private var mContext: Context? = null

    /**
     * Set only by handleDeepLink, and it decides whether the destination page and bundle are added
     * to the forwarded intent.
     */
    private var urlDeepLinking = false
    private var destinationPage: WebViewFragment.WebViewPages? = null
    private var destinatoionBundle: Bundle? = null

    /**
     * The view model is created lazily through createFactory and is scoped to this activity.
     */
    private val viewModel: SettingsViewModel by viewModels { createFactory() }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // ToastManager is notified before the superclass call.
        ToastManager.onActivityCreated(this, savedInstanceState)
        super.onCreate(savedInstanceState)
        MainActivity.isRequired72HourReservationCheck = true
        mContext = this

        // The date formatter is only reset when the stored language maps to a known code, and
        // HotelUtils.dateUtils must already be set, since the !! throws otherwise.
        val selectedLocale = HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
        if (selectedLocale != null) {
            HotelUtils.dateUtils!!.resetDateFormatterUsingCurrentLocale()
        }

        // Phones are locked to portrait, while tablets keep the default orientation.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        setContentView(R.layout.splash_layout)

        // If there are no extras or a key is missing, the corresponding field stays null.
        intent.extras?.let { extras ->
            eventType = extras.getString(StringDecoder.decode("6ao"))
            mScreenName = extras.getString(StringDecoder.decode("6aV"))
            mConfirmationNumber = extras.getString(StringDecoder.decode("6af"))
        }
        // The confirmation number is also placed in shared HotelUtils state, so code outside this
        // activity can read it.
        HotelUtils.mConfirmationNumber = mConfirmationNumber

        val keepMeLoggedIn = RemoteConfigManager.get().applicationPreferences.keepMeSignedIn()
        val isUserLoggedIn = MainApplication.accountDetails != null

        // Either the remote keep-signed-in preference or existing account details is enough to
        // mark the user as logged in. Otherwise the stored user data is cleared.
        if (keepMeLoggedIn || isUserLoggedIn) {
            MainActivity.setUserLoggedIn(true)
        } else {
            HotelUtils.clearUserData()
        }

        // Moves on to the main screen once the view model has finished loading
        lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                if (!state.loading) {
                    // This runs for each emitted state whose loading flag is false.
                    startMainActivity()
                }
            }
        }

        viewModel.dispatchIntent(SettingsViewModel.Intent.UpdateFeatureFlag)
        viewModel.dispatchIntent(SettingsViewModel.Intent.CheckOktaMigration)
        viewModel.dispatchIntent(SettingsViewModel.Intent.CheckKeystoreMigration)
    }
    private fun handleDeepLink() {

        // Nothing is set unless the intent action matches and both the data URI and its path are
        // non-null.
        if (EqualityUtils.objectsEqual(intent.action, StringDecoder.decode("6aD"))) {
            intent?.data?.let {
                it.path?.let {
                    val m = Pattern.compile(StringDecoder.decode("6aU")).matcher(it)
                    // The first pattern match in the path becomes the client number, and when
                    // there is no match a fixed decoded default is used.
                    val clientNum = if (m.find()) {
                        m.group()
                    } else {
                        StringDecoder.decode("6au")
                    }
                    urlDeepLinking = true
                    destinationPage = WebViewFragment.WebViewPages.STAY_AT_HOTEL_AGAIN
                    destinatoionBundle = bundleOf(StringDecoder.decode("6a7") to clientNum)
                }
            }
        }
    }

    private fun startMainActivity() {
        val authToken = MainApplication.getCachedToken()
        // Login status for MainActivity comes from whether the cached token has an access token,
        // not from the flag set in onCreate.
        val isLoggedIn = authToken?.accessToken != null
        // This must run before the intent is built, so the deep-link fields are filled in when the
        // extras are read.
        handleDeepLink()
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra(StringDecoder.decode("6as"), isLoggedIn)
            putExtra(StringDecoder.decode("6am"), mIsDeepLinking)
            if (urlDeepLinking) {
                putExtra(StringDecoder.decode("6a9"), urlDeepLinking)
                // The enum constant's name is passed as a String.
                putExtra(StringDecoder.decode("6aK"), destinationPage?.name)
                putExtra(StringDecoder.decode("6a4"), destinatoionBundle)
            }
            putExtra(StringDecoder.decode("6a3"), mScreenName)
            putExtra(StringDecoder.decode("6aJ"), eventType)
            putExtra(StringDecoder.decode("6aa"), mConfirmationNumber)
        }
        startActivity(intent)
        // Finishing takes the splash screen off the back stack.
        finish()
    }

    override fun callback() {
        // When the root-warning dialog calls back, the activity simply closes.
        finish()
    }

    public override fun onDestroy() {
        ToastManager.onActivityStopping(this)
        super.onDestroy()
    }

    public override fun onPause() {
        ToastManager.onActivityDestroyed(this)
        super.onPause()
    }

    public override fun onResume() {
        ToastManager.onActivityResumed(this)
        super.onResume()
    }

    companion object {
        val TAG: String = StringDecoder.decode("6aq")
    }
}
