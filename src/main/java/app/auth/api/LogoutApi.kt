/*
 * Retrofit call that POSTs to /auth/logout with the token sent as the Authorization header.
 */
package app.auth.api

import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.POST

interface LogoutApi {
    @POST("/auth/logout")
    fun logout(@Header("Authorization") token: String): Call<String>
}
