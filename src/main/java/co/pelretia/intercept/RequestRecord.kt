/*
 * Bundles an OkHttp call with its header map and body text.
 */
package co.pelretia.intercept

import okhttp3.Call

data class RequestRecord(
    val call: Call,
    val headers: MutableMap<String, String>,
    val data: String
)
