/*
 * Suspending Retrofit POST of a raw body to /auth/password-help that returns the whole String
 * Response.
 */
package app.auth.api

import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

//resetPassword endpoint
interface PasswordResetApi {
    @POST("/auth/password-help")
    suspend fun resetPassword(@Body identifier: RequestBody): Response<String>
}
