/*
 * Declares storage for a session's access token, refresh token and the access token's expiration
 * time. Each value has its own save and get. A missing token reads as null and a missing
 * expiration reads as 0, so callers checking expiry must treat 0 as absent. clearPreferences wipes
 * the whole store.
 */
package app.session.prefs

interface TokenStore {

    /**
     * Saves the user access token.
     *
     * @param accessToken the user access token
     */
    fun saveAccessToken(accessToken: String)

    /**
     * Retrieves the user access token from preferences.
     *
     * @return the user access token, or null if not present
     */
    fun getAccessToken(): String?

    /**
     * Saves the user refresh token.
     *
     * @param accessToken the user refresh token
     */
    fun saveRefreshToken(accessToken: String)

    /**
     * Retrieves the user refresh token from preferences.
     *
     * @return the user refresh token, or null if not present
     */
    fun getRefreshToken(): String?

    /**
     * Saves the access token expiration time.
     *
     * @param exp access token expiration
     */
    fun saveTokenExpiration(exp: Long)

    /**
     * Retrieves the user access token expiration from preferences.
     *
     * @return access token expiration, or 0 if not present
     */
    fun getTokenExpiration(): Long

    /**
     * Clears all preferences of this store.
     */
    fun clearPreferences()
}
