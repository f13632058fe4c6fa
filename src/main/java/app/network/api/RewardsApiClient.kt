/*
 * Lazily builds one Retrofit RewardsApi whose OkHttp client carries Datadog tracing, token and
 * user-agent interceptors, 30-second timeouts and a TLSv1.2 socket factory, with the base URL read
 * from remote config. The first getApiService call builds and caches the service in the object,
 * and later calls reuse it.
 */
package app.network.api

import android.content.Context
import android.util.Log
import app.config.EndpointKey as ConfigKeys
import app.config2.UserAgentInterceptors
import award.progress.model.ActiveAwardProgressWrapper
import app.model.parcel.CancelInfo
import app.model.parcel.CancelResult
import app.model.parcel.Checksum
import app.services.RemoteConfigManager
import app.strings.StringDecoder
import com.datadog.android.core.sampling.RateBasedSampler
import com.datadog.android.okhttp.DatadogInterceptor
import com.datadog.android.okhttp.trace.TracingInterceptor
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.concurrent.TimeUnit
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

public object RewardsApiClient {
    public val TAG: String = StringDecoder.decode("6AV")

    /**
     * Written only by configureTls and kept after the client is built.
     */
    private var sslContext: SSLContext? = null

    /**
     * Cache of the built service; once set, later getApiService calls return it and ignore their
     * context.
     */
    private var rewardsDetailsApiService: RewardsApi? = null

    /**
     * Installs a TLSv1.2 context initialised with default key and trust managers, paired with the
     * platform trust manager. An Exception here is logged and the client keeps OkHttp's default
     * TLS setup, but the AssertionError from createTrustManager is not an Exception and propagates
     * out of getApiService.
     */
    private fun configureTls(context: Context, builder: OkHttpClient.Builder) {
        try {
            KeyStore.getInstance("PKCS12")
            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .init(null as KeyStore?, null as CharArray?)
            this.sslContext = SSLContext.getInstance("TLSv1.2")
            this.sslContext?.init(null, null, null)
            val socketFactory = this.sslContext?.socketFactory
            if (socketFactory != null) {
                builder.sslSocketFactory(socketFactory, createTrustManager())
            }
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode("6AN"), e)
        }
    }

    /**
     * Uses the system default trust store (null keystore) and requires exactly one
     * X509TrustManager; any other result throws IllegalStateException listing the managers after
     * the decoded prefix.
     */
    private fun createTrustManager(): X509TrustManager {
        val messagePrefix = StringDecoder.decode("6Ah")
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                val managersText = trustManagers.contentToString()
                val message: String = messagePrefix + managersText
                throw IllegalStateException(message.toString())
            }

            return trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            throw AssertionError()
        }
    }

    @JvmStatic
    public fun getApiService(context: Context): RewardsApi? {
        if (this.rewardsDetailsApiService == null) {
            val client = OkHttpClient.Builder()
            // A single host derived from the configured base URL by one decoded replacement; both
            // Datadog interceptors receive it as their host list.
            val allowedHost = listOf<String>(
                RemoteConfigManager.Companion.get().appConfig.getString(ConfigKeys.GRS_BASE_URL)
                    .replace(StringDecoder.decode("6AI"), StringDecoder.decode("6AZ"))
            )


            // Application interceptors run in the order added: Datadog, token, the rebuilding
            // interceptor, then DataDome and user agent; the tracing interceptor below is a
            // network interceptor and runs after them on each network attempt.
            // RateBasedSampler(20.0f) traces about 20 percent of requests.
            client.addInterceptor(
                DatadogInterceptor(
                    null,
                    allowedHost,
                    traceSampler = RateBasedSampler(20.0f)
                )
            )
            client.addNetworkInterceptor(
                TracingInterceptor(
                    null,
                    allowedHost,
                    traceSampler = RateBasedSampler(20.0f)
                )
            )
            client.addInterceptor(TokenInterceptor)
            client.addInterceptor(object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val origin = chain.request()
                    val requestBuilder =
                        origin.newBuilder().method(origin.method, origin.body)
                    return chain.proceed(requestBuilder.build())
                }
            })
            // callTimeout bounds the whole call, including redirects and retries, to 30 seconds;
            // connectTimeout bounds only opening the connection.
            client.callTimeout(30L, TimeUnit.SECONDS)
            client.connectTimeout(30L, TimeUnit.SECONDS)
            HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.BODY
            // Must run before build so the socket factory reaches the client.
            this.configureTls(context, client)

            val httpClient = client.addInterceptor(UserAgentInterceptors.Companion.get().dataDomeInterceptor)
                .addInterceptor(UserAgentInterceptors.Companion.get().bwhUserAgentInterceptor).build()

            // Lenient Gson accepts slightly malformed JSON instead of failing the parse.
            val gson = GsonBuilder().setLenient().create()

            // Retrofit requires this base URL to end with a slash; the absolute paths below start
            // with one, so they drop any path in the base URL and keep only its scheme and host.
            val retrofit = Retrofit.Builder()
                .baseUrl(RemoteConfigManager.Companion.get().appConfig.getString(ConfigKeys.GRS_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build()

            this.rewardsDetailsApiService = retrofit.create(RewardsApi::class.java)
        }
        return this.rewardsDetailsApiService
    }

    /**
     * Suspend methods return Response and do not throw on HTTP error codes, so callers check
     * isSuccessful; the Call methods run only when the caller executes or enqueues them.
     */
    interface RewardsApi {
        @GET("/bin/public/content.api.award-progress.active-offer-for-award-progress-indicator.json")
        public suspend fun getApiList(): retrofit2.Response<ActiveAwardProgressWrapper?>

        @GET
        suspend fun geActiveRewardDetails(@Url url: String): retrofit2.Response<JsonObject?>

        /**
         * Retrofit omits a null query value, but throws for a null body or for a null key or value
         * in the header map.
         */
        @PUT("/bin/acme/proxy?gwServiceURL=CANCEL_RESERVATION")
        public fun cancelReservation(
            @Query("confirmationnumber") confirmationnumber: Int?,
            @Query("langCode") langCode: String?,
            @Body checksum: Checksum?,
            @HeaderMap headers: MutableMap<String?, String?>?
        ): Call<CancelInfo?>

        @PUT("/bin/acme/proxy?gwServiceURL=CANCEL_RESERVATION_REDUCE_ROOM")
        public fun cancelReservationLeg(
            @Query("confirmationnumber") confirmationnumber: Int?,
            @Query("leg") validLegNo: Int?,
            @Query("langCode") langCode: String?,
            @Body checksum: Checksum?,
            @HeaderMap headers: MutableMap<String?, String?>?
        ): Call<CancelResult?>
    }
}
