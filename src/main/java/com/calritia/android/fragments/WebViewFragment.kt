/*
 * Hosts one web page inside a WebView for a member: it builds the page URL from the fragment
 * arguments, sets session cookies from the app's JWT, and loads the page with a JavaScript bridge
 * attached. When a finished page on the configured domain passes a certain marker to
 * MyJavaScriptInterface.showHTML, the stored credentials are used to log in. A successful login
 * runs getProfileData, setMember, getPointsBalance(member) and restLoginSuccess in turn, and that
 * chain ends in checkToCall, which reloads the page with fresh cookies. Two 30-minute Timers watch
 * the screen: one returns the navigation to item 0 after inactivity, and the other marks the
 * session expired while the fragment is paused.
 */
package com.calritia.android.fragments

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.net.MailTo
import android.net.Uri
import android.net.http.SslError
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.auth0.android.jwt.JWT
import com.calritia.android.R
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.gson.JsonObject

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.common.core.AppContext
import app.common.core.ui.LoadingIndicator
import app.navigation.dialogs.SplashActivity as LoginActivity
import app.common.core.data.model.Member
import app.mobile.core.network.auth.ApiServiceFactory
import app.network.api.LoginCallbacks as LoginListener
import app.mobile.core.network.auth.LoginManager
import app.mobile.core.network.auth.MemberDataParser
import app.common.core.util.AppSettings
import android.util.Log as Logger

import stringguard.runtime.StringLookup
import app.common3.ReflectUtils
import app.config2.LanguageManager
import app.core.build.model.HotelSearch
import app.grs.urls.GrsUrlProvider
import app.grs.urls.SiwayUrlProvider
import app.grs.urls.UrlProvider
import app.strings.StringDecoder
import support.prefs.PreferenceUtils

/**
 * The view is built in onCreate, not in onCreateView, so the arguments, the title and the first
 * page load are all set up before the view is handed over; onCreateView only wires the back arrow
 * and returns that same view.
 */
class WebViewFragment : Fragment() {
    /**
     * A new timer is created on each onPause and cancelled in onResume and onDetach. If it fires
     * first, the shared expired flag sends the next onResume to the login screen.
     */
    var mSessionTimer: Timer? = null
    /**
     * Replaced on every resume and on every touch-down on the root view; cancelled while paused or
     * detached.
     */
    var mInactivityTimer: Timer? = null

    /**
     * Found in the layout inflated in onCreate; most methods dereference it with !!, so they must
     * run after onCreate.
     */
    internal var mWebView: WebView? = null
    /**
     * Read with !! by the no-argument getPointsBalance, so it must be non-null by the time that
     * call's response arrives.
     */
    internal var mMemberData: Member? = null
    internal var mContext: Context? = null
    /**
     * Appended to the expiration cookie as it stands; while it is null, the cookie value holds the
     * text null.
     */
    internal var mExpirationTime: String? = null
    /**
     * Set in onCreate from a fixed lookup. checkToCall rewrites it into the cookie URL, and
     * isDomainHost compares page hosts with its host.
     */
    internal var mDomain: String? = null
    internal var mCookieManager: CookieManager? = null
    private var mView: View? = null
    private var mTitle: String? = null
    internal var mUrl: String? = null
    /**
     * Decides whether the back-arrow layout is shown; readNavArguments may overwrite the value
     * that onCreate reads.
     */
    private var mAllowNavigation = false
    private var mIsRecaptchaLaunched = false
    /**
     * Set once showHTML starts a login and never cleared in this class, so each fragment instance
     * tries the login at most once.
     */
    private var isLoginApiCalled = false
    private var mUuid: String? = null
    /**
     * Holds the last started URL that lacks a certain marker; onPageFinished resets it to a fixed
     * value when that URL finishes.
     */
    private var mRedirectUrl: String? = StringLookup.lookup("18761")
    /**
     * Read only in onResume, together with mIsRecaptchaLaunched, to decide whether to hide the
     * loading indicator.
     */
    private var mIsRecaptchaDismissed = true
    /**
     * The page callbacks write this on the main thread, and showHTML reads it on WebView's
     * JavaScript bridge thread, so the field is volatile to make the latest value visible there.
     * It is null from onPageStarted until onPageFinished.
     */
    @Volatile
    private var mPageHost: String? = null

    private fun isDomainHost(host: String?): Boolean {
        val domainHost = mDomain?.let { Uri.parse(it).host } ?: return false
        return host != null && (host.equals(domainHost, true)
                || host.endsWith(".$domainHost", true))
    }

    /**
     * True only when there is a non-empty session token and a member. On API 21 and up,
     * checkToCall uses it to decide whether to set the session and expiration cookies.
     */
    internal fun checkSessionTokenAndMemberData(): Boolean {
        return (AppContext.sessionToken?.isNotEmpty() == true
                ) && (AppContext.member != null)
    }

