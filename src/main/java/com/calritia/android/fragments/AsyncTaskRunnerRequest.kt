/*
 * Builds a Volley GET request for a JSON object, because the request body is null. The same
 * RequestFuture serves as both success and error listener, so a caller blocking on the future gets
 * either the parsed object or the failure.
 */
package com.calritia.android.fragments

import org.json.JSONObject

import stringguard.runtime.StringLookup

class AsyncTaskRunnerRequest(url: String, future: com.android.volley.toolbox.RequestFuture<JSONObject>) :
    com.android.volley.toolbox.JsonObjectRequest(url, null, future, future) {
    /**
     * Builds a new map on each call from four looked-up strings; if both header names resolve to
     * the same text, the second put replaces the first value.
     */
    override fun getHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        val firstHeaderName = StringLookup.lookupString("17830")
        val firstHeaderValue = StringLookup.lookupString("17831")
        headers.put(firstHeaderName, firstHeaderValue)
        val secondHeaderName = StringLookup.lookupString("17832")
        val secondHeaderValue = StringLookup.lookupString("17833")
        headers.put(secondHeaderName, secondHeaderValue)
        return headers
    }
}
