/*
 * Lazily creates one shared holder for two auth services built on ApiClientProvider's Retrofit, so
 * ApiClientProvider.get(context) must have run first. The password reset service is rebuilt
 * against REST_URL with the full okHttp3 client. The logout service reuses the shared Retrofit
 * unchanged, keeping its base URL and default client.
 */
package app.api.di

import app.auth.api.LogoutApi
import app.auth.api.PasswordResetApi
import app.config.EndpointKey as ConfigKeys
import app.services.RemoteConfigManager
import com.google.gson.GsonBuilder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class AuthServiceProvider private constructor(retrofit: Retrofit) {

    companion object {
        private var instance: AuthServiceProvider? = null

        /**
         * Returns the shared instance, creating it from [ApiClientProvider]'s Retrofit on the first call.
         */
        fun get(): AuthServiceProvider = instance ?: AuthServiceProvider(
            ApiClientProvider.get().retrofit
        ).also { instance = it }
    }

    /**
     * newBuilder keeps the shared Retrofit's converters, so this Gson converter is appended after
     * them.
     */
    val passwordHelpApi = GsonBuilder().setLenient().create().let { gson ->
        retrofit.newBuilder()
            .baseUrl(RemoteConfigManager.get().appConfig.getString(ConfigKeys.REST_URL))
            .addConverterFactory(GsonConverterFactory.create(gson))
            .client(ApiClientProvider.get().okHttp3)
            .build()
            .create(PasswordResetApi::class.java)
    }

    val authenticationApi= retrofit.create(LogoutApi::class.java)
}
