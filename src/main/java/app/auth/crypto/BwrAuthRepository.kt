/*
 * Implements AuthenticationRepository so that only logout reaches the server: it sends the stored
 * access token through LogoutApi on the injected dispatcher and always wipes the TokenStore
 * afterwards. Login and token refresh return SearchFailure with UNEXPECTED_ERROR straight away,
 * with no network call.
 */
package app.auth.crypto

import app.auth.api.LogoutApi
import app.data.result.AuthError
import app.auth.repository.AuthenticationRepository
import app.data.result.SearchResult
import app.data.result.SearchResult.SearchFailure
import app.data.result.SearchResult.SearchSuccess
import app.data.result.model.AuthToken
import app.session.prefs.TokenStore
import app.strings.StringDecoder
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class BwrAuthRepository(
    private val accountApi: LogoutApi,
    override val authenticationPreferences: TokenStore,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AuthenticationRepository {
    override suspend fun doLogin(
        username: String,
        password: String
    ): SearchResult<AuthToken, AuthError> {
        return SearchFailure(
            AuthError.UNEXPECTED_ERROR.setMessage(
                StringDecoder.decode("6nQ")
            )
        )
    }

    override suspend fun doLogout(): SearchResult<Unit, AuthError> {
        return try {
            withContext(dispatcher) {
                // A missing access token makes !! throw, and that lands in the catch below like
                // any network error. The response itself is not inspected, so any reply that
                // arrives without an exception counts as success.
                accountApi.logout(authenticationPreferences.getAccessToken()!!).execute()
            }
            SearchSuccess(Unit)
        } catch (ex: Exception) {
            SearchFailure(AuthError.UNEXPECTED_ERROR.setMessage(ex.message))
        } finally {
            // Runs after success, after failure and after a missing token, so the local session is
            // cleared even when the server call did not go through.
            authenticationPreferences.clearPreferences()
        }
    }

    override suspend fun refreshToken(): SearchResult<AuthToken, AuthError> {
        return SearchFailure(AuthError.UNEXPECTED_ERROR.setMessage(StringDecoder.decode("6nW")))
    }
}
