/*
 * Holds a payload's issued-at value, read from its iat field.
 */
package com.okta.authfoundation.credential

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kotlinx serialization maps the JSON key iat onto issuedAt.
 */
@Serializable
internal class TokenInitializationPayload(
    @SerialName("iat")
    val issuedAt: Long
)
