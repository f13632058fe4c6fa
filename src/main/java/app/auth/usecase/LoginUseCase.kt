/*
 * Wraps the repository login in a cold flow that emits exactly one SearchResult: the repository's
 * success or failure, or UNEXPECTED_ERROR if the call throws. Nothing runs until collection, and
 * each collection calls doLogin again.
 */
package app.auth.usecase

import app.data.result.AuthError
import app.auth.repository.AuthenticationRepository
import app.data.result.model.AuthToken
import app.data.result.SearchResult
import kotlinx.coroutines.flow.flow

class LoginUseCase(
    private val authenticationRepository: AuthenticationRepository
) {
    operator fun invoke(
        username: String,
        password: String,
    ) = flow<SearchResult<AuthToken, AuthError>>{
            val result: SearchResult<AuthToken, AuthError> = try {
                // Both branches rebuild the repository result as a SearchResult<AuthToken,
                // AuthError>, keeping the same error or token.
                when (val li = authenticationRepository.doLogin(username, password)) {
                    is SearchResult.SearchFailure -> SearchResult.SearchFailure(li.error)
                    is SearchResult.SearchSuccess -> SearchResult.SearchSuccess(li.data)
                }
            } catch (e: Exception) {
                // Repository exceptions surface as UNEXPECTED_ERROR; the collector's own are thrown.
                e.printStackTrace()
                SearchResult.SearchFailure(AuthError.UNEXPECTED_ERROR)
            }
            emit(result)

    }
}
