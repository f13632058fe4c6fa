/*
 * Sends a password-reset request for an identifier through the injected API service and turns the
 * HTTP result into a SearchResult. A 204 response succeeds with Unit, while 400 and 404 give a
 * plain failure. Any other code gives a failure message made of a decoded prefix plus the code,
 * and a thrown exception gives one carrying its message.
 */
package app.booking.model.port

import app.auth.port.PasswordResetApi
import app.data.result.SearchResult
import app.data.result.AuthFailure
import app.auth.api.PasswordResetApi as AuthApiService
import app.strings.StringDecoder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

class PasswordResetRepository(
    private val apiService: AuthApiService
) : PasswordResetApi {
    override suspend fun resetPassword(identifier: String): SearchResult<Unit, AuthFailure> {
        val errorPrefix = StringDecoder.decode("6Eq")
        return try {
            // The identifier goes as the raw text/plain body, not as JSON or form fields.
            val requestBody = identifier.toRequestBody("text/plain".toMediaTypeOrNull())
            val response = apiService.resetPassword(requestBody)

            when (response.code()) {
                204 -> SearchResult.SearchSuccess(Unit)
                400, 404 -> {
                    SearchResult.SearchFailure(AuthFailure.PlainFailure)

                }
                else -> {
                    // For example, a 500 response yields errorPrefix followed by "500".
                    SearchResult.SearchFailure(AuthFailure.BasicFailure.withMessage(errorPrefix + response.code()))

                }
            }
        } catch (e: Exception) {
            // If localizedMessage is null, Kotlin string concatenation appends the text "null".
            SearchResult.SearchFailure(AuthFailure.SimpleFailure.withMessage(StringDecoder.decode("6EU") + e.localizedMessage))
        }
    }
}
