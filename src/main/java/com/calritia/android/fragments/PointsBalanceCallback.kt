/*
 * Retrofit callback for an integer points balance. Both outcomes hide the shared loading
 * indicator. A non-null body is written into the member, which is then saved through MemberStore
 * and set as the session's current member.
 */
package com.calritia.android.fragments

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.common.core.AppContext.AppSession as Session
import app.common.core.data.model.Member
import app.common.core.ui.LoadingIndicator
import android.util.Log as Logger
import app.common.core.util.AppSettings as MemberStore

class PointsBalanceCallback(private val member: Member) : Callback<Int> {

    override fun onFailure(call: Call<Int>, t: Throwable) {
        Logger.d(CheckReservationDetailFragment.TAG, t.message ?: t.toString())
        LoadingIndicator.instance.hide()
    }

    override fun onResponse(call: Call<Int>, response: Response<Int>) {
        LoadingIndicator.instance.hide()
        // A null body, which Retrofit returns for a non-2xx status, exits here and leaves the
        // stored and session member unchanged.
        val balance = response.body() ?: return
        member.setPointsBalance(balance)
        MemberStore.saveMember(member)
        Session.member = member
    }
}
