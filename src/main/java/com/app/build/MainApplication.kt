/*
 * Sets up process-wide state for the app. attachBaseContext first builds the module singletons
 * through initModules and attaches a context with the stored locale applied; onCreate then starts
 * Firebase and remote config refresh, resets session fields, optionally starts analytics and
 * creates the token refresher. The companion object holds those modules as lateinit properties,
 * together with mutable session data that the rest of the app reads and writes. Reading a module
 * before attachBaseContext has run throws. The companion also maps language codes, extracts an
 * expiration claim from a JWT and returns cached or freshly fetched auth tokens.
 */
package com.app.build

import android.app.Application
import android.content.Context
import android.util.Log
import android.webkit.WebView
import app.auth.di.AuthManager
import app.data.result.AuthError
import app.di.RepositoryProvider
import app.booking.model.BrandConfig
import app.address.ProfileSummary
import app.auth.refresh.HotelUtils
import app.auth.refresh.LocationState
import app.auth.refresh.TokenRefresher
import app.config.AppConfig
import app.config.AppEnvironment
import app.config.ConfigKey
import app.services.AppLogger
import app.services.PreferenceProvider
import app.services.RemoteConfigManager
import app.config2.LanguageManager
import app.config2.RemoteConfigRefresher
import app.config2.UserAgentInterceptors
import app.data.result.SearchResult
import app.data.result.model.AuthToken
import app.di.framework.FrameworkHolder
import app.api.di.ApiClientProvider
import com.google.firebase.FirebaseApp
import java.util.Base64
import app.common3.ReflectUtils
import app.toast.AppInitializer
import app.toast.LibraryLoader
import app.strings.StringDecoder

class MainApplication : Application() {

    /**
     * Runs in the constructor, before any context is attached, so context briefly points at the
     * bare application; onCreate later replaces it with applicationContext.
     */
    init {
        context = this

        mCalriTiaApplicationInstance = this
    }

    override fun onCreate() {

        // Called before super.onCreate, so it runs ahead of the framework's own onCreate work.
        AppInitializer.initialize(this)

        super.onCreate()

        // FirebaseApp is initialized before firebaseRemoteConfig is read and handed to the
        // refresher.
        FirebaseApp.initializeApp(this)
        val remoteConfig = RemoteConfigManager.get().firebaseRemoteConfig
        RemoteConfigRefresher.start(this, remoteConfig)

        context = applicationContext

        HotelUtils.initDateUtils()

        // These session fields are reset to decoded constants on every process start, so no value
        // carries over from a previous run.
        uuid = StringDecoder.decode("6J6C")
        lastSecurityTokenExpiration = StringDecoder.decode("6J6C")
        mCountryCode = StringDecoder.decode("6J6C")
        mCurrentFlow = StringDecoder.decode("6J6S")
        mLoginStatus = StringDecoder.decode("6J6x")

        mRefreshFavorite = true

        HotelUtils.loadBrandImageUrls();

        // Firebase and Datadog analytics start only when the stored analytics permission is true;
        // otherwise neither is initialized during this launch.
        if (applicationModule.applicationPreferences.analyticsPermission) {
            applicationModule.firebaseRepository.initializeAnalytics()
            applicationModule.datadogRepository.initializeAnalytics()
        }

        // Init token refresh
        foregroundTokenRefresh = TokenRefresher()
    }

    /**
     * Android calls attachBaseContext before onCreate, so every lateinit module exists by the time
     * onCreate and the locale lookup below use them.
     */
    override fun attachBaseContext(base: Context) {
        // Creates the module injectors (in order of dependency)
        initModules(base)

        // Attach the context with the stored locale applied
        super.attachBaseContext(LanguageManager.get(RemoteConfigManager.get().applicationPreferences).setLocale(base));
    }

    /**
     * Creates a WebView on the application and destroys it straight away.
     */
    override fun onTerminate() {
        super.onTerminate()
        val webView = WebView(this)
        webView.destroy()
    }

