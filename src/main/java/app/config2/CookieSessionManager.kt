/*
 * Wraps the WebView CookieManager behind a lazily created singleton that callers reach through
 * get(). Each public method fetches CookieManager.getInstance() if the field is still unset, so
 * the methods can be called in any order. Session-token cookies are written only after
 * removeAllCookies reports completion, inside a Main-dispatcher context, and each write reports
 * its success through the caller's result callback. Target hosts come from remote-config URLs, and
 * a language check chooses between the GRS base authority and the SIWAY web authority.
 */
package app.config2

import android.net.Uri
import android.util.Log
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebView
import app.common3.ReflectUtils
import app.config.ConfigKey
import app.config.EndpointKey as ConfigKeys
import app.data.result.model.AuthToken
import app.services.RemoteConfigManager
import app.strings.StringDecoder
import com.auth0.android.jwt.JWT
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CookieSessionManager private constructor() {

    companion object {
        private lateinit var instance: CookieSessionManager
        private val TAG: String = StringDecoder.decode("q6Ku")
        /**
         * Creates the instance on the first call and returns that same instance on every later
         * call.
         */
        fun get(): CookieSessionManager {
            if (!::instance.isInitialized) {
                instance = CookieSessionManager()
            }
            return instance
        }
    }

    private lateinit var cookieManager: CookieManager

    /**
     * Read once, when the singleton is constructed, so later remote-config changes to this key do
     * not reach this instance.
     */
    private val grsBaseUrl = RemoteConfigManager.get().appConfig.getString(ConfigKeys.GRS_BASE_URL)

    /**
     * Recomputed on each access and null when the configured URL has no authority part.
     */
    private val baseAuthority: String? get() = Uri.parse(grsBaseUrl).authority

    fun acceptCookies() {
        if (!::cookieManager.isInitialized) {
            cookieManager = CookieManager.getInstance()
        }
        Log.d(TAG, "${StringDecoder.decode("q6KK")}${cookieManager.setAcceptCookie(true)}")
    }

    fun acceptThirdPartyCookies(webView: WebView) {
        if (!::cookieManager.isInitialized) {
            cookieManager = CookieManager.getInstance()
        }
        // Unlike setAcceptCookie, this setting applies only to the WebView passed in.
        Log.d(TAG, "${StringDecoder.decode("q6Ka")}${cookieManager.setAcceptThirdPartyCookies(webView, true)}")
    }

    fun addDatadomeCookie(datadomeCookie: String) {
        // If the stored language differs from the decoded value, the GRS authority is used;
        // otherwise the host of the SIWAY web URL is used.
        val domain = if (!ReflectUtils.objectsEqual(LanguageManager.get().retrieve(), StringDecoder.decode("q6KV"))) {
            baseAuthority
        } else {
            Uri.parse(RemoteConfigManager.get().appConfig.getString(ConfigKeys.SIWAY_WEB_BASE_URL)).authority
        }

        if (!::cookieManager.isInitialized) {
            cookieManager = CookieManager.getInstance()
        }
        // A decoded prefix is joined to the raw value, and the same string is written to two
        // hosts.
        val cookiesString = "${StringDecoder.decode("q6KZ")}$datadomeCookie"
        val valueCallback = ValueCallback<Boolean> {
            Log.d(TAG, "${StringDecoder.decode("q6K7")}$it")
        }
        cookieManager.setCookie(domain, cookiesString, valueCallback)

        // Writes the same cookie to the mobile service host so that requests there carry it too.
        val mobileServiceAuthority = Uri.parse(RemoteConfigManager.get().appConfig.getString(ConfigKeys.MOBILE_SERVICE_ENDPOINT)).authority
        cookieManager.setCookie(mobileServiceAuthority, cookiesString) {
            Log.d(TAG, "${StringDecoder.decode("q6Ks")}$it")
        }
    }

    suspend fun addTokenSessionCookie(token: AuthToken, result: (Boolean) -> Unit) {
        if (!::cookieManager.isInitialized) {
            cookieManager = CookieManager.getInstance()
        }
        // The cookie calls run on the main thread, but their callbacks fire later, so this
        // function can return before any cookie is written; outcomes arrive only through result.
        withContext(Dispatchers.Main) {
            Log.d(TAG, StringDecoder.decode("q6K6V"))
            cookieManager.setAcceptCookie(true)

            val domain = if (!ReflectUtils.objectsEqual(LanguageManager.get().retrieve(), StringDecoder.decode("q6K6I"))) baseAuthority else Uri.parse(RemoteConfigManager.get().appConfig.getString(ConfigKeys.SIWAY_WEB_BASE_URL)).authority
            // Clear all cookies before writing the session cookies
            cookieManager.removeAllCookies {
                // Every write below sits inside the removal callback, which keeps the clearing
                // from wiping the new session cookies.
                Log.d(TAG, "${StringDecoder.decode("q6K6u")}$it")
                // When the OKTA flag is set, up to three cookies are written (access token,
                // expiry, refresh token); otherwise one cookie holds the access token.
                val okta = RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)
                if (okta) {

                    val accessToken = token.accessToken
                    if (accessToken != null) {
                        val oktaTokenCookiesString = "${StringDecoder.decode("q6K6s")}$accessToken"
                        cookieManager.setCookie(domain, oktaTokenCookiesString) {
                            Log.d(TAG, "${StringDecoder.decode("q6K64")}$it")
                        }
                        // JWT gives expiresAt in milliseconds, and dividing by 1000 yields
                        // seconds, e.g. 5500 ms becomes 5; with no exp claim the value is null and
                        // the string ends in "null".
                        val expiresAtSeconds = accessToken.let { JWT(it).expiresAt?.time?.div(1000) }
                        val oktaTokenExpCookiesString = "${StringDecoder.decode("q6K6m")}$expiresAtSeconds"
                        cookieManager.setCookie(domain, oktaTokenExpCookiesString) {
                            // In this branch result may fire twice, once here and once for the
                            // refresh cookie, or never if both tokens are null.
                            result(it)
                            Log.d(TAG, "${StringDecoder.decode("q6K63")}$it${StringDecoder.decode("q6K6J")}${accessToken.let { JWT(it).expiresAt?.time?.div(1000) }}")
                        }
                    }

                    val refreshToken = token.refreshToken
                    if (refreshToken != null) {
                        val oktaRefreshTokenCookiesString = "${StringDecoder.decode("q6K69")}$refreshToken"
                        cookieManager.setCookie(domain, oktaRefreshTokenCookiesString) {
                            result(it)
                            Log.d(TAG, "${StringDecoder.decode("q6K6a")}$it")
                        }
                    }

                } else {
                    // A null access token is interpolated as the text "null".
                    val cookiesString = "${StringDecoder.decode("q6K6K")}${token.accessToken}"
                    cookieManager.setCookie(domain, cookiesString) {
                        result(it)
                        Log.d(TAG, "${StringDecoder.decode("q6K6o")}$it")
                    }
                }
            }
        }
    }

    fun getDataDomeCookieValue(url: String): String? {
        if (!::cookieManager.isInitialized) {
            cookieManager = CookieManager.getInstance()
        }
        val cookies = cookieManager.getCookie(url)
        Log.d(TAG, "${StringDecoder.decode("q6KQ")}$cookies${StringDecoder.decode("q6Kr")}$baseAuthority")
        // Splits the cookie header on a decoded separator and returns the first trimmed entry that
        // starts with a decoded prefix; the result is null when the URL has no cookies or no entry
        // matches.
        return cookies?.split(StringDecoder.decode("q6KW"))?.firstOrNull { it.trim().startsWith(StringDecoder.decode("q6Kw")) }?.trim()
    }

    suspend fun removeTokenSessionCookie(result: (Boolean) -> Unit) {
        if (!::cookieManager.isInitialized) {
            cookieManager = CookieManager.getInstance()
        }
        withContext(Dispatchers.Main) {
            // Removes every cookie, not just the token cookies, and result receives the removal
            // outcome.
            cookieManager.removeAllCookies {
                Log.d(TAG, StringDecoder.decode("q6K6L"))
                result(it)
            }
        }
    }
}
