package app.auth.repository

import app.data.result.AuthError
import app.data.result.SearchResult
import app.data.result.model.AuthToken
import app.session.prefs.TokenStore

/** Signs the member in and out and keeps the session's tokens in its token store. */
interface AuthenticationRepository {

    val authenticationPreferences: TokenStore

    suspend fun doLogin(username: String, password: String): SearchResult<AuthToken, AuthError>

    suspend fun doLogout(): SearchResult<Unit, AuthError>

    suspend fun refreshToken(): SearchResult<AuthToken, AuthError>

    /** The stored token while it is valid, else a refreshed one. */
    suspend fun fetchToken(): SearchResult<AuthToken, AuthError> {
        val accessToken = authenticationPreferences.getAccessToken()
        val refreshToken = authenticationPreferences.getRefreshToken()
        val expiration = authenticationPreferences.getTokenExpiration()
        if (accessToken != null && refreshToken != null && expiration > System.currentTimeMillis()) {
            return SearchResult.SearchSuccess(AuthToken(accessToken, refreshToken, expiration))
        }
        return refreshToken()
    }

    /** The access token of fetchToken, or null when there is none. */
    suspend fun fetchSearchResult(): String? =
        (fetchToken() as? SearchResult.SearchSuccess)?.data?.accessToken
}