    /**
     * Clears every cookie, pauses for one second on an IO coroutine, then switches to the main
     * thread to set the cookies, finish the URL, configure the WebView and load the page. onCreate
     * calls this for the first load, and restLoginSuccess calls it after a login so the page
     * reloads with the member's cookies.
     */
    private fun checkToCall() {
        mCookieManager = CookieManager.getInstance()
        mCookieManager!!.setAcceptCookie(true)
        // A null callback means the call returns without waiting for the removal to complete.
        mCookieManager!!.removeAllCookies(null)
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch {
            Log.d(TAG, StringLookup.lookup("18592"))
            // The sleep blocks only the IO thread, so the UI stays responsive during the pause.
            SystemClock.sleep(1000)
            withContext(Dispatchers.Main) {
                // Sets the session cookies for the domain and loads the page.
                val urlString = Regex(StringLookup.lookup("18378")).replace(mDomain!!, StringLookup.lookup("18379"))
                // The JWT cookie is always set once, and it is set again below when a session and
                // a member both exist.
                val mobileUrlParams: String = StringLookup.lookup("18380") + AppContext.jWToken + ";"
                mCookieManager!!.setCookie(urlString, mobileUrlParams)
                val expirationCookie = StringLookup.lookup("18381")
                val mobileUrlParams2 = StringLookup.lookup("18382")
                // setAcceptThirdPartyCookies and flush exist only from API 21. On those devices
                // the session and expiration cookies are added only when
                // checkSessionTokenAndMemberData holds.
                if (Build.VERSION.SDK_INT > 20) {
                    mCookieManager!!.setAcceptThirdPartyCookies(mWebView, true)
                    mCookieManager!!.setCookie(urlString, mobileUrlParams2)
                    if (checkSessionTokenAndMemberData()) {
                        mCookieManager!!.setCookie(urlString, mobileUrlParams)
                        mCookieManager!!.setCookie(urlString,
                            expirationCookie + mExpirationTime + ";")
                    }
                    mCookieManager!!.flush()
                } else {
                    mCookieManager!!.setCookie(urlString, mobileUrlParams2)
                    mCookieManager!!.setCookie(urlString,
                        expirationCookie + mExpirationTime + ";")
                    CookieSyncManager.getInstance().sync()
                }
                // mUrl must be non-null here. The string chosen by getMobileUrlParam is appended
                // as it is, with no separator added.
                mUrl += getMobileUrlParam(mUrl!!)
                // The extra parameter is added only when the URL lacks one marker, a member is
                // logged in, and the lowercased URL contains another marker.
                if (!mUrl!!.contains(StringLookup.lookup("18383"))) {
                    if (AppContext.member != null
                        && mUrl!!.lowercase(Locale.getDefault()).contains(StringLookup.lookup("18386"))) {
                        mUrl += StringLookup.lookup("18387")
                    }
                }
                val webSettings = mWebView!!.settings
                // JavaScript must be on for page scripts to call the interface registered next.
                webSettings.javaScriptEnabled = true
                // Exposes MyJavaScriptInterface to page scripts under a fixed name. Only its
                // showHTML method is annotated, so it is the only method scripts can call.
                mWebView!!.addJavascriptInterface(MyJavaScriptInterface(activity),
                    StringLookup.lookup("18389"))
                webSettings.domStorageEnabled = true
                // BWIWebViewClient takes over link handling and the page start and finish
                // callbacks, which drive mPageHost, the touch lock and the loading indicator.
                mWebView!!.webViewClient = BWIWebViewClient()
                mWebView!!.loadUrl(mUrl!!)
                // Consumes every touch so the page can't be used while it loads; onPageFinished
                // replaces this with a listener that returns false.
                mWebView!!.setOnTouchListener { _, _ -> true }
            }
        }
    }

    /**
     * Starts from a default parameter string. If the URL contains a first marker, a second string
     * is used instead. Otherwise, if the URL contains both a second and a third marker, part of
     * the default string is swapped for another value. When the first and second markers are both
     * present, the first one wins.
     */
    internal fun getMobileUrlParam(urlString: String): String {
        var params = StringLookup.lookup("18763")
        if (urlString.contains(StringLookup.lookup("18762"))) {
            params = StringLookup.lookup("18764")
        } else if (urlString.contains(StringLookup.lookup("18765"))) {
            if (urlString.contains(StringLookup.lookup("18766"))) {
                params = params.replace(StringLookup.lookup("18767"), StringLookup.lookup("18768"))
            }
        }
        return params
    }

    /**
     * Getting the users point balance.
     */
    internal fun getPointsBalance() {
        // Requests the balance with the JWT behind a fixed prefix, plus the formatted language
        // code. Both the service factory and the call use !!, so a null from either one throws.
        val apiInterface = ApiServiceFactory.create(mContext!!)!!
        val observableProfile = apiInterface.getPointsBalance(StringLookup.lookup("18769")
                + AppContext.jWToken,
            AppSettings.formatLanguage(AppContext.languageCode))!!
        observableProfile.enqueue(object : Callback<Int>{
            override fun onFailure(call: Call<Int>, t: Throwable) {
                Logger.d(TAG, t.message ?: t.toString())
                LoadingIndicator.hide()
            }

            override fun onResponse(call: Call<Int>, response: Response<Int>) {
                val balance = response.body()
                // Retrofit leaves body null for error responses too, so both a failed status and
                // an empty success only hide the indicator.
                if (balance == null) {
                    LoadingIndicator.hide()
                    return
                }
                mMemberData!!.pointsBalance = balance
                restLoginSuccess(mMemberData)
                // The indicator is hidden right after restLoginSuccess starts a reload. The
                // getPointsBalance(member) overload leaves it showing for onPageFinished to hide.
                LoadingIndicator.hide()
            }
        })
    }

