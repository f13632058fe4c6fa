package app.mobile.core.network.auth

import android.content.Context
import app.api.di.ApiClientProvider
import app.auth.api.LogoutApi
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

/**
 * The member service of the older screens, on the app's shared Retrofit (the GRS base URL).
 */
object ApiServiceFactory {

    /** Logout as the current screens call it ([LogoutApi]), and the older member calls. */
    interface AuthService : LogoutApi {

        @GET("/auth/specialOffer")
        fun getSpecialOffers(
            @Header("Authorization") token: String,
            @Query("langCode") langCode: String?
        ): Call<JsonArray>

        @GET("/mobile/services/v2/users/profile")
        fun getProfile(
            @Header("Authorization") token: String,
            @Query("langCode") langCode: String?
        ): Call<JsonObject>

        @GET("/auth/points-balance")
        fun getPointsBalance(
            @Header("Authorization") token: String,
            @Query("langCode") langCode: String?
        ): Call<Int>
    }

    @JvmStatic
    fun create(context: Context): AuthService? = createAuthService(context)

    @JvmStatic
    fun createAuthService(context: Context): AuthService =
        ApiClientProvider.get(context.applicationContext).retrofit.create(AuthService::class.java)
}
