/*
 * Decodes only the ds_hash claim of an ID token; it is null when absent.
 */
package com.okta.authfoundation.client

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal class IdTokenDsHash(
    @SerialName("ds_hash")
    val dsHash: String? = null
)
