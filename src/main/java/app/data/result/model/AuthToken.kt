package app.data.result.model

import app.strings.StringDecoder

/**
 * Data class containing all authorization tokens.
 */
class AuthToken(
    /**
     * Access token.
     */
    val accessToken: String? = StringDecoder.decode("q6s6"),
    /**
     * Refresh token to retrieve a new access token.
     */
    val refreshToken: String? = StringDecoder.decode("q6s6"),
    /**
     * Access token expiration time
     */
    val expiration: Long? = 0,
)
