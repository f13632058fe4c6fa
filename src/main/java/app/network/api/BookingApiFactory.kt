/*
 * Builds and caches two Retrofit clients for the booking REST interface: one based at the
 * BW_GRS_ENDPOINT config URL and one at PUBLIC_BASE_URL. On its first call, each getter assembles
 * an OkHttpClient with tracing, token and user-agent interceptors, 30-second timeouts and a TLS
 * setup. It then binds a lenient Gson converter and creates the BookingService proxy.
 * initSslContext must run before the socket factory is read, because it fills the shared
 * mSslContext, and createTrustManager supplies the platform's default X509 trust manager to pair
 * with it. Later calls return the cached service.
 */
package app.network.api

import android.content.Context
import android.util.Log
import app.navigation.directions.models.LoyaltyReservations
import app.booking.model2.ConfirmationInfo
import app.booking.model2.ConfirmationNumbers
import app.booking.model2.HotelPropertyInfo
import app.booking.model2.RatePlan
import app.booking.model2.Reservation
import app.booking.model2.Reservation2
import app.booking.model2.ReservationDetails
import app.booking.model2.ResortInfo
import app.booking.model2.RoomDescription
import app.booking.model2.RoomPriceInfo
import booking.billing.RoomBooking
import app.config.EndpointKey as ConfigKeys
import app.services.RemoteConfigManager
import app.config2.UserAgentInterceptors
import com.datadog.android.core.sampling.RateBasedSampler
import com.datadog.android.okhttp.DatadogInterceptor
import com.datadog.android.okhttp.trace.TracingInterceptor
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
import app.strings.StringDecoder

/**
 * The cached services live in object-level fields, so once built they last for the whole process.
 */
object BookingApiFactory {
    /**
     * Log tag used when initSslContext fails; StringDecoder produces its text when the object is
     * initialized.
     */
    val TAG: String = StringDecoder.decode("6AG")

    /**
     * Retrofit turns each annotated method into an HTTP request against the base URL of whichever
     * getter created the proxy. Query arguments passed as null are left out of the URL, while a
     * null Path argument makes Retrofit throw when the request is built. When a caller omits
     * clientType, Kotlin fills in a decoded default.
     */
    interface BookingService {
        // Streaming makes Retrofit hand back the PDF body without reading it all into memory, so
        // the caller must read and close the body.
        @GET("/mobile/services/pdf/generate/{confirmationNumber}")
        @Streaming
        fun downloadConfirmationPdf(
            @Header("Authorization") jwtToken: String?,
            @Path("confirmationNumber") confirmationNumber: String?
        ): Call<ResponseBody?>?

        @GET("/booking/reservation/{id}/leg/{leg}/payment")
        fun getReservationLegPaymentDetail(
            @Path("id") id: Long?,
            @Path("leg") leg: Int?,
            @Query("isArchived") isArchived: Boolean?,
            @Query("langCode") langCode: String?
        ): Call<RoomBooking?>?

        @GET("/booking/reservation/{id}/leg")
        fun getReservationLegs(
            @Path("id") id: Long?,
            @Query("langCode") langCode: String?,
            @Query("isArchived") fetchArchive: Boolean?,
            @Query("clientType") clientType: String? = StringDecoder.decode("6AL")
        ): Call<Reservation?>?

        @GET("/booking/reservation/{id}/info")
        fun getReservationInfo(
            @Path("id") reservationId: Long?, @Query("langCode") langCode: String?, @Query(
                "clientType"
            ) clientType: String? = StringDecoder.decode("6AH")
        ): Call<Reservation2?>?

        @GET("/booking/reservation/{id}")
        fun getReservation(
            @Path("id") reservationId: Long?,
            @Query("langCode") langCode: String?,
            @Query("isArchived") fetchArchive: Boolean?,
            @Query("clientType") clientType: String? = StringDecoder.decode("6Ag")
        ): Call<Reservation2?>?

        @GET("/booking/reservation/{id}/leg/{leg}")
        fun getReservationLegsDetail(
            @Path("id") id: Long?,
            @Path("leg") leg: Int?,
            @Query("langCode") langCode: String?,
            @Query("isArchived") fetchArchive: Boolean?,
            @Query("clientType") clientType: String? = StringDecoder.decode("6Ab")
        ): Call<Reservation?>?

        @GET("/resort/{resortID}/attributes")
        fun getResortAttributes(
            @Path("resortID") resortId: String?, @Query("langCode") langCode: String?
        ): Call<HotelPropertyInfo?>?

        @GET("/booking/reservation/loyaltyid/{loyaltyid}")
        fun getUpcomingReservations(@Path("loyaltyid") loyaltyId: String?): Call<LoyaltyReservations?>?

