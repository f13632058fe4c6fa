/*
 * Supplies OkHttp interceptors that rewrite request headers for three backends, plus a DataDome
 * captcha interceptor, from one process-wide instance holding the Application and build info. Each
 * interceptor getter returns a new lambda that passes this instance and the chain to a companion
 * function. That function copies the request, replaces the user-agent header with package name,
 * version and a system property, and optionally adds session and fixed headers. It keeps the
 * method and body and then proceeds. get(application, buildInfo) must run before the no-argument
 * get, which ApiClientProvider calls when building its client.
 */
package app.config2

import android.app.Application
import android.util.Log
import app.config.AppEnvironment
import app.services.RemoteConfigManager
import co.pelretia.intercept.CaptchaInterceptor as DataDomeInterceptor
import co.pelretia.intercept.SdkBuilder as DataDomeSDK
import co.pelretia.intercept.CaptchaListener as DataDomeSDKListener
import okhttp3.Interceptor
import okhttp3.Response
import app.strings.StringDecoder

/**
 * User-Agent interceptors for the different backends, plus the DataDome captcha interceptor.
 */
class UserAgentInterceptors private constructor(
    private val application: Application,
    private val buildInfo: AppEnvironment
) {

    companion object {
        private val TAG = StringDecoder.decode("q6KF")

        /**
         * Set by the first two-argument get; later calls return it and ignore their arguments.
         */
        private var instance: UserAgentInterceptors? = null

        /**
         * Returns the global UserAgentInterceptors instance, creating it on the first call.
         */
        fun get(application: Application, buildInfo: AppEnvironment): UserAgentInterceptors =
            instance ?: UserAgentInterceptors(application, buildInfo).also { instance = it }

        /**
         * Returns the previously initialized instance of UserAgentInterceptors.
         *
         * @throws IllegalStateException if called before the instance has been created.
         */
        fun get(): UserAgentInterceptors = instance ?: throw IllegalStateException(
            StringDecoder.decode("q6K6g")
        )

        /**
         * The user-agent value is the package name, a separator, versionName, a separator and the
         * system property value. The session ID and three more headers are then set, each header
         * call replacing any existing value of that name.
         */
        private fun applyBwhUserAgent(bid: UserAgentInterceptors, chain: Interceptor.Chain): Response {
            val original = chain.request()
            val userAgent = System.getProperty(StringDecoder.decode("q6Kx"))
            val userAgentKey = StringDecoder.decode("q6KA")

            val request = original.newBuilder()
                .removeHeader(userAgentKey)
                .header(
                    userAgentKey,
                    bid.application.packageName + StringDecoder.decode("q6KP") + bid.buildInfo.versionName +
                            StringDecoder.decode("q6Kp") + userAgent
                )
                .header(StringDecoder.decode("q6Ki"), bid.buildInfo.sessionID.toString())
                .header(StringDecoder.decode("q6K1"), StringDecoder.decode("q6KX"))
                .header(StringDecoder.decode("q6Kk"), StringDecoder.decode("q6KX"))
                .header(StringDecoder.decode("q6K0"), StringDecoder.decode("q6Kz") + bid.buildInfo.versionName)
                .method(original.method, original.body)
                .build()

            // Proceeding with the rebuilt request means later interceptors and the server see
            // these headers rather than the original ones.
            return chain.proceed(request)
        }

        /**
         * Unlike the other two variants, this sets only the user-agent header and falls back to a
         * fixed value when the system property is missing.
         */
        private fun applyOktaUserAgent(bid: UserAgentInterceptors, chain: Interceptor.Chain): Response {
            val original = chain.request()
            val userAgent = System.getProperty(StringDecoder.decode("q6KR")) ?: StringDecoder.decode("q6Kn")
            val keyValue = bid.application.packageName + StringDecoder.decode("q6K8") +
                    bid.buildInfo.versionName + StringDecoder.decode("q6KB") + userAgent
            val userAgentKey = StringDecoder.decode("q6Kv")

            val request = original.newBuilder()
                .removeHeader(userAgentKey).header(userAgentKey, keyValue)
                .method(original.method, original.body).build()

            // Debug log of the target URL and the header value read back from the built request.
            Log.d(StringDecoder.decode("q6K6M"),
                StringDecoder.decode("q6Kt") + request.url
                        + StringDecoder.decode("q6Kj") + request.header(
                    userAgentKey))

            return chain.proceed(request)
        }

        /**
         * Same layout as applyBwhUserAgent but with its own header names and values; the session
         * ID still comes from buildInfo.
         */
        private fun applyBwhPdfUserAgent(bid: UserAgentInterceptors, chain: Interceptor.Chain): Response {
            val original = chain.request()
            val userAgent = System.getProperty(StringDecoder.decode("q6Kd"))
            val userAgentKey = StringDecoder.decode("q6KL")

            val request = original.newBuilder()
                .removeHeader(userAgentKey)
                .header(
                    userAgentKey,
                    bid.application.packageName + StringDecoder.decode("q6Kc") + bid.buildInfo.versionName +
                            StringDecoder.decode("q6Kb") + userAgent
                )
                .header(StringDecoder.decode("q6KY"), bid.buildInfo.sessionID.toString())
                .header(StringDecoder.decode("q6KG"), StringDecoder.decode("q6Kl"))
                .header(StringDecoder.decode("q6K2"), StringDecoder.decode("q6K5"))
                .header(StringDecoder.decode("q6KC"), StringDecoder.decode("q6Ke") + bid.buildInfo.versionName)
                .method(original.method, original.body)
                .build()

            return chain.proceed(request)
        }
    }

    /**
     * Builds the DataDome SDK configuration with the key from the app config and the app version.
     *
     * On captcha success the new DataDome cookie is stored in [CookieSessionManager].
     */
    val dataDomeSDK: DataDomeSDK.CookieSource get() = DataDomeSDK.with(
        application,
        RemoteConfigManager.get().appConfig.datadomeSecretKey,
        buildInfo.versionName
    ).backBehaviour(DataDomeSDK.BackBehaviour.GO_BACKGROUND).activateDatadomeLogger(true).listener(object: DataDomeSDKListener() {
        // Called by the SDK after a captcha is solved; the base handler runs first, then the
        // cookie is read and stored.
        override fun onCaptchaSuccess() {
            super.onCaptchaSuccess()
            val cookie = dataDomeSDK.cookie
            Log.d(TAG, StringDecoder.decode("q6KU"))
            // cookie!! throws NullPointerException when the SDK reports no cookie.
            CookieSessionManager.get().addDatadomeCookie(cookie!!)
        }
    })

    /**
     * Creates a DataDome interceptor for handling captcha challenges.
     */
    val dataDomeInterceptor: Interceptor get() = DataDomeInterceptor(application, dataDomeSDK)

    /**
     * Returns a new Interceptor on each read; every one shares this instance's Application and
     * build info.
     */
    val bwhUserAgentInterceptor: Interceptor get() = Interceptor { chain ->
        applyBwhUserAgent(this, chain)
    }

    /**
     * Same delegation pattern, routed to the Okta header rewrite.
     */
    val oktaUserAgentInterceptor: Interceptor get() = Interceptor { chain ->
        applyOktaUserAgent(this, chain)
    }

    /**
     * Same delegation pattern, routed to the PDF header rewrite.
     */
    val bwhPdfUserAgentInterceptor: Interceptor get() = Interceptor { chain ->
        applyBwhPdfUserAgent(this, chain)
    }
}