    // Splits up module setup into separate functions
    private fun initModules(base: Context) {
        // Creates the module injectors (in order of dependency)
        val sessionId = HotelUtils.generateRandomNumber(12)
        // The same random value is stored in sessionID and passed to AppEnvironment, so both
        // report one session id.
        sessionID = sessionId
        val environment = AppEnvironment(
            StringDecoder.decode("6J6G"), StringDecoder.decode("6J6l"), false,
            StringDecoder.decode("6J62"),
            sessionID = sessionId,
        ) {
            // This lambda reads accountDetails each time it is invoked, so it yields the current
            // membership id, or null while no profile is saved.
            accountDetails?.userProfile?.membershipId
        }
        // Created first and given AppConfig.Default, because localeLanguageModule below is built
        // from its applicationPreferences.
        applicationModule = RemoteConfigManager.get(base, environment)
        applicationModule.updateAppConfig(AppConfig.Default)
        loggingModule = AppLogger.get()
        localeLanguageModule = LanguageManager.get(applicationModule.applicationPreferences)
        onityModule = FrameworkHolder.get(base)
        // Built from the same environment object as applicationModule, so both see the same
        // session id and member id lambda.
        networkingInterceptorModule = UserAgentInterceptors.get(this, environment)
        networkingModule = ApiClientProvider.get(base)
        homeSearchModule = PreferenceProvider.get(base)
        authenticationModule = AuthManager.get(base)
    }

