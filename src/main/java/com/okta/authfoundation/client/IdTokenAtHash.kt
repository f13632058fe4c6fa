/*
 * Decodes only the at_hash claim of an ID token; it is null when absent.
 */
package com.okta.authfoundation.client

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class IdTokenAtHash(
    @SerialName("at_hash")
    val atHash: String? = null
)
