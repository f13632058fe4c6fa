package app.auth.usecase

import app.data.result.AuthError
import app.auth.repository.AuthenticationRepository
import app.data.result.SearchResult
import kotlinx.coroutines.flow.flow

class LogoutUseCase(
    private val authenticationRepository: AuthenticationRepository
) {
    /**
     * Cold flow: doLogout runs each time the flow is collected, not when invoke is called.
     */
    operator fun invoke() = flow<SearchResult<Unit, AuthError>>{
        try {
            when (val li = authenticationRepository.doLogout()) {
                is SearchResult.SearchFailure -> emit(SearchResult.SearchFailure(li.error))
                is SearchResult.SearchSuccess -> emit(SearchResult.SearchSuccess(li.data))
            }
        } catch (e: Exception) {
            // Repository exceptions become UNEXPECTED_ERROR instead of reaching the collector.
            e.printStackTrace()
            emit(SearchResult.SearchFailure(AuthError.UNEXPECTED_ERROR))
        }

    }
}
