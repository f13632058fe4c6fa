/*
 * Declares a suspending password reset for one identifier, returning a result that carries either
 * nothing or an AuthFailure.
 */
package app.auth.port

import app.data.result.SearchResult
import app.data.result.AuthFailure

interface PasswordResetApi {
    suspend fun resetPassword(identifier: String): SearchResult<Unit, AuthFailure>
}
