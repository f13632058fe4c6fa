/*
 * Builds and caches three Retrofit services: an ApiService rooted at the Okta REST URL, another
 * ApiService rooted at the regular REST URL, and a ResortInfoApiService rooted at the images URL.
 * The two ApiService getters assemble an OkHttp builder with Datadog tracing, header interceptors
 * and 30-second timeouts, then call setupSslContext before building. setupSslContext always works
 * on mHttpClientBuilder, which both ApiService getters share and overwrite on their first call. So
 * the builder must be assigned before the SSL setup and built after it. Once created, a service is
 * returned unchanged on every later call.
 */
package app.network.api

import android.content.Context
import android.util.Log

import com.datadog.android.core.sampling.RateBasedSampler
import com.datadog.android.okhttp.DatadogInterceptor
import com.datadog.android.okhttp.trace.TracingInterceptor
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray

import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.concurrent.TimeUnit

import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import app.booking.model2.HotelInfo as ResortInformation
import app.model.parcel.Checksum as FreeNightVoucher
import award.progress.model.AwardProgressDetail as MemberAwardProgress
import app.network.api.MemberPromo as PromoRegisterRequest
import app.model.member.LoginCredentials as LoginRequest
import app.model.member.AwardOrderRequest as DonateRequest
import app.services.RemoteConfigManager as Injector
import app.config.EndpointKey as ConfigKeys
import app.config2.UserAgentInterceptors as InterceptorProvider

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import app.strings.StringDecoder as StringCodec

/**
 * Process-wide singleton; all its state lives in the nullable fields below, which are filled on
 * first use.
 */
object ApiServiceProvider {

    /**
     * Log tag used by setupSslContext.
     */
    val TAG = StringCodec.decode("6A6a")

    /**
     * Builder kept apart from mHttpClientBuilder, so assigning it in the resort getter leaves the
     * shared builder untouched.
     */
    private var mHttpClientBuilderResortInfo: OkHttpClient.Builder? = null
    /**
     * Shared by both ApiService getters; whichever first call runs last replaces it, and
     * setupSslContext writes to whatever builder this holds at that moment.
     */
    private var mHttpClientBuilder: OkHttpClient.Builder? = null
    /**
     * Holds the most recent SSLContext; it is replaced on every setupSslContext call.
     */
    private var mSslContext: SSLContext? = null

    /**
     * Null until the first getOktaApiService call, then reused.
     */
    private var mOktaBWRApiService: ApiService? = null
    /**
     * Null until the first getApiService call, then reused.
     */
    private var mBWRApiService: ApiService? = null

    /**
     * Null until the first getResortInfoApiService call, then reused.
     */
    private var mBWRApiServiceResortInfo: ResortInfoApiService? = null

