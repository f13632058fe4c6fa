/*
 * Deserializes ID token claims: iss, aud, exp and iat must be present, while nonce, auth_time and
 * sub default to null.
 */
package com.okta.authfoundation.client

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class IdTokenValidationPayload(
    val iss: String,
    val aud: String,
    val exp: Int,
    val iat: Int,
    val nonce: String? = null,
    @SerialName("auth_time")
    val authTime: Int? = null,
    val sub: String? = null
)
