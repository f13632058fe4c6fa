package app.config

/** The sign-in service's client settings. */
enum class OktaSecretKey {
    OKTA_CLIENT_ID,
    OKTA_ISSUER,
    OKTA_REDIRECT_URI,
    OKTA_AUDIENCES,
    OKTA_SCOPES,
    OKTA_PKCE
}
