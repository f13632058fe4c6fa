/*
 * Names the preference keys for the access token, the refresh token and the access-token expiry,
 * each decoded once when the object is first used.
 */
package app.session.prefs

import app.strings.StringDecoder

object TokenPrefsKeys {

    /**
     * User access token.
     */
    val ACCESS_TOKEN: String = StringDecoder.decode("q6qc")

    /**
     * User refresh token.
     */
    val REFRESH_TOKEN: String = StringDecoder.decode("q6qY")

    /**
     * User access token expiration time.
     */
    val ACCESS_TOKEN_EXPIRATION: String = StringDecoder.decode("q6qb")
}
