/*
 * Prepares the fragment's web view by writing session cookies for its domain, extending the URL,
 * enabling JavaScript and DOM storage, attaching a JavaScript interface and client, and then
 * loading the page. mDomain, mCookieManager, mUrl and mWebView must all be non-null before this
 * call, because each is dereferenced with !!.
 */
package com.calritia.android.fragments

import android.os.Build
import android.util.Log
import android.webkit.CookieSyncManager

import java.util.Locale

import app.common.core.AppContext

import stringguard.runtime.StringLookup

internal fun WebViewFragment.setUpWebView() {
    Log.d(WebViewFragment.TAG, StringLookup.get("18390"))
    var domain = mDomain!!
    // Every cookie below is set on this rewritten domain, not on the raw mDomain value.
    domain = domain.replace(Regex(StringLookup.get("18391")), StringLookup.get("18392"))
    val key1 = StringLookup.get("18393")
    val key2 = StringLookup.get("18394")
    val sessionString1 = StringLookup.get("18395")

    // The session cookie is the looked-up key, then the current JWT, then ";"; it is set once
    // before the platform branch.
    val sessionString = key1 + AppContext.AppSession.jWToken + ";"
    mCookieManager!!.setCookie(domain, sessionString)

    // Newer platforms commit cookies with flush(), older ones through CookieSyncManager.
    if(Build.VERSION.SDK_INT > 20){
        with(mCookieManager!!) {
            setAcceptThirdPartyCookies(mWebView, true)
        }
        mCookieManager!!.setCookie(domain, sessionString1)

        // Only the newer path checks the session: the session and expiration cookies are re-set
        // only when this check returns true, while the older path always sets expiration and never
        // re-sets the session cookie.
        if (checkSessionTokenAndMemberData()) {
            mCookieManager!!.setCookie(domain, sessionString)
            mCookieManager!!.setCookie(domain, key2 + mExpirationTime.toString() + ";")
        }
        mCookieManager!!.flush()
    }else{
        mCookieManager!!.setCookie(domain, sessionString1)
        mCookieManager!!.setCookie(domain, key2 + mExpirationTime.toString() + ";")
        CookieSyncManager.getInstance().sync()
    }

    mUrl += getMobileUrlParam(mUrl!!)

    // The suffix is added only when the URL lacks the first looked-up string, its lowercase form
    // contains the second, and a member is logged in.
    if (!mUrl!!.contains(StringLookup.get("18396")) && mUrl!!.lowercase(Locale.getDefault()).contains(StringLookup.get("18399")) && AppContext.AppSession.member != null) mUrl += StringLookup.get("18400")
    mWebView!!.settings.javaScriptEnabled = true
    mWebView!!.addJavascriptInterface(MyJavaScriptInterface(activity), StringLookup.get("18402"))
    mWebView!!.settings.domStorageEnabled = true
    mWebView!!.webViewClient = BWIWebViewClient()
    mWebView!!.loadUrl(mUrl!!)
    // Touch events are consumed before they reach the page.
    mWebView!!.setOnTouchListener { _, _ -> true }

}
