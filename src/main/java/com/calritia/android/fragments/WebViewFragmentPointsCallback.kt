/*
 * Retrofit callback that receives a member's points balance as an Int. Both outcomes hide the
 * loading indicator first and then reset navigation to item 0 when an indicator exists for the
 * fragment's activity.
 */
package com.calritia.android.fragments

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.common.core.AppContext
import app.common.core.data.model.Member
import app.common.core.ui.LoadingIndicator
import app.common.core.util.AppSettings
import android.util.Log as Logger

class WebViewFragmentPointsCallback(private val member: Member, private val _this: WebViewFragment) : Callback<Int?> {
    override fun onResponse(call: Call<Int?>, response: Response<Int?>) {
        LoadingIndicator.hideLoading()
        // A successful response with a null body changes nothing beyond hiding the loading
        // indicator. The member is updated, saved and made the session member only when a balance
        // arrives.
        if (response.isSuccessful && response.body() != null) {
            member.pointsBalance = response.body()!!
            AppSettings.saveMember(member)
            AppContext.AppSession.member = member
            LoadingIndicator.of(_this.activity)?.let {
                it.mSelectedItem = 0
                it.updateNavigationView(0)
            }
        }

    }

    /**
     * A failure is logged and the member is left unchanged.
     */
    override fun onFailure(call: Call<Int?>, t: Throwable) {
        Logger.d(WebViewFragment.TAG, t.message ?: t.toString())
        LoadingIndicator.hideLoading()
        LoadingIndicator.of(_this.activity)?.let {
            it.mSelectedItem = 0
            it.updateNavigationView(0)
        }
    }
}