    /**
     * To get the profile data of login user
     *
     */
    private fun getProfileData() {
        // Second step after a successful web login: reads the stored user id from default
        // preferences and fetches that profile. With no stored id, nothing is requested. A failed
        // call is only logged, so the chain stops and the page does not reload.
        val preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.context)
        val userId = PreferenceUtils.getString(preferences, StringLookup.lookup("18771"), null)
        if (userId != null) {
            val apiInterface = ApiServiceFactory.create(mContext!!)!!
            val observableProfile = apiInterface.getProfile(StringLookup.lookup("18772")
                    + userId, AppSettings.formatLanguage(
                AppContext.languageCode))!!
            observableProfile.enqueue(object : Callback<JsonObject>{
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    Logger.d(TAG, t.message ?: t.toString())
                }

                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    val res = response.toString()
                    Log.d(StringLookup.lookup("18609"), res)
                    // Only a successful response with a body is parsed, and a parse result that is
                    // not a Member is ignored.
                    if (response.isSuccessful && response.body() != null) {
                        val member = MemberDataParser.parse(response.body().toString(), mContext)
                        if (member is Member) {
                            // setMember stamps the JWT subject on the member and then continues to
                            // the points balance.
                            setMember(member)
                        }
                    }
                }
            })
        }
    }

    /**
     * Lowercases the URL with the default locale and returns true at the first of nine fixed
     * fragments it contains. The fragments are compared as stored, so they must already be
     * lowercase to match.
     */
    private fun isCalriTiaHomePage(currentUrl: String): Boolean {
        val list = listOf(StringLookup.lookup("18775"),
            StringLookup.lookup("18776"),
            StringLookup.lookup("18777"),
            StringLookup.lookup("18778"),
            StringLookup.lookup("18779"),
            StringLookup.lookup("18780"),
            StringLookup.lookup("18781"),
            StringLookup.lookup("18782"),
            StringLookup.lookup("18783"))
        list.forEach {
            if (currentUrl.lowercase(Locale.getDefault()).contains(it)) return true
        }
        return false
    }

    /**
     * Builds an intent with a fixed action and a fixed MIME type. The recipient goes in as a
     * one-element array, and the body, subject and cc go in as strings. shouldOverrideUrlLoading
     * fills it from a parsed mail link.
     */
    private fun newEmailIntent(address: String, subject: String, body: String, cc: String): Intent {
        val intent = Intent(StringLookup.lookup("18784"))
        intent.putExtra(StringLookup.lookup("18785"), arrayOf(address))
        intent.putExtra(StringLookup.lookup("18786"), body)
        intent.putExtra(StringLookup.lookup("18787"), subject)
        intent.putExtra(StringLookup.lookup("18788"), cc)
        intent.type = StringLookup.lookup("18789")
        return intent
    }

    /**
     * Stores the logged-in member and reloads the page with a new session.
     * @param memberData[Member] As parameter
     */
    private fun restLoginSuccess(memberData: Member?) {
        // Last step of the login chain. It decodes the stored user name and email, records the
        // member in AppContext, and saves the credentials unless a preference, on by default,
        // turns that off. When LoadingIndicator.of(activity) finds a host, it also clears one key
        // from a private preferences file.
        val preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.context)
        val userName = AppSettings.decode(
            PreferenceUtils.getString(preferences, StringLookup.lookup("18798"), null))
        val emailAddress = AppSettings.decode(
            PreferenceUtils.getString(preferences, StringLookup.lookup("18799"), null))

        AppContext.member = memberData
        if (preferences.getBoolean(StringLookup.lookup("18800"), true)) {
            AppSettings.saveCredentials(userName, emailAddress)
        }
        if (LoadingIndicator.of(activity) != null) {
            val prefs = requireContext().getSharedPreferences(StringLookup.lookup("18801"), Context.MODE_PRIVATE)
            prefs.edit().remove(StringLookup.lookup("18802")).apply()
        }
        // clearView is used only below API 18; newer devices blank the view by loading a fixed URL
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView!!.clearView()
        } else {
            mWebView!!.loadUrl(StringLookup.lookup("18803"))
        }
        // Now that a member is set, checkToCall also sets the session and expiration cookies
        // before it reloads.
        checkToCall()
    }


    /**
     * AppContext.jWToken must be non-null before this is called, because the decoded token is
     * dereferenced before the member is checked. The token's subject claim becomes membershipID,
     * and a non-null member then goes on to getPointsBalance(member).
     */
    private fun setMember(member: Member?) {
        val token = AppContext.jWToken
        val jwtToken = if (token != null) {
            JWT(token)
        } else {
            null
        }

        val memberId = jwtToken!!.subject
        if (member != null) {
            member.membershipID = memberId
            getPointsBalance(member)
        }
    }

    /**
     * API to get points balance
     * @param member
     */
    private fun getPointsBalance(member: Member) {
        // Same request as the no-argument overload, but with another prefix lookup, and the
        // balance is written into the given member. On success, restLoginSuccess reloads the page
        // and the indicator stays up until onPageFinished. A failure or an empty body hides the
        // indicator at once.
        val apiInterface = ApiServiceFactory.create(mContext!!)!!
        val observableProfile = apiInterface.getPointsBalance(StringLookup.lookup("18770")
                + AppContext.jWToken,
            AppSettings.formatLanguage(AppContext.languageCode))!!
        observableProfile.enqueue(object : Callback<Int> {
            override fun onFailure(call: Call<Int>, t: Throwable) {
                Logger.d(TAG, t.message ?: t.toString())
                LoadingIndicator.hide()
            }

            override fun onResponse(call: Call<Int>, response: Response<Int>) {
                val balance = response.body()
                if (balance == null) {
                    LoadingIndicator.hide()
                    return
                }
                member.pointsBalance = balance
                restLoginSuccess(member)
            }
        })
    }

    /**
     * Runs on every touch-down on the root view, so each touch restarts the 30-minute inactivity
     * window.
     */
    private fun restartInactivityMonitorTimer() {
        if (mInactivityTimer != null) {
            mInactivityTimer!!.cancel()
        }
        startInactivityMonitorTimerTask()
    }

    /**
     * Refreshes the member through the profile endpoint, using the JWT. A parsed Member continues
     * through setMember, getPointsBalance and restLoginSuccess, which reloads the page. A failure,
     * an unsuccessful response or an unparseable body hides the indicator and switches the
     * navigation to item 0.
     */
    private fun updateData() {
        LoadingIndicator.show()
        val apiInterface = ApiServiceFactory.create(mContext!!)!!
        val observableProfile = apiInterface.getProfile(StringLookup.lookup("18804")
                + AppContext.jWToken,
            AppSettings.formatLanguage(AppContext.languageCode))!!
        observableProfile.enqueue(object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                Logger.d(TAG, t.message ?: t.toString())
                LoadingIndicator.hide()
                // When LoadingIndicator.of(activity) returns null, the navigation is left
                // unchanged.
                LoadingIndicator.of(activity)?.run {
                    this.mSelectedItem = 0
                    this.updateNavigationView(this.mSelectedItem)

                }
            }

            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                val res = response.toString()
                Log.d(StringLookup.lookup("18609"), res)
                if (response.isSuccessful && response.body() != null) {
                    val `object` = MemberDataParser.parse(response.body()
                        .toString(), mContext)
                    if (`object` is Member) {
                        setMember(`object`)
                        // Returning here keeps the indicator up for the rest of the chain.
                        return
                    }
                }
                LoadingIndicator.hide()
                LoadingIndicator.of(activity)?.run {
                    this.mSelectedItem = 0
                    this.updateNavigationView(this.mSelectedItem)
                }
            }
        })
    }

    /**
     * Arguments of the navigation graph (ReservationDirections.actionWebview, or actionOffers for
     * the offers tab) name a page; its link comes from the URL provider of the web host in use.
     * Keys are read as the Directions and the calling screens write them.
     */
    private fun readNavArguments(bundle: Bundle) {
        // Which ordinal key is present decides the key set. When the first key is present, the
        // ordinal and the allow-navigation flag come from the plain keys; otherwise they come from
        // the alternate keys.
        val fromWebviewAction = bundle.containsKey(StringDecoder.decode("6J6"))
        // getInt yields 0 for a missing key, which selects CUSTOMER_SERVICE.
        val ordinal = bundle.getInt(StringDecoder.decode(if (fromWebviewAction) "6J6" else "6J6E"))
        // The ordinal must be in 0..19, or entries throws IndexOutOfBoundsException; for example,
        // 16 selects MODIFY_ROOM.
        val page = WebViewPages.entries[ordinal]
        val args = bundle.getBundle(StringDecoder.decode("6JD"))
        // A missing search becomes an empty HotelSearch, so the hotel pages always get one.
        val query = bundle.getParcelable<HotelSearch>(StringDecoder.decode("6Jq")) ?: HotelSearch()
        val dynamicUrl = bundle.getString(StringDecoder.decode("6Js"))
        mAllowNavigation = bundle.getBoolean(
            StringDecoder.decode(if (fromWebviewAction) "6Ju" else "6J6F"))
        // Returns the first non-null string stored under any of the given keys in the nested args
        // bundle, or null when that bundle is missing. MODIFY_ROOM uses this to accept either of
        // two key names for each value.
        fun arg(vararg keys: String) = keys.firstNotNullOfOrNull { args?.getString(StringDecoder.decode(it)) }
        // GrsUrlProvider serves every language setting except one fixed value, which switches to
        // SiwayUrlProvider.
        val urls: UrlProvider = if (!ReflectUtils.objectsEqual(LanguageManager.get().retrieve(), StringDecoder.decode("q6K6I")))
            GrsUrlProvider else SiwayUrlProvider
        // The when covers every enum entry, so a new page needs a branch here. GUEST_REGISTRATION
        // without a dynamic URL leaves mUrl null, and onCreate then needs mUrl to be non-null.
        mUrl = when (page) {
            WebViewPages.CUSTOMER_SERVICE -> urls.getCustomerServiceUrl()
            WebViewPages.PRIVACY_POLICY -> urls.getPrivacyPolicyUrl()
            WebViewPages.TERM_OF_USE -> urls.getTermsOfUseUrl()
            WebViewPages.OFFERS -> urls.getOffersUrl()
            WebViewPages.CREATE_ACCOUNT -> urls.getCreateAccountUrl()
            WebViewPages.EDIT_ACCOUNT -> urls.getEditProfileUrl()
            WebViewPages.MESSAGE_CENTER -> urls.getMessageCenterUrl()
            WebViewPages.DIGITAL_WALLET -> urls.getDigitalWalletUrl()
            WebViewPages.REDEEM_POINTS -> urls.getRedeemPointsUrl()
            WebViewPages.GIFT_CARDS -> urls.getGiftCardsUrl()
            WebViewPages.DONATE_TODAY -> urls.getDonateTodayUrl()
            WebViewPages.DONATE_THANK_YOU -> urls.getDonateTodayThankYouUrl()
            WebViewPages.AWARD_PROGRESS_TERMS_CONDITIONS -> urls.getAwardProgressTermsOfUseUrl(dynamicUrl)
            WebViewPages.FAVORITE_HOTEL -> urls.getHotelDetailsUrl(arg("654y"))
            // Both hotel-again pages call the same provider method with different argument keys;
            // only the last-viewed page passes the true flag.
            WebViewPages.LAST_VIEWED_HOTEL -> urls.getStayAtHotelAgainUrl(arg("65ms"), query, true)
            WebViewPages.STAY_AT_HOTEL_AGAIN -> urls.getStayAtHotelAgainUrl(arg("6a7"), query)
            WebViewPages.MODIFY_ROOM -> urls.getModifyRoomUrl(arg("656x", "65fp"), arg("656A", "65fi"))
            WebViewPages.TAXES_AND_FEES -> urls.getTaxesAndFeesUrl()
            WebViewPages.GUEST_REGISTRATION -> dynamicUrl?.let { urls.getGuestRegistrationUrl(it) }
            WebViewPages.HOTEL_COMPENDIUM -> urls.getHotelCompendiumUrl(arg("6593"))
        }?.toString()
    }

    /**
     * With no arguments, no URL is built and checkToCall is never reached, so nothing loads.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Clears Web Storage data, such as localStorage, left by earlier pages before this page
        // loads.
        WebStorage.getInstance().deleteAllData()
        mContext = activity
        // Inflated with a null parent, so no container layout params apply. The view is kept in
        // mView and returned later by onCreateView.
        mView = requireActivity().layoutInflater.inflate(R.layout.webview_fragment_layout,
            null)
        mWebView = mView!!.findViewById(R.id.webview_view)
        val mTitleTextView = mView!!.findViewById<TextView>(R.id.secondary_menu_title)
        // Only ACTION_DOWN restarts the inactivity timer; returning true consumes every event on
        // the root.
        mView!!.setOnTouchListener { _, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                restartInactivityMonitorTimer()
            }
            true
        }
        // Remote debugging of web content is enabled only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled(
            (requireActivity().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        mCookieManager = CookieManager.getInstance()
        val bundle = arguments
        if (bundle != null) {
            mTitle = bundle.getString(StringLookup.lookup("18805"))
            mTitleTextView.text = mTitle
            mUrl = bundle.getString(StringLookup.lookup("18806"))
            // mDomain is fixed here, whatever the arguments say.
            mDomain = StringLookup.lookup("18807")
            val isInternalRedirection = bundle.getBoolean(StringLookup.lookup("18808"), false)
            mAllowNavigation = bundle.getBoolean(StringLookup.lookup("18809"), true)
            // Navigation-graph arguments are read after the plain keys, so their URL and
            // allow-navigation flag replace the values just read.
            if (bundle.containsKey(StringDecoder.decode("6J6")) || bundle.containsKey(StringDecoder.decode("6J6E"))) {
                readNavArguments(bundle)
            }
            // Treats mUrl as a path and prefixes the domain. This runs after readNavArguments, so
            // it also applies to a URL from the provider.
            if (isInternalRedirection) {
                mUrl = mDomain + mUrl
            }
            if (mAllowNavigation) {
                mView!!.findViewById<View>(R.id.back_arrow_layout).visibility = View.VISIBLE
            } else {
                mView!!.findViewById<View>(R.id.back_arrow_layout).visibility = View.GONE
            }
            val closeButton = mView!!.findViewById<ImageButton>(R.id.webview_close)
            // Closing pops the fragment back stack when it has entries; otherwise it switches the
            // navigation to item 0.
            closeButton.setOnClickListener {
                LoadingIndicator.of(activity)?.run {
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStackImmediate()
                    } else {
                        mSelectedItem = 0
                        updateNavigationView(mSelectedItem)
                    }
                }
            }
            // A placeholder in the URL is replaced with the language code for the URL service;
            // mUrl must be non-null here.
            mUrl = mUrl!!.replace(StringLookup.lookup("18810"),
                AppContext.getLanguageCodeForGRS)
            checkToCall()
        }
        Log.d(StringLookup.lookup("18811"), StringLookup.lookup("18812"))
    }

    /**
     * Needs mUrl to be set, which onCreate does only when arguments are present. The close item
     * shows only on URLs that contain one of two markers, and clicking it runs updateData.
     * Returning false leaves the click unconsumed, so normal menu handling still runs.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.close_menu, menu)
        if (mUrl!!.contains(StringLookup.lookup("18815")) ||
            mUrl!!.contains(StringLookup.lookup("18816"))) {
            menu.findItem(R.id.close_menu_item).isVisible = true
            menu.findItem(R.id.close_menu_item).setOnMenuItemClickListener {
                updateData()
                false
            }
        } else {
            menu.findItem(R.id.close_menu_item).isVisible = false
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * Relies on onCreate having run, because mView must already exist; the same view instance is
     * returned each time.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Log.d(StringLookup.lookup("18818"), StringLookup.lookup("18819"))
        val backArrow = mView!!.findViewById<ImageButton>(R.id.webview_back_arrow_button)
        backArrow.setOnClickListener(View.OnClickListener {
            // With a loaded URL, one certain URL refreshes the member through updateData.
            // Otherwise the WebView's own history is used first, and the fragment leaves only when
            // no history is left.
            if (mWebView != null && mWebView!!.url != null) {
                if (mWebView!!.url!!.contains(StringLookup.lookup("18795"))) {
                    updateData()
                    return@OnClickListener
                }
                if (mWebView!!.canGoBack()) {
                    mWebView!!.goBack()
                    return@OnClickListener
                }
                LoadingIndicator.of(activity)?.run {
                    // The offers page never pops the back stack; it always switches the navigation
                    // to item 0.
                    if (supportFragmentManager.backStackEntryCount > 0
                        && !this@WebViewFragment.mTitle.equals(
                            this@WebViewFragment.getString(R.string.offers_web_view_title))) {
                        supportFragmentManager.getBackStackEntryAt(0).name
                        supportFragmentManager.popBackStackImmediate()
                    } else {
                        mSelectedItem = 0
                        updateNavigationView(mSelectedItem)
                    }
                }
                return@OnClickListener
            }
            val homeActivity = LoadingIndicator.of(activity)
            // With no URL committed yet, leaving works the same way as the close button.
            if (mWebView != null && mWebView!!.url == null) {
                homeActivity?.run {
                    Log.d(StringLookup.lookup("18796"), StringLookup.lookup("18797"))
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        supportFragmentManager.popBackStackImmediate()
                    } else {
                        mSelectedItem = 0
                        updateNavigationView(mSelectedItem)
                    }
                }
                return@OnClickListener
            }
            // Reached only when mWebView is null.
            homeActivity?.run {
                mSelectedItem = 0
                updateNavigationView(mSelectedItem)
            }
        })
        // Stays visible until onPageFinished or a failed request hides it.
        LoadingIndicator.show()
        return mView
    }

    /**
     * Clears the shared expired flag so a later instance doesn't open the login screen, and stops
     * both timers so no task fires for a detached fragment.
     */
    override fun onDetach() {
        super.onDetach()
        sIsSessionExpired = false
        if (mSessionTimer != null) {
            mSessionTimer!!.cancel()
        }
        if (mInactivityTimer != null) {
            mInactivityTimer!!.cancel()
        }
    }

    override fun onPause() {
        super.onPause()
        // A 30-minute background timer marks the session expired if the fragment stays paused that
        // long. The inactivity timer is stopped so it can't fire while paused.
        startScanTimerTask()
        if (mInactivityTimer != null) {
            mInactivityTimer!!.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // Expired session: the flag is cleared, the login activity starts and the host activity
        // finishes.
        if (sIsSessionExpired) {
            sIsSessionExpired = false
            startActivity(Intent(activity, LoginActivity::class.java))
            requireActivity().finish()
        } else {
            // Back within 30 minutes, so the pending expiry is cancelled.
            if (mSessionTimer != null) {
                mSessionTimer!!.cancel()
            }
            Log.d(StringLookup.lookup("18821"),
                StringLookup.lookup("18820") + mIsRecaptchaLaunched)
            if (mIsRecaptchaLaunched && mIsRecaptchaDismissed) {
                LoadingIndicator.hide()
            }
        }
        // Runs in both branches.
        startInactivityMonitorTimerTask()
    }

    /**
     * Inactivity Monitor
     */
    fun startInactivityMonitorTimerTask() {
        // Schedules one run after 1,800,000 ms, which is 30 minutes. Each call makes a new Timer
        // without cancelling the old one, so restartInactivityMonitorTimer cancels first, and
        // onResume relies on onPause having cancelled it.
        Log.d(StringLookup.lookup("18822"), StringLookup.lookup("18823"))
        mInactivityTimer = Timer()
        mInactivityTimer!!.schedule(InactivityMonitorTimerTask(), 1800000L)
    }

    /**
     * Timer tasks run on the Timer's own thread, so the navigation change is posted to the main
     * looper, where view updates must happen.
     */
    inner class InactivityMonitorTimerTask : TimerTask() {
        override fun run() {
            Handler(Looper.getMainLooper()).post {
                LoadingIndicator.of(activity)?.run {
                    mSelectedItem = 0
                    updateNavigationView(mSelectedItem)
                }
            }
        }
    }

    /**
     * Only sets the shared flag; the move to the login screen happens on the next onResume, on the
     * main thread.
     */
    private inner class SessionTimerTask : TimerTask() {
        override fun run() {
            sIsSessionExpired = true
        }
    }

    /**
     * To launch SessionTimerTask when the fragment goes to the background.
     */
    fun startScanTimerTask() {
        // One-shot run, 1,800,000 ms (30 minutes) after the pause.
        mSessionTimer = Timer()
        mSessionTimer!!.schedule(SessionTimerTask(), 1800000L)
    }

    /**
     * Repeats the cookie, URL and WebView setup of checkToCall, but through AsyncTask: the
     * one-second sleep runs in doInBackground and the rest runs in onPostExecute on the main
     * thread. A change to the setup steps has to be made in both places to keep them the same.
     */
    inner class WebViewTask : AsyncTask<Void, Void, Boolean>() {

        override fun onPreExecute() {
            mCookieManager = CookieManager.getInstance()
            mCookieManager!!.setAcceptCookie(true)
            mCookieManager!!.removeAllCookies(null)
            super.onPreExecute()
        }

        /**
         * onPostExecute ignores the returned value.
         */
        override fun doInBackground(vararg voids: Void): Boolean {
            SystemClock.sleep(1000)
            return false
        }

        override fun onPostExecute(aBoolean: Boolean) {
            var urlString: String
            urlString = Regex(StringLookup.lookup("18378")).replace(mDomain!!, StringLookup.lookup("18379"))
            val mobileUrlParams: String = StringLookup.lookup("18380") + AppContext.jWToken + ";"
            mCookieManager!!.setCookie(urlString, mobileUrlParams)
            val expirationCookie = StringLookup.lookup("18381")
            val mobileUrlParams2 = StringLookup.lookup("18382")
            if (Build.VERSION.SDK_INT > 20) {
                mCookieManager!!.setAcceptThirdPartyCookies(mWebView, true)
                mCookieManager!!.setCookie(urlString, mobileUrlParams2)
                if (checkSessionTokenAndMemberData()) {
                    mCookieManager!!.setCookie(urlString, mobileUrlParams)
                    mCookieManager!!.setCookie(urlString,
                        expirationCookie + mExpirationTime + ";")
                }
                mCookieManager!!.flush()
            } else {
                mCookieManager!!.setCookie(urlString, mobileUrlParams2)
                mCookieManager!!.setCookie(urlString,
                    expirationCookie + mExpirationTime + ";")
                CookieSyncManager.getInstance().sync()
            }
            mUrl += getMobileUrlParam(mUrl!!)
            if (!mUrl!!.contains(StringLookup.lookup("18383"))) {
                if (AppContext.member != null
                    && mUrl!!.lowercase(Locale.getDefault()).contains(StringLookup.lookup("18386"))) {
                    mUrl += StringLookup.lookup("18387")
                }
            }
            val webSettings = mWebView!!.settings
            webSettings.javaScriptEnabled = true
            mWebView!!.addJavascriptInterface(MyJavaScriptInterface(activity),
                StringLookup.lookup("18389"))
            webSettings.domStorageEnabled = true
            mWebView!!.webViewClient = BWIWebViewClient()
            mWebView!!.loadUrl(mUrl!!)
            mWebView!!.setOnTouchListener { _, _ -> true }
        }
    }

    /**
     * Keeps navigation inside the WebView, passes a few kinds of links to other apps, and manages
     * the touch lock, the page host and the loading indicator around each load.
     */
    inner class BWIWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Reads the cookies for mUrl, not for the clicked url.
            val cookies = mCookieManager!!.getCookie(mUrl)
            // Cookie values carry the session token, so only their presence is logged.
            Logger.d(TAG, StringLookup.lookup("18303")
                    + (cookies != null))
            // Returning false lets the WebView load URLs with this marker itself.
            if (url.contains(StringLookup.lookup("18304"))) {
                return false
            }
            // A matching link opens an email app through newEmailIntent, and the page reloads. If
            // the fragment has no activity, the link falls through to the checks below.
            if (url.startsWith(StringLookup.lookup("18305"))) {
                val activity = activity
                if (activity != null) {
                    val mailTo = MailTo.parse(url)
                    activity.startActivity(newEmailIntent(mailTo.to, mailTo.subject, mailTo.body, mailTo.cc))
                    view.reload()
                    return true
                }
            }
            // Links with this prefix go to an activity chosen by a fixed intent action; activity
            // must be non-null here.
            if (url.startsWith(StringLookup.lookup("18310"))) {
                val uri = Uri.parse(url)
                val intent = Intent(StringLookup.lookup("18311"), uri)
                activity!!.startActivity(intent)
                view.reload()
                return true
            }
            // URLs with a fixed ending go to an external activity through the fragment's
            // startActivity, and the page does not reload.
            if (url.endsWith(StringLookup.lookup("18312"))) {
                val uri = Uri.parse(url)
                val intent = Intent(StringLookup.lookup("18313"), uri)
                startActivity(intent)
                return true
            }
            Logger.i(TAG, StringLookup.lookup("18314")
                    + url)
            // Every other URL loads in the same WebView. Returning true stops the WebView's
            // default handling, so the page is not loaded twice.
            view.loadUrl(url)
            return true
        }

        /**
         * Acts only while the activity is alive and not finishing. The error type chooses a logged
         * message, and a dialog lets the user either proceed with the load or cancel it.
         */
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            if (activity != null && !activity!!.isFinishing) {
                val primaryError = error.primaryError
                val message = when (primaryError) {
                    SslError.SSL_NOTYETVALID -> StringLookup.lookup("18297")
                    SslError.SSL_EXPIRED -> StringLookup.lookup("18296")
                    SslError.SSL_IDMISMATCH -> StringLookup.lookup("18295")
                    SslError.SSL_UNTRUSTED -> StringLookup.lookup("18294")
                    else -> StringLookup.lookup("18293")
                }
                Logger.d(TAG, message)
                val dialog = AlertDialog.Builder(mContext)
                dialog.setMessage(StringLookup.lookup("18298"))
                dialog.setPositiveButton(StringLookup.lookup("18299")) { _, _ ->
                    handler.proceed()
                }
                dialog.setNegativeButton(StringLookup.lookup("18300")) { _, _ ->
                    handler.cancel()
                }
                dialog.create().show()
            }
        }

        /**
         * Each load clears mPageHost, so showHTML ignores calls until the page finishes, and it
         * locks touches until onPageFinished.
         */
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            Logger.d(TAG, StringLookup.lookup("18282"))
            mPageHost = null
            mWebView!!.setOnTouchListener { v, event -> return@setOnTouchListener true }
            // A URL without this marker becomes the redirect target that onPageFinished checks.
            if (!url.contains(StringLookup.lookup("18283"))) {
                mRedirectUrl = url
            }
            // Requests the Play in-app review flow on URLs that contain a marker, but only when
            // the stored referrer equals a fixed value, ignoring case. mContext must be the host
            // Activity for launchReviewFlow.
            if (url.contains(StringLookup.lookup("18284"))) {
                if (AppSettings.getReferrer() != null
                    && AppSettings.getReferrer().equals(StringLookup.lookup("18285"), true)) {
                    Log.d(StringLookup.lookup("18286"), StringLookup.lookup("18287"))
                    val manager: ReviewManager = ReviewManagerFactory.create(mContext!!)
                    val request = manager.requestReviewFlow()
                    request.addOnCompleteListener { request ->
                        if (request.isSuccessful) {
                            Log.d(StringLookup.lookup("18263"), StringLookup.lookup("18264"))
                            //the code for in app review.
                            val reviewInfo = request.result
                            val flow = manager.launchReviewFlow((mContext!! as Activity), reviewInfo)
                            // The flow completes whether or not the user left a review, so this
                            // log and event mark only that the flow ended.
                            flow.addOnCompleteListener {
                                Log.d(StringLookup.lookup("18270"), StringLookup.lookup("18271"))
                                AppSettings.trackEvent(StringLookup.lookup("18272"))
                            }
                            Log.d(StringLookup.lookup("18266"), StringLookup.lookup("18267"))
                        } else {
                            Log.d(StringLookup.lookup("18268"), StringLookup.lookup("18269"))
                        }
                    }
                }
            }
            super.onPageStarted(view, url, favicon)
        }

        /**
         * Hides the indicator and unlocks touches, because returning false lets the WebView handle
         * them again. It records the finished page's host for showHTML and then loads a fixed
         * follow-up URL into the view.
         */
        override fun onPageFinished(view: WebView, url: String) {
            Logger.d(TAG, StringLookup.lookup("18277"))
            LoadingIndicator.hide()
            mWebView!!.setOnTouchListener { view, event -> return@setOnTouchListener false }
            // When the remembered redirect target finishes, it is reset to a fixed value.
            if (url == mRedirectUrl) {
                mRedirectUrl = StringLookup.lookup("18278")
            }
            mPageHost = Uri.parse(url).host
            view.loadUrl(StringLookup.lookup("18279"))
            super.onPageFinished(view, url)
        }
    }

    /**
     * Serves both as the JavaScript bridge and as the login callback passed to LoginManager.login.
     */
    inner class MyJavaScriptInterface(
        private val ctx: Context?) : LoginListener {

        /**
         * The callback's scope is the fragment's lifecycleScope, which is tied to the fragment's
         * lifecycle rather than to its view.
         */
        override val scope: CoroutineScope
            get() = lifecycleScope

        /**
         * Called from page JavaScript on WebView's bridge thread, not on the main thread. It acts
         * only while mPageHost is the domain host or one of its subdomains, so pages from other
         * hosts never start a login. The first call whose HTML contains a marker starts one login
         * with the stored, decoded credentials.
         */
        @JavascriptInterface
        fun showHTML(html: String) {
            Log.d(StringLookup.lookup("18361"), StringLookup.lookup("18362"))
            if (!isDomainHost(mPageHost)) {
                return
            }
            if (html.contains(StringLookup.lookup("18363")) && !isLoginApiCalled) {
                if (AppContext.member != null) {
                    Logger.d(TAG, StringLookup.lookup("18364")
                            + AppContext.member!!.membershipID + StringLookup.lookup("18365"))
                } else {
                    Logger.d(TAG, StringLookup.lookup("18366"))
                }
                // Set before the credentials are read, so even a missing credential pair uses up
                // the single attempt.
                isLoginApiCalled = true
                val preferences = PreferenceManager.getDefaultSharedPreferences(AppContext.context)
                val encryptedUserName = PreferenceUtils.getString(preferences,
                    StringLookup.lookup("18367"),
                    null)
                val encryptedUserPassword = PreferenceUtils.getString(preferences,
                    StringLookup.lookup("18368"),
                    null)
                if (encryptedUserName != null && encryptedUserPassword != null) {
                    val userName = AppSettings.decode(encryptedUserName)
                    val password = AppSettings.decode(encryptedUserPassword)
                    // The login-process flag is set whenever both stored values exist, even when
                    // decoding then yields null and no login is made.
                    AppContext.setLoginProcess(true)
                    if (userName != null && password != null) {
                        // This object receives the result: success goes on to getProfileData, an
                        // error response hides the indicator, and a failure is only logged.
                        LoginManager.login(userName, password, mContext!!, this)
                    }
                }
            } else if (html.contains(StringLookup.lookup("18369"))) {
                Logger.d(TAG, StringLookup.lookup("18370"))
            }
        }

        override fun onLoginErrorResponse() {
            Log.d(TAG, StringLookup.lookup("18357"))
            LoadingIndicator.hide()
        }

        override fun onLoginFailure() {
            Log.d(TAG, StringLookup.lookup("18358"))
        }

        override fun onLoginSuccessResponse() {
            Log.d(TAG, StringLookup.lookup("18359"))
            getProfileData()
        }
    }

    /**
     * The web pages the app opens. Screens pass a page by its ordinal: the offers tab's default
     * page 3 is OFFERS.
     */
    enum class WebViewPages {
        /**
         * Ordinal 0, also the page chosen when a navigation bundle has no ordinal value. Entries
         * are matched by position, so inserting or reordering entries changes which page every
         * caller's ordinal opens.
         */
        CUSTOMER_SERVICE,
        PRIVACY_POLICY,
        TERM_OF_USE,
        OFFERS,
        CREATE_ACCOUNT,
        EDIT_ACCOUNT,
        MESSAGE_CENTER,
        DIGITAL_WALLET,
        REDEEM_POINTS,
        GIFT_CARDS,
        DONATE_TODAY,
        DONATE_THANK_YOU,
        AWARD_PROGRESS_TERMS_CONDITIONS,
        FAVORITE_HOTEL,
        LAST_VIEWED_HOTEL,
        STAY_AT_HOTEL_AGAIN,
        MODIFY_ROOM,
        TAXES_AND_FEES,
        GUEST_REGISTRATION,
        /**
         * Ordinal 19, the last valid index for readNavArguments.
         */
        HOTEL_COMPENDIUM
    }

    companion object {
        /**
         * Kept in the companion, so all instances of the fragment share one flag. It is set on a
         * Timer thread and read and cleared on the main thread.
         */
        private var sIsSessionExpired = false
        val TAG: String = StringLookup.lookup("18760")

        /**
         * Used to create new instance.
         * @param title Title to show.
         * @param url   Url to load inside web view.
         * @return Fragment object.
         */
        @JvmStatic
        fun newInstance(title: String?, url: String?, navType: String?, moveToHelp: Boolean,
                        allowNavigation: Boolean): WebViewFragment {
            // Stores each value under a fixed key in a new arguments bundle, which is set before
            // the fragment is attached, as done here.
            val fragment = WebViewFragment()
            val bundle = Bundle()
            bundle.putString(StringLookup.lookup("18315"), title)
            bundle.putString(StringLookup.lookup("18316"), url)
            bundle.putString(StringLookup.lookup("18317"), navType)
            bundle.putBoolean(StringLookup.lookup("18318"), moveToHelp)
            bundle.putBoolean(StringLookup.lookup("18319"), allowNavigation)
            fragment.arguments = bundle
            return fragment
        }
    }
}
