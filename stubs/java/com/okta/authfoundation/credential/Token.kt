// Stand-in for the sign-in service's SDK: the tokens a sign-in gives.
package com.okta.authfoundation.credential

class Token(
    val accessToken: String,
    val refreshToken: String?,
    val expiresIn: Int,
)
