package app.network.api

import android.content.Context
import android.util.Log
import app.address.ProfileSummary
import app.booking.model2.BookingLegKey
import app.booking.model2.DigitalKeyToken
import app.booking.model2.EligibilityResponse
import app.booking.model2.ReservationDetails2
import app.config.EndpointKey as ConfigKeys
import app.config2.UserAgentInterceptors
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
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming

object ApiServiceFactory {

    /**
     * Tag used when logging SSL setup failures from this object.
     */
    val TAG: String = StringDecoder.decode("6A6w")

    /**
     * Shared by both service builders; initSsl overwrites it on each first-time build, and each
     * builder reads it right after calling initSsl.
     */
    private var sslContext: SSLContext? = null
    /**
     * Null until the first getPdfApiService call, then reused for every later call, so config
     * changes after that point do not reach this service.
     */
    private var pdfApiService: BookingApiFactory.BookingService? = null
    /**
     * Null until the first getMobileApiService call, then cached the same way as pdfApiService.
     */
    private var mobileApiService: MobileApiService? = null

    @JvmStatic
    fun getPdfApiService(context: Context): BookingApiFactory.BookingService {
        if (pdfApiService == null) {
            val builder = OkHttpClient.Builder()

            // Hosts traced by Datadog: the configured endpoint with its prefix replaced
            val firstPartyHosts = listOf(
                RemoteConfigManager.get().appConfig.getString(ConfigKeys.BW_GRS_ENDPOINT)
                    .replace(StringDecoder.decode("6A6L"), StringDecoder.decode("6A6c"))
            )
            // RateBasedSampler takes a percentage, so about 20 of every 100 requests to the listed
            // hosts are sampled for tracing.
            val interceptor =
                DatadogInterceptor(firstPartyHosts = firstPartyHosts, traceSampler = RateBasedSampler(20f))
            builder.addInterceptor(interceptor)
            // Network interceptors run once per actual network attempt, after all application
            // interceptors, so redirects and retries each get their own trace span.
            builder.addNetworkInterceptor(
                TracingInterceptor(tracedHosts = firstPartyHosts,
                    traceSampler = RateBasedSampler(20f)
                )
            )

            // Application interceptors run in the order added, so the token is applied before the
            // user agent and DataDome interceptors see the request.
            builder.addInterceptor(TokenInterceptor)
            builder.addInterceptor(interceptor)
            builder.addInterceptor(UserAgentInterceptors.get().bwhPdfUserAgentInterceptor)
            builder.addInterceptor(UserAgentInterceptors.get().dataDomeInterceptor)
            // callTimeout bounds the whole call, including redirects and reading the body.
            // connectTimeout bounds only establishing the connection.
            builder.callTimeout(30, TimeUnit.SECONDS)
            builder.connectTimeout(30, TimeUnit.SECONDS)
            val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
            // initSsl must run before the next line reads sslContext. If it failed before
            // assigning the context on the first call, the `!!` throws a NullPointerException
            // here.
            initSsl(context)
            val sslSocketFactory = sslContext!!.socketFactory
            // The socket factory supplies the TLS context, and the platform default trust manager
            // is used to validate server certificates.
            builder.sslSocketFactory(
                sslSocketFactory,
                getTrustManager()
            )
            val client: OkHttpClient = builder.build()
            // Lenient mode lets Gson accept JSON that strict parsing rejects, such as unquoted
            // names or single-quoted strings.
            val gson = GsonBuilder().setLenient().create()
            // Retrofit throws IllegalArgumentException at build time if this base URL does not end
            // in "/".
            val restClient = Retrofit.Builder().baseUrl(
                RemoteConfigManager.get().appConfig.getString(ConfigKeys.MOBILE_SERVICE_ENDPOINT)
            ).addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
            pdfApiService = restClient.create(BookingApiFactory.BookingService::class.java)
        }
        return pdfApiService!!
    }

