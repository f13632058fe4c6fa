// Stand-in for the sign-in service's SDK: the client's settings.
package com.okta.authfoundation.client

class OidcConfiguration(
    val clientId: String,
    val defaultScope: String,
    val issuer: String,
)
