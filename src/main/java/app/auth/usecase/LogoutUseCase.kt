/*
 * Runs the repository logout in a cold flow that emits one SearchResult<Unit, AuthError>, turning
 * any thrown Exception into UNEXPECTED_ERROR. Each collection repeats doLogout.
 */
package app.auth.usecase

import app.data.result.AuthError
import app.auth.repository.AuthenticationRepository
import app.data.result.SearchResult
import kotlinx.coroutines.flow.flow

class LogoutUseCase(
    private val authenticationRepository: AuthenticationRepository
) {
    operator fun invoke() = flow<SearchResult<Unit, AuthError>>{
        val result: SearchResult<Unit, AuthError> = try {
            // Each branch copies the repository's error or Unit payload into a new SearchResult of
            // the flow's declared type.
            when (val li = authenticationRepository.doLogout()) {
                is SearchResult.SearchFailure -> SearchResult.SearchFailure(li.error)
                is SearchResult.SearchSuccess -> SearchResult.SearchSuccess(li.data)
            }
        } catch (e: Exception) {
            // Repository exceptions become UNEXPECTED_ERROR; the collector's own reach it.
            e.printStackTrace()
            SearchResult.SearchFailure(AuthError.UNEXPECTED_ERROR)
        }
        emit(result)

    }
}