    @JvmStatic
    fun getMobileApiService(context: Context): MobileApiService {
        if (mobileApiService == null) {
            val builder = OkHttpClient.Builder()

            // Hosts traced by Datadog: the configured endpoint with its prefix replaced
            val firstPartyHosts = listOf(
                RemoteConfigManager.get().appConfig.getString(ConfigKeys.MOBILE_SERVICE_ENDPOINT)
                    .replace(StringDecoder.decode("6A6g"), StringDecoder.decode("6A6F"))
            )
            val interceptor =
                DatadogInterceptor(firstPartyHosts = firstPartyHosts, traceSampler = RateBasedSampler(20f))
            builder.addInterceptor(interceptor)
            builder.addNetworkInterceptor(
                TracingInterceptor(tracedHosts = firstPartyHosts,
                    traceSampler = RateBasedSampler(20f)
                )
            )

            builder.addInterceptor(TokenInterceptor)
            builder.addInterceptor(interceptor)
            builder.addInterceptor(UserAgentInterceptors.get().bwhUserAgentInterceptor)
            builder.addInterceptor(UserAgentInterceptors.get().dataDomeInterceptor)
            builder.callTimeout(30, TimeUnit.SECONDS)
            builder.connectTimeout(30, TimeUnit.SECONDS)
            val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
            initSsl(context)
            val sslSocketFactory = sslContext!!.socketFactory
            builder.sslSocketFactory(
                sslSocketFactory,
                getTrustManager()
            )
            val client: OkHttpClient = builder.build()
            val gson = GsonBuilder().setLenient().create()
            val restClient = Retrofit.Builder().baseUrl(
                RemoteConfigManager.get().appConfig.getString(ConfigKeys.MOBILE_SERVICE_ENDPOINT)
            ).addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build()
            mobileApiService = restClient.create(MobileApiService::class.java)
        }
        return mobileApiService!!
    }

    /**
     * Loading with a null stream creates an empty PKCS12 store, so the key managers offer no
     * client certificate. Passing null trust managers and a null random source to init selects the
     * platform defaults.
     */
    private fun initSsl(context: Context) {
        try {
            val ksbw = KeyStore.getInstance("PKCS12")
            ksbw.load(null, null)
            Log.d(ApiServiceProvider.TAG, "Setting up SSL for production")
            val kmf = KeyManagerFactory.getInstance("X509")
            kmf.init(ksbw, null)
            val keyManagers = kmf.keyManagers
            sslContext = SSLContext.getInstance("TLSv1.2")
            sslContext?.init(keyManagers, null, null)
        } catch (e: Exception) {
            // Any failure is only logged, and sslContext keeps whatever value it held before this
            // call.
            Log.e(TAG, StringDecoder.decode("6A6Y"), e)
        }
    }

    /**
     * Initialising with a null KeyStore makes the factory use the system's default trusted CAs.
     * The code requires exactly one X509TrustManager back, otherwise it throws
     * IllegalStateException with the array contents.
     */
    private fun getTrustManager(): X509TrustManager {
        val trustManagers: Array<TrustManager>
        try {
            val trustManagerFactory: TrustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            trustManagerFactory.init(null as KeyStore?)
            trustManagers = trustManagerFactory.trustManagers
        } catch (e: GeneralSecurityException) {
            // A GeneralSecurityException here means the platform's default algorithm is
            // unavailable, so it is treated as an impossible state rather than a recoverable
            // error.
            throw AssertionError()
        }
        if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
            throw IllegalStateException(
                StringDecoder.decode("6A6G") + trustManagers.contentToString()
            )
        }
        return trustManagers[0] as X509TrustManager
    }

    interface MobileApiService {
        @GET("/mobile/services/pdf/generate/{confirmationNumber}")
        @Streaming
        fun generatePdf(
            @Path("confirmationNumber") confirmationNumber: String
        ): Call<ResponseBody>

        /**
         * The JWT is passed explicitly on each call as the Authorization header value.
         */
        @POST("/mobile/services/reservations/modification-eligibility")
        fun getModificationRooms(
            @Header("Authorization") jwtToken: String,
            @Body request: List<BookingLegKey>
        ): Call<EligibilityResponse>

        /**
         * The caller supplies the Content-Type header value on this GET request.
         */
        @GET("/mobile/services/regcard")
        fun guestRegistration(
            @Header("Authorization") jwtToken: String,
            @Query("resortConfLegKey") resortConfLegKey: String,
            @Header("Content-Type") textJSON: String
        ): Call<JsonObject>

        @GET("/mobile/services/v2/users/profile")
        fun getUpdatedProfileData(@Header("Authorization") jwtToken: String): Call<ProfileSummary>

        /**
         * Identity details travel as X- headers, while the reservation details go in the JSON
         * body.
         */
        @POST("security/token")
        fun getServiceToken(
            @Header("Authorization") authHeader: String,
            @Header("X-Exp") expiration: String,
            @Header("X-Conf-Number") confirmationNumber: String,
            @Header("X-Resort-Id") resortId: String,
            @Header("X-First-Name") firstName: String,
            @Header("X-Last-Name") lastName: String,
            @Body body: ReservationDetails2
        ): Call<DigitalKeyToken>
    }
}
