/*
 * Fetches resort fee data synchronously. Each call creates a new Volley queue and stores it in the
 * caller's ref, then requests each URL in turn and writes the parsed result into the resortFees
 * ref. Each future.get blocks the calling thread, so running this on the main thread would freeze
 * it.
 */
package com.calritia.android.fragments

import android.util.Log

import com.android.volley.RequestQueue
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.Volley

import kotlin.jvm.internal.Ref

import java.util.concurrent.TimeUnit

import org.json.JSONObject

import app.booking.model2.ResortDetails as FeeDetail

import stringguard.runtime.StringLookup

internal fun loadResortFees(
    fragment: CheckReservationDetailFragment,
    params: Array<String>?,
    mRequestQueue: Ref.ObjectRef<RequestQueue>,
    resortFees: Ref.ObjectRef<ArrayList<FeeDetail>>
) {
    Log.d(CheckReservationDetailFragment.TAG, StringLookup.lookupString("17947"))
    // Replaces any queue the ref already held.
    mRequestQueue.element = Volley.newRequestQueue(fragment.mContext)

    // With null or empty params, the queue is still created but no request is sent, and resortFees
    // keeps its prior value.
    if (params != null) {
        if (params.isNotEmpty()) {
            // Each request blocks for up to 10 seconds; the last parsed response is kept.
            for (url in params) {
                val future = RequestFuture.newFuture<JSONObject>()
                val resortFeeRequest = ResortFeeRequest(url, future)
                mRequestQueue.element?.add(resortFeeRequest)
                // A timeout or a failed request makes get throw, which ends the loop; resortFees
                // keeps the result from the last URL that succeeded.
                val response = future.get(10, TimeUnit.SECONDS)
                resortFees.element = fragment.parseData(response)
            }
        }
    }
}
