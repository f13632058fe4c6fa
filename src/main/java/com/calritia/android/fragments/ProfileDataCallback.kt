/*
 * Retrofit callback for a member-data request: a successful body is parsed into the fragment's
 * member data and tagged with the JWT subject, then the fragment fetches the points balance, while
 * failures only dismiss the loading indicator.
 */
package com.calritia.android.fragments

import com.google.gson.JsonObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import com.auth0.android.jwt.JWT as JwtToken
import app.mobile.core.network.auth.MemberDataParser
import android.util.Log as Logger
import app.common.core.ui.LoadingIndicator
import app.common.core.data.model.Member as MemberData

class ProfileDataCallback(private val jwtToken: String, private val fragment: WebViewFragment) : Callback<JsonObject> {
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        Logger.d(WebViewFragment.TAG, t.message ?: t.toString())
        LoadingIndicator.dismiss()
    }

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        // A non-2xx status or an empty body ends the flow here without requesting the points
        // balance.
        if(!response.isSuccessful || response.body() == null) {
            LoadingIndicator.dismiss()
            return
        }
        Logger.d(WebViewFragment.TAG, response.toString())
        // The membership ID is the subject of the JWT
        val subject = JwtToken(jwtToken).subject
        response.body()?.let {
            val parsed = MemberDataParser.parse(it.toString(), fragment.mContext)
            // If parsing yields anything but a Member, the fragment's earlier member data stays
            // untouched, yet the points balance is still requested below.
            if(parsed is MemberData) {
                fragment.mMemberData = parsed
                fragment.mMemberData!!.setMembershipID(subject)
            }
        }
        fragment.getPointsBalance()
    }
}
