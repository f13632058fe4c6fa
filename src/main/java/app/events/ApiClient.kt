/*
 * Builds one shared Retrofit service for the back end behind a lazily created singleton. The first
 * getInstance call stores the context and runs init. Init prepares a TLSv1.2 SSL context and the
 * platform's default X509 trust manager, and builds an OkHttpClient only when both exist. It then
 * picks the base URL and creates the MobileServiceApi proxy. sslContext lives in companion state,
 * so initSslContext must fill it before init reads it.
 */
package app.events

import app.config.backendUrl
import android.content.Context
import android.util.Log
import app.strings.StringDecoder.decode
import com.google.gson.GsonBuilder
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

class ApiClient private constructor() {

    val apiService: MobileServiceApi

    companion object InstanceProvider {
        private val TAG = decode("6sD")
        private var sContext: Context? = null
        private var instance: ApiClient? = null
        private var sslContext: SSLContext? = null

        /**
         * Synchronized on the companion, so concurrent first calls create only one client. Only
         * the first caller's context is kept, and later calls ignore their argument. The context
         * is stored before the constructor runs because init reads sContext.
         */
        @Synchronized
        fun getInstance(context: Context): ApiClient {
            if (instance == null) {
                InstanceProvider.sContext = context
                instance = ApiClient()
            }
            return instance as ApiClient
        }

        /**
         * The PKCS12 store is loaded empty from a null stream, so the key managers hold no client
         * certificate. Null trust managers and null randomness let JSSE use its installed
         * defaults. Any exception is only logged, which leaves sslContext unchanged.
         */
        private fun initSslContext(context: Context?) {
            try {
                val instance = KeyStore.getInstance("PKCS12")
                instance.load(null, null)
                val instance2 = KeyManagerFactory.getInstance("X509")
                instance2.init(instance, null)
                val keyManagers = instance2.keyManagers
                sslContext = SSLContext.getInstance("TLSv1.2")
                sslContext?.init(keyManagers, null, null)
            } catch (e: Exception) {
                Log.e(TAG, decode("6sI"), e)
            }
        }

        /**
         * Initialising with a null key store selects the platform's default trust store. Only a
         * single X509TrustManager is accepted; anything else throws inside the try, and the catch
         * turns that, like any factory error, into null.
         */
        private fun findTrustManager(): X509TrustManager? {
            return try {
                val instance = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                instance.init(null as KeyStore?)
                val trustManagers = instance.trustManagers
                if (trustManagers.size == 1 && trustManagers[0] is X509TrustManager) {
                    return trustManagers[0] as X509TrustManager
                }
                throw IllegalStateException(decode("6sf") + Arrays.toString(trustManagers))
            } catch (e: Exception) {
                null
            }
        }
    }

    init {
        initSslContext(sContext)

        val httpLoggingInterceptor = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BODY }
        var okHttpClient: OkHttpClient? = null
        val findTrustManager = findTrustManager()
        // okHttpClient stays null unless both the trust manager and sslContext exist. The call
        // timeout bounds the whole call, not just the connect step.
        if (findTrustManager != null && sslContext != null) {
            okHttpClient = OkHttpClient.Builder().callTimeout(30, TimeUnit.SECONDS)
                    .sslSocketFactory(sslContext!!.socketFactory, findTrustManager)
                    .build()
        }

        // The backend.url setting points this client at another back end, as it does the others.
        val baseUrl = backendUrl() ?: if (decode("6su").equals(decode("6s7"), ignoreCase = true)) decode("6ss") else decode("6sm")

        val gson = GsonBuilder().setLenient().create()

        // Retrofit consults converter factories in the order they are added, so Gson is asked
        // before the scalars converter.
        val build = Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient).build()

        apiService = build.create(MobileServiceApi::class.java)

    }

}