        @GET("/booking/resort/{resortID}/summary")
        fun getResortSummary(
            @Path("resortID") resortId: String?,
            @Query("langCode") langCode: String?
        ): Call<ResortInfo?>?

        @GET("/booking/resort/{resortID}/rateplan/{rateplan}/roomtype/{roomtype}/taxes")
        fun getRoomTaxes(
            @Path("resortID") resortID: String?,
            @Path("rateplan") ratePlanID: String?,
            @Path("roomtype") roomTypeID: String?,
            @Query("numAdult") numAdult: Int?,
            @Query("numChild") numChild: Int?,
            @Query("numNights") numNights: Int?,
            @Query("checkinDate") checkInDate: String?,
            @Query("firstNightPrice") firstNightPrice: String?,
            @Query("roomPrice") roomPrice: String?,
            @Query("resvType") resvType: String?,
            @Query("langCode") langCode: String?
        ): Call<RoomPriceInfo?>?

        @GET("/booking/resort/{resortID}/roomcategory")
        fun getResortRatePerLeg(
            @Path("resortID") resortID: String?,
            @Query("langCode") langCode: String?
        ): Call<List<RoomDescription?>?>?

        @GET("/booking/resort/{resortID}/roomrate/rateplan/{rateplan}/roomtype/{roomtype}")
        fun getResortRatePlanPerRoom(
            @Path("resortID") resortID: String?,
            @Path("rateplan") ratePlanID: String?,
            @Path("roomtype") roomTypeID: String?,
            @Query("corporateCode") corporateCode: String?,
            @Query("useLoyalty") useLoyalty: String?,
            @Query("numAdult") numAdult: Int?,
            @Query("numChild") numChild: Int?,
            @Query(value = "childrenAge", encoded = false) childrenAge: MutableList<Int?>?,
            @Query("checkinDate") checkInDate: String?,
            @Query("checkoutDate") checkOutDate: String?,
            @Query("langCode") langCode: String?
        ): Call<RatePlan?>

        // The caller supplies the Content-Type header here. The next method's path has no leading
        // slash, so Retrofit resolves it relative to the base URL's path instead of from the host
        // root.
        @POST("/email/reservation/confirmation")
        fun sendEmail(
            @Body confirmationCode: ReservationDetails?, @Header(
                "Content-Type"
            ) textJSON: String?
        ): Call<ResponseBody?>?

        @POST("express/folio/confirmation")
        fun getFolioConfirmation(@Body confirmationCode: ConfirmationNumbers?): Call<MutableList<ConfirmationInfo?>?>?
    }

    /**
     * Shared by both getters: each first build calls initSslContext, which replaces this context,
     * and reads its socket factory right after.
     */
    private var mSslContext: SSLContext? = null
    /**
     * Service based at BW_GRS_ENDPOINT; null until getApiService first runs.
     */
    private var mGWSApiService: BookingService? = null
    /**
     * Service based at PUBLIC_BASE_URL; null until getPublicApiService first runs.
     */
    private var mGWSPublicApiService: BookingService? = null

    /**
     * JvmStatic lets Java callers reach this as a static method on BookingApiFactory.
     */
    @JvmStatic
    fun getApiService(context: Context): BookingService? {
        // Built only once, so endpoint config changes made after the first call never reach the
        // cached service; the context is only passed on to initSslContext.
        if (mGWSApiService == null) {
            val http = OkHttpClient.Builder()
            // The traced host is the BW_GRS_ENDPOINT value after one decoded substring is replaced
            // with another; requests to other hosts are not traced by the two tracing
            // interceptors.
            val tracedHosts = listOf(
                RemoteConfigManager.Companion.get().appConfig.getString(ConfigKeys.BW_GRS_ENDPOINT)
                    .replace(StringDecoder.decode("6A2"), StringDecoder.decode("6A5"))
            )
            // The rate-based sampler means only a share of requests to the traced hosts carry
            // traces.
            val Interceptor = DatadogInterceptor(null, tracedHosts, traceSampler = RateBasedSampler(20f))
            http.addInterceptor(Interceptor)
            // As a network interceptor, TracingInterceptor runs after all application interceptors
            // and once per request that actually goes over the network, so it sees headers the
            // token and user-agent interceptors add.
            http.addNetworkInterceptor(TracingInterceptor(null, tracedHosts, traceSampler = RateBasedSampler(20f)))
            // Application interceptors run in the order they are added, so TokenInterceptor acts
            // before both user-agent interceptors.
            http.addInterceptor(TokenInterceptor)
            http.addInterceptor(Interceptor)
            http.addInterceptor(UserAgentInterceptors.get().bwhUserAgentInterceptor)
            http.addInterceptor(UserAgentInterceptors.get().dataDomeInterceptor)
            // callTimeout bounds the whole call, including connecting, retries and reading the
            // body, while connectTimeout bounds only connection setup.
            http.callTimeout(30L, TimeUnit.SECONDS)
            http.connectTimeout(30L, TimeUnit.SECONDS)
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // Must run before the next line, which reads mSslContext with !! and so throws if a
            // first build left it null.
            initSslContext(context)
            // OkHttp needs the trust manager that matches the socket factory; both come from
            // platform defaults here.
            http.sslSocketFactory(mSslContext!!.getSocketFactory(), createTrustManager())
            val client = http.build()
            // Lenient Gson accepts JSON that strict parsing rejects, such as unquoted names.
            val gson = GsonBuilder().setLenient().create()
            // Retrofit throws if the configured base URL has a path that does not end in a slash.
            mGWSApiService = Retrofit.Builder()
                .baseUrl(
                    RemoteConfigManager.Companion.get().appConfig.getString(ConfigKeys.BW_GRS_ENDPOINT)
                )
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build().create(BookingService::class.java)
        }
        return mGWSApiService
    }

