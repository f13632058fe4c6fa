package app.auth.repository

import app.auth.idxlogin.AuthErrors
import app.auth.idxlogin.OktaSessionManager
import app.data.result.AuthError
import app.data.result.SearchResult
import app.data.result.model.AuthToken
import app.session.prefs.TokenStore
import com.okta.authfoundation.credential.Token

/** Signs in through the sign-in service's session manager and keeps its tokens. */
class AuthRepositoryImpl(
    private val sessionManager: OktaSessionManager,
    override val authenticationPreferences: TokenStore,
) : AuthenticationRepository {

    override suspend fun doLogin(username: String, password: String): SearchResult<AuthToken, AuthError> =
        try {
            val token = sessionManager.login(username, password)
            if (token == null) SearchResult.SearchFailure(AuthError.WRONG_CREDENTIALS) else SearchResult.SearchSuccess(save(token))
        } catch (e: AuthErrors.AuthRequestException) {
            SearchResult.SearchFailure(AuthError.WRONG_CREDENTIALS.setMessage(e.message))
        } catch (e: java.io.IOException) {
            SearchResult.SearchFailure(AuthError.NETWORK_ERROR.setMessage(e.message))
        }

    override suspend fun doLogout(): SearchResult<Unit, AuthError> =
        try {
            sessionManager.logout()
            SearchResult.SearchSuccess(Unit)
        } catch (e: Exception) {
            SearchResult.SearchFailure(AuthError.UNEXPECTED_ERROR.setMessage(e.message))
        } finally {
            authenticationPreferences.clearPreferences()
        }

    override suspend fun refreshToken(): SearchResult<AuthToken, AuthError> =
        try {
            val token = sessionManager.refreshToken()
            if (token == null) SearchResult.SearchFailure(AuthError.UNEXPECTED_ERROR) else SearchResult.SearchSuccess(save(token))
        } catch (e: Exception) {
            SearchResult.SearchFailure(AuthError.UNEXPECTED_ERROR.setMessage(e.message))
        }

    private fun save(token: Token): AuthToken {
        val expiration = System.currentTimeMillis() + token.expiresIn * 1000L
        authenticationPreferences.saveAccessToken(token.accessToken)
        token.refreshToken?.let { authenticationPreferences.saveRefreshToken(it) }
        authenticationPreferences.saveTokenExpiration(expiration)
        return AuthToken(token.accessToken, token.refreshToken, expiration)
    }
}