    /**
     * Lets Java callers call this without INSTANCE. The context only matters on the first call,
     * where it feeds BaseUrlInterceptor and setupSslContext; later calls ignore it.
     */
    @JvmStatic
    fun getOktaApiService (context: Context): ApiService? {
        if (mOktaBWRApiService == null) {
            // The host list for tracing comes from the Okta URL with one decoded substring
            // replaced, while the unmodified URL is still the Retrofit base URL below.
            val baseUrl = Injector.get()
                .appConfig
                .getString(ConfigKeys.REST_OKTA_URL)
                .replace(StringCodec.decode("6A6y"), StringCodec.decode("6A6Q"))

            mHttpClientBuilder = OkHttpClient.Builder()

            // The Datadog application interceptor treats baseUrl as a first-party host, with a
            // sampler rate of 20.0 so roughly one request in five is traced.
            val datadogInterceptor = DatadogInterceptor(
                firstPartyHosts = listOf(baseUrl),
                traceSampler = RateBasedSampler(20.0f)
            )

            mHttpClientBuilder?.addInterceptor(datadogInterceptor)

            // A network interceptor runs once per real network attempt, including redirects, after
            // all application interceptors.
            mHttpClientBuilder?.addNetworkInterceptor(
                TracingInterceptor(tracedHosts = listOf(baseUrl),
                    traceSampler = RateBasedSampler(20.0f)
                )
            )

            // Application interceptors run in the order added: Datadog, TokenInterceptor,
            // DataDome, user agent, then BaseUrlInterceptor, which sees the request last before
            // the network layer.
            mHttpClientBuilder?.addInterceptor(TokenInterceptor)

            mHttpClientBuilder?.addInterceptor(InterceptorProvider.get().dataDomeInterceptor)

            mHttpClientBuilder?.addInterceptor(InterceptorProvider.get().bwhUserAgentInterceptor)

            mHttpClientBuilder?.addInterceptor(BaseUrlInterceptor(context))

            // callTimeout bounds the whole call, including redirects and body reading, while
            // connectTimeout bounds only connection setup.
            mHttpClientBuilder?.callTimeout(30L, TimeUnit.SECONDS)

            mHttpClientBuilder?.connectTimeout(30L, TimeUnit.SECONDS)

            setupLogging()

            // Must follow the assignment of mHttpClientBuilder and precede build(), because it
            // installs the socket factory on whatever builder that field holds.
            setupSslContext(context)

            // Lenient Gson accepts slightly malformed JSON in responses, such as unquoted names.
            val gson = GsonBuilder().setLenient().create()

            val httpClient: OkHttpClient?  = mHttpClientBuilder?.build()

            mHttpClientBuilder?.retryOnConnectionFailure(false)

            // Retrofit rejects a base URL that does not end in '/'. ApiService paths starting with
            // '/' keep only the scheme and host of this URL.
            mOktaBWRApiService = Retrofit.Builder()
                .baseUrl(Injector.get()
                    .appConfig
                    .getString(ConfigKeys.REST_OKTA_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build()
                .create(ApiService::class.java)
        }

        return mOktaBWRApiService
    }

    /**
     * Same assembly as getOktaApiService but rooted at REST_URL. Each built client keeps its own
     * copy of the builder settings, even after the shared field is replaced.
     */
    @JvmStatic
    fun getApiService(context: Context): ApiService? {
        if (mBWRApiService == null) {
            // Tracing hosts are derived from REST_URL with a decoded substring replaced.
            val baseUrl = Injector.get()
                .appConfig
                .getString(ConfigKeys.REST_URL)
                .replace(StringCodec.decode("6A6V"), StringCodec.decode("6A6f"))

            mHttpClientBuilder = OkHttpClient.Builder()

            val datadogInterceptor = DatadogInterceptor(
                firstPartyHosts = listOf(baseUrl),
                traceSampler = RateBasedSampler(20.0f)
            )

            mHttpClientBuilder?.addInterceptor(datadogInterceptor)

            mHttpClientBuilder?.addNetworkInterceptor(
                TracingInterceptor(tracedHosts = listOf(baseUrl),
                    traceSampler = RateBasedSampler(20.0f)
                )
            )

            mHttpClientBuilder?.addInterceptor(TokenInterceptor)

            mHttpClientBuilder?.addInterceptor(InterceptorProvider.get().dataDomeInterceptor)

            mHttpClientBuilder?.addInterceptor(InterceptorProvider.get().bwhUserAgentInterceptor)

            mHttpClientBuilder?.addInterceptor(BaseUrlInterceptor(context))

            mHttpClientBuilder?.callTimeout(30L, TimeUnit.SECONDS)

            mHttpClientBuilder?.connectTimeout(30L, TimeUnit.SECONDS)

            setupLogging()

            setupSslContext(context)

            val gson = GsonBuilder().setLenient().create()

            val httpClient: OkHttpClient?  = mHttpClientBuilder?.build()

            mHttpClientBuilder?.retryOnConnectionFailure(false)

            // The unmodified REST_URL becomes the base URL; the replaced form is used only for
            // tracing.
            mBWRApiService = Retrofit.Builder()
                .baseUrl(Injector.get()
                    .appConfig
                    .getString(ConfigKeys.REST_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build()
                .create(ApiService::class.java)
        }

        return mBWRApiService
    }

    /**
     * Provides the resort information service.
     */
    @JvmStatic
    fun getResortInfoApiService(context: Context): ResortInfoApiService? {
        // Unlike the ApiService getters, this one adds no TokenInterceptor or BaseUrlInterceptor
        // to its own builder.
        if (mBWRApiServiceResortInfo == null) {
            val baseUrl = Injector.get()
                .appConfig
                .getString(ConfigKeys.REST_URL)
                .replace(StringCodec.decode("6A6Z"), StringCodec.decode("6A6N"))

            // Replaced only on the first call, so the shared builder keeps serving the ApiService
            // clients.
            mHttpClientBuilderResortInfo = OkHttpClient.Builder()

            val datadogInterceptor = DatadogInterceptor(
                firstPartyHosts = listOf(baseUrl),
                traceSampler = RateBasedSampler(20.0f)
            )

            mHttpClientBuilder?.addInterceptor(datadogInterceptor)

            mHttpClientBuilder?.addNetworkInterceptor(
                TracingInterceptor(tracedHosts = listOf(baseUrl),
                    traceSampler = RateBasedSampler(20.0f)
                )
            )

            // The user agent interceptor comes before DataDome here, the reverse of the order in
            // the ApiService clients.
            mHttpClientBuilderResortInfo?.addInterceptor(InterceptorProvider.get().bwhUserAgentInterceptor)

            mHttpClientBuilderResortInfo?.addInterceptor(InterceptorProvider.get().dataDomeInterceptor)

            mHttpClientBuilderResortInfo?.callTimeout(30L, TimeUnit.SECONDS)

            mHttpClientBuilderResortInfo?.connectTimeout(30L, TimeUnit.SECONDS)

            setupLogging()

            setupSslContext(context)

            val gson = GsonBuilder()
                .setLenient()
                .create()

            val httpClient: OkHttpClient? = mHttpClientBuilderResortInfo?.build()

            mHttpClientBuilderResortInfo?.retryOnConnectionFailure(false)

            // The base URL is IMAGES_URL plus a decoded suffix. The combined string must end in
            // '/', or Retrofit's baseUrl throws IllegalArgumentException.
            mBWRApiServiceResortInfo = Retrofit.Builder()
                .baseUrl(Injector.get()
                    .appConfig.getString(ConfigKeys.IMAGES_URL) + StringCodec.decode("6A6h"))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient)
                .build()
                .create(ResortInfoApiService::class.java)
        }

        return mBWRApiServiceResortInfo
    }

    private fun setupLogging() {
        HttpLoggingInterceptor().level = HttpLoggingInterceptor.Level.BODY
    }

    /**
     * Configures TLS on mHttpClientBuilder. The SSLContext carries no client certificates, and
     * server certificates are checked by the platform default trust manager.
     */
    private fun setupSslContext(context: Context) {
        try {
            // load(null, null) creates an empty PKCS12 store, so the key managers built from it
            // present no client certificate.
            val keyStore = KeyStore.getInstance("PKCS12")
            keyStore.load(null, null)

            val tmf = KeyManagerFactory.getInstance("X509")
            tmf.init(keyStore, null)

            val keyManagers = tmf.keyManagers
            // Limits the protocol to TLSv1.2. Passing null trust managers and a null SecureRandom
            // makes init fall back to the provider defaults.
            mSslContext = SSLContext.getInstance("TLSv1.2")
            mSslContext?.init(keyManagers, null, null)
            val sslSocketFactory = mSslContext?.socketFactory

            if (sslSocketFactory != null) {
                // OkHttp needs the explicit X509TrustManager whenever a custom socket factory is
                // set.
                mHttpClientBuilder?.sslSocketFactory(
                    sslSocketFactory,
                    createTrustManager()
                )
                Log.d(TAG, "SSL socket factory setup successfully")
            } else {
                Log.e(TAG, "SSL socket factory is null")
            }

        } catch (e: Exception) {
            // Any Exception, including the IllegalStateException from createTrustManager, is only
            // logged, and the builder keeps OkHttp's default TLS setup.
            Log.e(TAG, StringCodec.decode("6A6r"), e)
        }
    }

    /**
     * Returns the platform default trust manager. Initialising the factory with a null KeyStore
     * loads the system CA store.
     */
    private fun createTrustManager(): X509TrustManager {
        val loggingString = StringCodec.decode("6A6W")
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // Requires exactly one trust manager, and it must be an X509TrustManager. Otherwise
            // check throws IllegalStateException with the decoded prefix plus the array contents;
            // it is not caught in this method.
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager))
            {
                loggingString + trustManagers.contentToString()
            }
            return trustManagers[0] as X509TrustManager
        } catch (exception: GeneralSecurityException) {
            // A GeneralSecurityException becomes an AssertionError with no message. Since that is
            // an Error, setupSslContext's catch of Exception lets it through.
            val e = AssertionError()
            throw e
        }
    }

