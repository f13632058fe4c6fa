package com.calritia.android.fragments

import android.util.Log
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.Volley
import com.app.build.MainApplication
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * Fetches the resort fee documents one after another on the calling thread, with the fee
 * service's headers (ResortFeeRequest), waiting up to 10 seconds for each. The answers come back
 * in URL order; a URL that fails is logged and left out.
 */
class FeesJSONFetcher {

    fun fetchJSON(urls: Array<String>): List<JSONObject> {
        val queue = Volley.newRequestQueue(MainApplication.context)
        val responses = ArrayList<JSONObject>()
        try {
            for (url in urls) {
                val future = RequestFuture.newFuture<JSONObject>()
                queue.add(ResortFeeRequest(url, future))
                try {
                    responses.add(future.get(10, TimeUnit.SECONDS))
                } catch (e: Exception) {
                    Log.e(CheckReservationDetailFragment.TAG, url, e)
                }
            }
        } finally {
            queue.stop()
        }
        return responses
    }
}
