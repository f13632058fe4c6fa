/*
 * Builds the app's shared networking objects once per process: a lenient Gson, a Retrofit pointed
 * at the GRS base URL from remote config, and on demand an OkHttpClient. The client is assembled
 * by stacking Datadog tracing, DataDome and user-agent interceptors with 30-second timeouts. The
 * builder is then passed through applyLogging and applySslSocketFactory before build. Field
 * initialisers run in the constructor, so RemoteConfigManager must be ready when get(context)
 * first runs. UserAgentInterceptors must already exist when okHttp3 is read, because its
 * no-argument get throws otherwise.
 */
package app.api.di

import android.content.Context
import android.util.Log
import app.config.EndpointKey as ConfigKeys
import app.config2.UserAgentInterceptors
import app.services.RemoteConfigManager
import com.datadog.android.core.sampling.RateBasedSampler
import com.datadog.android.okhttp.DatadogInterceptor
import com.datadog.android.okhttp.trace.TracingInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import app.strings.StringDecoder

/**
 * Provides the shared Gson, Retrofit and OkHttp client configuration.
 */
class ApiClientProvider private constructor(private val appContext: Context) {

    companion object {
        private lateinit var instance: ApiClientProvider

        @JvmField
        val REST_CERT_FILE: String = StringDecoder.decode("6ks")
        @JvmField
        val REST_CERT_VALUE: String = StringDecoder.decode("6km")

        /**
         * Returns the global ApiClientProvider instance, creating it on the first call.
         */
        fun get(appContext: Context): ApiClientProvider {
            // Only the first call constructs; later calls ignore their argument and return the
            // instance holding the first caller's context.
            if (!::instance.isInitialized) {
                instance = ApiClientProvider(appContext)
            }
            return instance
        }


        /**
         * Returns the previously initialized instance of ApiClientProvider.
         *
         * @throws UninitializedPropertyAccessException if called before [get] has been invoked.
         */
        fun get(): ApiClientProvider = instance

        /**
         * Used as both the call timeout and the connect timeout, converted to Long for OkHttp's
         * setters, which take a TimeUnit of seconds here.
         */
        const val NETWORK_TIMEOUT = 30 // seconds
    }

    /**
     * Lenient parsing accepts slightly malformed JSON; this instance backs the Retrofit Gson
     * converter below.
     */
    val gson: Gson = GsonBuilder().setLenient().create()

    /**
     * Builds a body-level logging interceptor; it is not attached to the client.
     */
    private fun applyLogging(
        builder: OkHttpClient.Builder,
    ): OkHttpClient.Builder {
        HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        return builder
    }

    /**
     * Returns the platform's default X509 trust manager.
     */
    private fun createTrustManager(): X509TrustManager {
        try {
            val message = StringDecoder.decode("6ko")
            // Initialising with a null KeyStore makes the factory use the platform's default trust
            // anchors.
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // Exactly one X509 manager is required; any other result throws IllegalStateException,
            // whose text lists the managers returned.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException(message + Arrays.toString(trustManagers))
            }
            return trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            throw AssertionError()
        }
    }

    /**
     * Sets up SSL socket factory.
     */
    private fun applySslSocketFactory(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        val tag = StringDecoder.decode("6kJ")
        try {
            // Loading with a null stream yields an empty PKCS12 store, so the key managers derived
            // from it carry no client keys.
            val keyStore = KeyStore.getInstance("PKCS12")
            keyStore.load(null, null)
            val kmfactory: KeyManagerFactory = KeyManagerFactory.getInstance("X509")
            kmfactory.init(keyStore, null)
            val mKeymanagers = kmfactory.keyManagers

            val sslContext = SSLContext.getInstance("TLSv1.2")

            // A null trust manager array and a null random source make the context use its
            // defaults; the trust manager handed to OkHttp comes from createTrustManager instead.
            sslContext?.init(mKeymanagers, null, null)
            sslContext?.socketFactory?.let {
                builder.sslSocketFactory(it, createTrustManager())
                Log.d(tag, "SSL socket factory setup successfully")
            } ?: Log.e(tag, "SSL socket factory is null")
        } catch (e: Exception) {
            // Any Exception is logged and the builder is returned without a custom socket factory,
            // so the client keeps OkHttp's default TLS setup. The AssertionError from
            // createTrustManager is not an Exception and propagates.
            Log.e(tag, StringDecoder.decode("6ka"), e)
        }

        return builder
    }


    /**
     * Single-entry host list shared by both Datadog interceptors: the Okta REST URL with one fixed
     * substring replaced case-sensitively, read once when the provider is constructed.
     */
    val tracedHosts: List<String> = listOf(
        RemoteConfigManager.get().appConfig.getString(ConfigKeys.REST_OKTA_URL)
            .replace(
                StringDecoder.decode("6k4"),
                StringDecoder.decode("6k3"),
                false
            )

    )

    /**
     * The scalars converter is registered first, so String and primitive bodies are handled by it
     * before Gson. No client is set here, so Retrofit creates its own default OkHttpClient without
     * the interceptors built in okHttp3.
     */
    val retrofit: Retrofit = Retrofit.Builder()
        .addConverterFactory(ScalarsConverterFactory.create())
        .baseUrl(RemoteConfigManager.get().appConfig.getString(ConfigKeys.GRS_BASE_URL))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .build()

    /**
     * Creates an OkHttpClient with configured interceptors and SSL settings.
     */
    val okHttp3: OkHttpClient
        get() {
            // Each read builds a new client with new interceptor instances. Application
            // interceptors run in the order added: Datadog, DataDome, then user-agent;
            // TracingInterceptor runs on each network attempt. RateBasedSampler(20F) keeps about
            // 20 percent of traces. Failed connections are not retried.
            val builder2 = applyLogging(
                OkHttpClient.Builder()
                    .addInterceptor(
                        DatadogInterceptor(
                            firstPartyHosts = tracedHosts,
                            traceSampler = RateBasedSampler(20F)
                        )
                    )
                    .addNetworkInterceptor(
                        TracingInterceptor(
                            tracedHosts = tracedHosts,
                            traceSampler = RateBasedSampler(20F)
                        )
                    )
                    .addInterceptor(UserAgentInterceptors.get().dataDomeInterceptor)
                    .addInterceptor(UserAgentInterceptors.get().bwhUserAgentInterceptor)
                    .callTimeout(NETWORK_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .connectTimeout(NETWORK_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .retryOnConnectionFailure(false)
            )
            // TLS setup is applied last, to the builder that already carries all interceptors and
            // timeouts.
            val builder = applySslSocketFactory(builder2)
            return builder.build()
        }
}
