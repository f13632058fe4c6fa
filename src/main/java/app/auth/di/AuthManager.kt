/*
 * Process-wide holder that sets up the Okta AuthFoundation defaults and hands out authentication
 * repositories. Construction first installs a cookie jar that copies the datadome cookie between
 * outgoing requests and UserAgentInterceptors' dataDomeSDK. It also installs a client factory that
 * adds the interceptors. It then initializes AuthFoundation and builds the session manager and
 * token store. Each repository accessor creates a new repository per call, and all of them share
 * the one TokenStore built here. get(appContext) must run before get().
 */
package app.auth.di

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import app.api.di.AuthServiceProvider
import app.auth.idxlogin.OktaSessionManager
import app.auth.repository.AuthRepositoryImpl
import app.auth.repository.AuthenticationRepository
import app.auth.crypto.BwrAuthRepository
import app.config.OktaSecretKey as AppConfigKeys
import app.config2.UserAgentInterceptors
import app.services.AppLogger
import app.services.RemoteConfigManager
import app.session.prefs.SharedPrefsTokenStore
import app.session.prefs.TokenStore
import app.strings.StringDecoder
import com.okta.authfoundation.AuthFoundation
import com.okta.authfoundation.AuthFoundationDefaults
import com.okta.authfoundation.client.OidcConfiguration
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class AuthManager private constructor(private val appContext: Context) {
    /**
     * Built once in init from the remote-config values that oidcConfiguration reads at that
     * moment, so later remote-config changes do not reach it.
     */
    private val apiManager: OktaSessionManager

    private val authenticationPreferences: TokenStore

    private val oidcConfiguration: OidcConfiguration
        /**
         * Each read builds a new configuration from the current remote config (client id, scopes,
         * issuer, in that order), but only init reads it.
         */
        private get() = OidcConfiguration(
            RemoteConfigManager.get().appConfig.getString(AppConfigKeys.OKTA_CLIENT_ID),
            RemoteConfigManager.get().appConfig.getString(AppConfigKeys.OKTA_SCOPES),
            RemoteConfigManager.get().appConfig.getString(AppConfigKeys.OKTA_ISSUER)
        )

    /**
     * Re-runs AuthFoundation's context setup before each build and returns a new
     * AuthRepositoryImpl over the shared session manager and token store.
     */
    private fun buildAuthRepository(): AuthenticationRepository {
        AuthFoundation.initializeAndroidContext(appContext)
        return AuthRepositoryImpl(apiManager, authenticationPreferences)
    }

    companion object {
        val TAG = StringDecoder.decode("686")

        @SuppressLint("StaticFieldLeak")
        private lateinit var instance: AuthManager

        /**
         * Returns the existing instance.
         */

        fun get(): AuthManager {
            return instance
        }

        /**
         * Returns the instance, creating it on first use.
         * @param appContext: use with application context to avoid memory leaks.
         */

        fun get(appContext: Context): AuthManager {
            // Only the first call's context is kept, and later calls ignore their argument.
            if (!::instance.isInitialized) {
                instance = AuthManager(appContext)
            }
            return instance
        }
    }

    init {
        // Shares the DataDome cookie between the Okta HTTP client and the DataDome SDK
        AuthFoundationDefaults.cookieJar = object : CookieJar {
            override fun loadForRequest(url: HttpUrl): List<Cookie> {
                try {
                    Log.d(TAG, StringDecoder.decode("68u").toString() + url)
                    val cookies: MutableList<Cookie> = ArrayList()
                    val cachedCookie =
                        UserAgentInterceptors.Companion.get().dataDomeSDK.cookie
                    Log.d(TAG, StringDecoder.decode("68U").toString() + (cachedCookie != null))
                    // With no cached value, the request goes out with an empty cookie list.
                    if (cachedCookie != null) {
                        // The cookie is scoped to the request URL's authority, so it follows
                        // whichever host is being called.
                        val domain = url.toUri().authority
                        cookies.add(
                            Cookie.Builder()
                                .name("datadome")
                                .value(cachedCookie)
                                .domain(domain)
                                .build()
                        )
                    }
                    return cookies
                } catch (e: Exception) {
                    AppLogger.get().error(
                        TAG, StringDecoder.decode("689"),
                        mutableMapOf(
                            StringDecoder.decode("68s") to e.cause,
                            StringDecoder.decode("68m") to e.message,
                            StringDecoder.decode("687") to url
                        )
                    )
                    return emptyList()
                }
            }

            override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                try {
                    Log.d(TAG,  StringDecoder.decode("68K").toString() + url + " cookies=" + cookies.map { it.name })
                    // Only the first cookie named datadome counts, and if there is none the method
                    // returns and the cached value stays as it was.
                    val latestCookie = cookies
                        .firstOrNull { it.name == "datadome" } ?: return
                    // Stored in name=value form, so a response cookie datadome with value abc is
                    // cached as "datadome=abc".
                    UserAgentInterceptors.Companion.get().dataDomeSDK.cookie =
                        latestCookie.name + "=" + latestCookie.value
                } catch (e: Exception) {
                    // The Exception is logged and not rethrown, so cookie handling does not fail
                    // the response.
                    AppLogger.get().error(
                        TAG,  StringDecoder.decode("68o"),
                        mutableMapOf(
                            StringDecoder.decode("68J") to e.cause,
                            StringDecoder.decode("68a") to e.message,
                            StringDecoder.decode("684") to url
                        )
                    )
                }
            }
        }
        // The lambda runs whenever AuthFoundation builds a client, and it reads the interceptors
        // and the jar assigned above at that point.
        AuthFoundationDefaults.okHttpClientFactory = {
            OkHttpClient.Builder()
                .addInterceptor(UserAgentInterceptors.Companion.get().oktaUserAgentInterceptor)
                .addInterceptor(UserAgentInterceptors.Companion.get().dataDomeInterceptor)
                .cookieJar(AuthFoundationDefaults.cookieJar)
                .build()
        }

        AuthFoundation.initializeAndroidContext(appContext)
        apiManager = OktaSessionManager(oidcConfiguration)
        // Token store backed by private-mode SharedPreferences, with its file name taken from
        // StringDecoder.
        authenticationPreferences = SharedPrefsTokenStore(appContext.getSharedPreferences(StringDecoder.decode("68q"), Context.MODE_PRIVATE))
    }

    /**
     * This is a getter, not a stored field, so every read yields a new repository.
     */
    val authenticationRepository: AuthenticationRepository
        get() = buildAuthRepository()

    fun provideBWRRepository(): AuthenticationRepository {
        // Also new on each call, backed by AuthServiceProvider's authenticationApi and the same
        // token store that authenticationRepository uses.
        return BwrAuthRepository(AuthServiceProvider.get().authenticationApi, authenticationPreferences)
    }
}
