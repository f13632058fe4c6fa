/*
 * Lazily builds one Retrofit ResortApi on the first getApiService call and returns the cached
 * instance afterwards. The OkHttp client behind it chains Datadog tracing, TokenInterceptor,
 * user-agent and DataDome interceptors, with 30-second call and connect timeouts. Both the traced
 * host and the base URL are read from RemoteConfigManager, so remote config must be usable before
 * the first call. A later change to that config does not affect the cached client.
 */
package app.network.api

import android.content.Context
import app.config.EndpointKey as ConfigKeys
import app.services.RemoteConfigManager
import app.config2.UserAgentInterceptors
import app.booking.model2.PolicyHolder
import com.datadog.android.core.sampling.RateBasedSampler
import com.datadog.android.okhttp.DatadogInterceptor
import com.datadog.android.okhttp.trace.TracingInterceptor
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import app.strings.StringDecoder
import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

object SiwayApiClient {
    private var siwayApiService: ResortApi? = null
    val TAG: String = StringDecoder.decode("6A6m")

    @JvmStatic
    fun getApiService(context: Context): ResortApi? {
        // Only the first call, while siwayApiService is still null, builds the client and the
        // Retrofit instance.
        if (siwayApiService == null) {
            val builder = OkHttpClient.Builder()

            // Traces are sampled at 20% of the traffic
            val traceHosts = listOf(
                RemoteConfigManager.get().appConfig.getString(ConfigKeys.SIWAY_WEB_BASE_URL)
                    .replace(StringDecoder.decode("6A6K"), StringDecoder.decode("6A64"))
            )

            val datadogInterceptor: Interceptor = DatadogInterceptor(
                firstPartyHosts = traceHosts,
                traceSampler = RateBasedSampler(20F)
            )
            builder.addInterceptor(datadogInterceptor)
            // As a network interceptor, this runs once per actual network request, including
            // redirects, and after all application interceptors.
            builder.addNetworkInterceptor(
                TracingInterceptor(
                    tracedHosts = traceHosts,
                    traceSampler = RateBasedSampler(20F)
                )
            )

            // Application interceptors run in the order they are added, so TokenInterceptor sees
            // each request after the first Datadog interceptor.
            builder.addInterceptor(TokenInterceptor)

            builder.addInterceptor(datadogInterceptor)

            // User agent interceptor
            builder.addInterceptor(UserAgentInterceptors.get().bwhUserAgentInterceptor)
            // Data Dome Interceptor
            builder.addInterceptor(UserAgentInterceptors.get().dataDomeInterceptor)

            // callTimeout bounds the whole call, including redirects and retries, while
            // connectTimeout only bounds opening the connection.
            builder.callTimeout(30, TimeUnit.SECONDS)
            builder.connectTimeout(30, TimeUnit.SECONDS)

            HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
            val okHttpClient: OkHttpClient = builder.build()
            // Lenient parsing lets Gson accept JSON that strict mode would reject, such as
            // unquoted names.
            val gson = GsonBuilder().setLenient().create()
            // Retrofit rejects a base URL whose path does not end in a slash, so the configured
            // value must end with one or build() throws.
            val retrofit = Retrofit.Builder()
                .baseUrl(RemoteConfigManager.get().appConfig.getString(ConfigKeys.SIWAY_WEB_BASE_URL))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build()
            siwayApiService = retrofit.create(
                ResortApi::class.java
            )
        }
        return siwayApiService
    }

    // Adds basic auth credentials for the Siway API to the request of the given response
    private fun basicAuthenticate(route: Route?, response: Response): Request {
        val credential = Credentials.basic(
            RemoteConfigManager.get().appConfig.siwayBasicUsername,
            RemoteConfigManager.get().appConfig.siwayBasicPassword
        )
        return response.request.newBuilder().header(StringDecoder.decode("6A6J"), credential).build()
    }

    interface ResortApi {
        /**
         * Retrofit fills langCode and resortID into this relative path and resolves it against the
         * base URL. It returns a Call whose body the Gson converter maps to PolicyHolder, and
         * resortID defaults to a decoded constant.
         */
        @GET("public/{langCode}/{resortID}/attributes")
        fun getResortAttributes(
            @Path("resortID") resortID: String = StringDecoder.decode("6A8"), @Path("langCode") langCode: String
        ): Call<PolicyHolder?>?
    }
}