    companion object {

        init {
            // Runs once, when the companion is first initialized, before any companion property is
            // read.
            LibraryLoader.load()
        }

        private val TAG: String = MainApplication::class.java.getName()

        /**
         * Compares the stored language code against decoded constants in order, and the first
         * match picks the result. The sixth branch also requires the remote PORTUGUESE flag to be
         * true, so while that flag is false, a code matching only that branch falls through to the
         * default. The default returns the same constant as the first branch.
         */
        val getLanguageCodeForGRS: String
            get() {
                val localeLanguageCode: String = localeLanguageModule.retrieve()

                return if (ReflectUtils.objectsEqual(localeLanguageCode, StringDecoder.decode("6JQ"))) {
                    StringDecoder.decode("6Jr")
                } else if (ReflectUtils.objectsEqual(localeLanguageCode, StringDecoder.decode("6JW"))) {
                    StringDecoder.decode("6Jw")
                } else if (ReflectUtils.objectsEqual(localeLanguageCode, StringDecoder.decode("6JE"))) {
                    StringDecoder.decode("6Jg")
                } else if (ReflectUtils.objectsEqual(localeLanguageCode, StringDecoder.decode("6JF"))) {
                    StringDecoder.decode("6JH")
                } else if (ReflectUtils.objectsEqual(localeLanguageCode, StringDecoder.decode("6Jd"))) {
                    StringDecoder.decode("6JL")
                } else if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.PORTUGUESE) && ReflectUtils.objectsEqual(
                        localeLanguageCode,
                        StringDecoder.decode("6Jc"))
                ) {
                    StringDecoder.decode("6Jb")
                } else {
                    StringDecoder.decode("6Jr")
                }
            }

        // Injector properties to easily access module methods across the app
        // They must be initialized prior to use or will throw an UninitializedPropertyAccessException!
        lateinit var onityModule: FrameworkHolder
        lateinit var authenticationModule: AuthManager
        lateinit var applicationModule: RemoteConfigManager
        lateinit var homeSearchModule: PreferenceProvider
        lateinit var networkingInterceptorModule: UserAgentInterceptors
        lateinit var networkingModule: ApiClientProvider
        lateinit var localeLanguageModule: LanguageManager
        lateinit var appConfig: AppConfig
        lateinit var loggingModule: AppLogger
        lateinit var passwordHelpModule: RepositoryProvider


        /**
         * Only saveAccountDetails can change this, so the stored member id stays in step with it.
         */
        var accountDetails: ProfileSummary? = null
            private set
        private var mCountryCode: String? = null
        var reservationShowd: Boolean = false
        var typeOfAccountScreen: Int = 0
        var currentLocation: LocationState? = null

        var sessionID: Long = 0
            private set

        private var mLoginStatus: String? = null
        var mobileKeyProviders: HashMap<String?, String?> = HashMap<String?, String?>()

        private var uuid: String? = null
        private var mCurrentFlow: String? = null
        private var registerOffer: String? = null

        private var lastSecurityTokenExpiration: String? = null
        private var mRefreshFavorite = false

        // Foreground token refresh
        lateinit var foregroundTokenRefresh: TokenRefresher

        lateinit var context: Context
        lateinit var mCalriTiaApplicationInstance: Application
        var brandImageUrls: HashMap<String, BrandConfig>? = null

        fun setLoginStatus(mLoginStatus: String?) {
            MainApplication.mLoginStatus = mLoginStatus
        }

        fun setCountryCode(mCountryCode: String?) {
            MainApplication.mCountryCode = mCountryCode
        }

        /**
         * A profile with a membership id saves that id to preferences. A null profile, or one with
         * no id, clears the stored account details, but the in-memory accountDetails is still set
         * to the argument.
         */
        fun saveAccountDetails(accountDetails: ProfileSummary?) {
            this.accountDetails = accountDetails
            // Save the member ID to preferences, or clear the stored account details
            val memberId = accountDetails?.userProfile?.membershipId
            memberId?.let {
                applicationModule.applicationPreferences.saveCurrentMemberId(it)
            } ?: applicationModule.applicationPreferences.clearAccountDetails()
        }

        fun getTokenExpirationTime(jwtToken: String): String? {
            var responseToken: String? = null
            // Splits the token on a decoded separator and Base64url-decodes the second segment. A
            // token with fewer than two segments throws ArrayIndexOutOfBoundsException, and an
            // invalid segment throws IllegalArgumentException.
            val parts: Array<String> = jwtToken.split(StringDecoder.decode("6JA")).toTypedArray()
            val middle: ByteArray = Base64.getUrlDecoder().decode(parts[1])
            // The payload bytes are decoded with the platform default charset.
            val middleString: String = String(middle)
            val middleParts1: Array<String> = middleString.split(StringDecoder.decode("6Jp")).toTypedArray()

            // Every piece containing the key overwrites responseToken, so the last match wins, and
            // the result stays null when no piece matches. A matching piece without the inner
            // separator makes value1Parts[1] throw.
            for (value in middleParts1) {
                if (value.contains(StringDecoder.decode("6Ji"))) {
                    val value1Parts: Array<String> = value.split(StringDecoder.decode("6J1")).toTypedArray()
                    responseToken = value1Parts[1]
                    // The last claim in the payload carries the closing brace, so the brace is
                    // turned into a space and trimmed away along with the surrounding whitespace.
                    responseToken = responseToken.replace('}', ' ')
                    responseToken = responseToken.trim { it <= ' ' }
                }
            }

            Log.d(TAG, StringBuilder(StringDecoder.decode("6JX")).append(responseToken).toString())
            return responseToken
        }


        fun getCachedToken(): AuthToken? {
            val prefs = authenticationModule.authenticationRepository.authenticationPreferences

            // Check if we have cached tokens
            val accessToken = prefs.getAccessToken() ?: return null
            val refreshToken = prefs.getRefreshToken() ?: return null

            return AuthToken(
                accessToken,
                refreshToken,
                prefs.getTokenExpiration()
            )
        }

        /**
         * Provides a security token asynchronously from the authentication repository.
         * This should be called from a coroutine scope.
         */
        suspend fun provideTokenAsync(): AuthToken? {
            val authRepo = authenticationModule.authenticationRepository

            // The suspension happens inside fetchToken. A success returns its data, and a failure
            // is logged and turned into null.
            return when (val result = authRepo.fetchToken()) {
                is SearchResult.SearchSuccess -> result.data
                is SearchResult.SearchFailure -> {
                    // The error is cast to AuthError to read its name and message, so a failure
                    // carrying any other error type throws ClassCastException here instead of
                    // returning null.
                    loggingModule.error(
                        TAG,
                        StringDecoder.decode("6JR"),
                        mutableMapOf(
                            StringDecoder.decode("6Jz") to authenticationModule.javaClass.simpleName,
                            StringDecoder.decode("6J0") to (result.error as AuthError).name,
                            StringDecoder.decode("6JO") to (result.error as AuthError).message))
                    null
                }
            }
        }

        /**
         * Synchronous accessor returning the cached token.
         * Use getCachedToken() or provideTokenAsync() instead.
         */
        @Deprecated("Use getCachedToken() for synchronous access or provideTokenAsync() from a coroutine scope",
            ReplaceWith("getCachedToken()"))
        /**
         * Delegates directly, so it only reads preferences and never triggers a fetch.
         */
        fun getCachedTokenSync(): AuthToken? = getCachedToken()
    }

}
