/*
 * Provides the sign-in settings for release and debug builds: client id, issuer, redirect URI,
 * audiences, scopes and PKCE, each as a decoded string. AppConfig reads them through
 * getString(OktaSecretKey). When backend.url is set, Default replaces only the issuer.
 */
package app.config

import app.strings.StringDecoder

object OktaSecrets {
    fun releaseOktaSecrets(): Map<OktaSecretKey, String> = mutableMapOf<OktaSecretKey, String>().apply {
        put(OktaSecretKey.OKTA_CLIENT_ID,StringDecoder.decode("q6M6a"))
        put(OktaSecretKey.OKTA_ISSUER,StringDecoder.decode("q6M6o"))
        put(OktaSecretKey.OKTA_REDIRECT_URI, StringDecoder.decode("q6M6V"))
        put(OktaSecretKey.OKTA_AUDIENCES,StringDecoder.decode("q6M6f"))
        put(OktaSecretKey.OKTA_SCOPES,StringDecoder.decode("q6M6I"))
        put(OktaSecretKey.OKTA_PKCE,StringDecoder.decode("q6M6Z"))
    }

    /**
     * Fills the same six keys as the release map, so debug lookups never reach the getter's
     * fallback.
     */
    fun debugOktaSecrets(): Map<OktaSecretKey, String> = mutableMapOf<OktaSecretKey, String>().apply {
        put(OktaSecretKey.OKTA_CLIENT_ID,StringDecoder.decode("q6M6N"))
        put(OktaSecretKey.OKTA_ISSUER,StringDecoder.decode("q6M6h"))
        put(OktaSecretKey.OKTA_REDIRECT_URI,StringDecoder.decode("q6M6T"))
        put(OktaSecretKey.OKTA_AUDIENCES,StringDecoder.decode("q6M6y"))
        put(OktaSecretKey.OKTA_SCOPES,StringDecoder.decode("q6M6Q"))
        put(OktaSecretKey.OKTA_PKCE,StringDecoder.decode("q6M6r"))
    }
}