    /**
     * Both REST clients are created from this one interface, so every method can be called on
     * either host. Each method that sends Authorization takes it from the caller on every request.
     */
    interface ApiService {

        /**
         * Retrofit leaves a null langCode out of the query string.
         */
        @POST("/auth/login")
        fun login(@Body body: LoginRequest, @Query("langCode") langCode: String?): Call<String>

        @POST("/auth/renew")
        fun authRenew(@Header("Authorization") jwtToken: String): Call<String>

        @POST("/auth/password-help")
        fun resetPassword(@Body email: RequestBody): Call<String>

        @GET("/auth/statement")
        fun getAccountStatement(
            @Header("Authorization") jwtToken: String,
            @Query("langCode") langCode: String?,
        ): Call<JsonArray>

        /**
         * The /rewards counterpart of getAccountStatement, with the same parameters and a JSON
         * array result.
         */
        @GET("/rewards/statement")
        fun getAccountStatementEnableOkta(
            @Header("Authorization") jwtToken: String,
            @Query("langCode") langCode: String?
        ): Call<JsonArray>

        /**
         * These suspend methods return Response rather than the body. HTTP error statuses reach
         * the caller as a Response instead of an exception.
         */
        @GET("/rewards/specialOffer")
        suspend fun getSpecialOffersOktaEnabled(
            @Header("Authorization") jwtToken: String, @Query("langCode") langCode: String?
        ): Response<JsonArray>?

