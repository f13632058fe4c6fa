/*
 * Builds a Volley GET request for a JSON object with a null body. The RequestFuture receives both
 * the response and any error, so ResortFeeLoader can wait on it with a timeout.
 */
package com.calritia.android.fragments

import org.json.JSONObject

import stringguard.runtime.StringLookup

class ResortFeeRequest(url: String, future: com.android.volley.toolbox.RequestFuture<JSONObject>) :
    com.android.volley.toolbox.JsonObjectRequest(url, null, future, future) {
    /**
     * Returns a fresh map with two looked-up headers; matching names would leave only the second
     * value.
     */
    override fun getHeaders(): HashMap<String, String> {
        val headers = HashMap<String, String>()
        val firstHeaderName = StringLookup.lookupString("17942")
        val firstHeaderValue = StringLookup.lookupString("17943")
        headers.put(firstHeaderName, firstHeaderValue)
        val secondHeaderName = StringLookup.lookupString("17944")
        val secondHeaderValue = StringLookup.lookupString("17945")
        headers.put(secondHeaderName, secondHeaderValue)
        return headers
    }
}