    /**
     * Built the same way as getApiService but cached in its own field, so both services can exist
     * at once.
     */
    @JvmStatic
    fun getPublicApiService(context: Context): BookingService? {
        if (mGWSPublicApiService == null) {
            val http = OkHttpClient.Builder()
            // The traced host is computed as in getApiService, from BW_GRS_ENDPOINT with its own
            // decoded replace pair.
            val tracedHosts = listOf(
                RemoteConfigManager.Companion.get().appConfig.getString(ConfigKeys.BW_GRS_ENDPOINT)
                    .replace(StringDecoder.decode("6AS"), StringDecoder.decode("6Ax"))
            )
            http.addInterceptor(DatadogInterceptor(null, tracedHosts, traceSampler = RateBasedSampler(20f)))
            http.addNetworkInterceptor(TracingInterceptor(null, tracedHosts, traceSampler = RateBasedSampler(20f)))
            http.addInterceptor(TokenInterceptor)
            http.addInterceptor(UserAgentInterceptors.get().bwhUserAgentInterceptor)
            http.addInterceptor(UserAgentInterceptors.get().dataDomeInterceptor)
            http.callTimeout(30L, TimeUnit.SECONDS)
            http.connectTimeout(30L, TimeUnit.SECONDS)
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
            // Rebuilds the shared mSslContext, replacing the one getApiService made if that ran
            // first.
            initSslContext(context)
            http.sslSocketFactory(mSslContext!!.getSocketFactory(), createTrustManager())
            val client = http.build()
            val gson = GsonBuilder().setLenient().create()
            // Only the base URL differs from the other service: it comes from PUBLIC_BASE_URL.
            mGWSPublicApiService = Retrofit.Builder()
                .baseUrl(
                    RemoteConfigManager.Companion.get().appConfig.getString(ConfigKeys.PUBLIC_BASE_URL)
                )
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build().create(BookingService::class.java)
        }
        return mGWSPublicApiService
    }

    /**
     * Creates a TLSv1.2 context whose key managers come from an empty in-memory PKCS12 store, so
     * no client certificate is offered. The null trust managers and null randomness make the
     * context fall back to provider defaults.
     */
    private fun initSslContext(context: Context) {
        try {
            val mKeyStore = KeyStore.getInstance("PKCS12")
            // Loading with a null stream creates an empty store instead of reading one.
            mKeyStore.load(null, null)
            Log.d(ApiServiceProvider.TAG, "Setting up SSL for production")
            val kmf = KeyManagerFactory
                .getInstance("X509")
            kmf.init(mKeyStore, null)
            val keyManagers = kmf.keyManagers
            mSslContext = SSLContext.getInstance("TLSv1.2")
            if (mSslContext != null) {
                mSslContext!!.init(keyManagers, null, null)
            }
        } catch (e: Exception) {
            // Failures are only logged, so the caller goes on with whatever mSslContext holds at
            // that point.
            Log.e(TAG, StringDecoder.decode("6AP"), e)
        }
    }

    /**
     * Returns the default X509 trust manager backed by the system trust store, because the factory
     * is given a null KeyStore.
     */
    private fun createTrustManager(): X509TrustManager {
        try {
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers =
                trustManagerFactory.getTrustManagers()
            // Anything other than exactly one X509TrustManager, such as two managers, fails with
            // an IllegalStateException whose message is a decoded prefix followed by the array's
            // text.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                val prefix = StringDecoder.decode("6Ap")
                val managersText: String = Arrays.toString(trustManagers)
                val message = StringBuilder(prefix).append(managersText)
                throw IllegalStateException(message.toString())
            }
            return trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            // Checked security exceptions from getInstance or init become an AssertionError with
            // no message or cause.
            throw AssertionError()
        }
    }
}