        @GET("/auth/specialOffer")
        suspend fun getSpecialOffers(
            @Header("Authorization") jwtToken: String, @Query("langCode") langCode: String?
        ): Response<JsonArray>?

        @GET("/auth/promotion-progress/{promoID}")
        suspend fun getMemberAwardProgress(
            @Header("Authorization") jwtToken: String,
            @Path("promoID") memberID: String
        ): Response<MemberAwardProgress?>?

        @GET("/rewards/promotion-progress/{promoID}")
        suspend fun getMemberAwardProgressOktaEnabled(
            @Header("Authorization") jwtToken: String,
            @Path("promoID") memberID: String
        ): Response<MemberAwardProgress?>?

        @POST("/auth/promo/register")
        fun registerPromo(
            @Body body: PromoRegisterRequest,
            @Header("Authorization") jwtToken: String,
            @Header("Content-Type") textJSON: String): Call<ResponseBody>

        /**
         * The Content-Type header is whatever string the caller passes.
         */
        @POST("/rewards/member/promo/register")
        fun registerPromoOktaEnabled(
            @Body body: PromoRegisterRequest,
            @Header("Authorization") jwtToken: String,
            @Header("Content-Type") textJSON: String): Call<ResponseBody>

        /**
         * Without a leading slash, this path resolves against the base URL's path. A base path of
         * /api/ gives /api/rewards/points/redeem, while the leading-slash paths here start from
         * the host root.
         */
        @POST("rewards/points/redeem")
        fun donateOkta(
            @Header("Authorization") jwtToken: String,
            @Body donateRequest: DonateRequest,
            @Header("Content-Type") textJSON: String
        ): Call<ResponseBody>

        /**
         * Identifies the member through the path and sends no Authorization header, unlike
         * donateOkta.
         */
        @POST("/rewards/member/{memberID}/points/redeem")
        fun donate(
            @Path("memberID") memberID: String,
            @Body donateRequest: DonateRequest,
            @Header("Content-Type") textJSON: String
        ): Call<ResponseBody>

        /**
         * The body is a list of patch operations. With Call<Unit?>, the response body is discarded
         * instead of being parsed into a model.
         */
        @PATCH("/auth/free-night-vouchers/{voucherId}")
        fun releaseVoucher(
            @Path("voucherId") voucherId: String,
            @Body requestBody: List<FreeNightVoucher.PatchOperation?>?,
            @Header("Content-Type") textJSON: String): Call<Unit?>

    }

    /**
     * The leading slash makes the brochure path start at the host root, so only the host is taken
     * from the images base URL.
     */
    interface ResortInfoApiService {

        @GET("/bwi/brochures/{resortID}/propertyInfo_en.txt")
        fun getResortInformation(@Path("resortID") resortID: String): Call<ResortInformation?>
    }
}
