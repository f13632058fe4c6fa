/*
 * Gathers app-wide helpers in one singleton: brand logo data loaded from a bundled JSON asset into
 * MainApplication.brandImageUrls, reservation grouping and sorting, text and address formatting,
 * image loading through Glide, session clearing and FCM token registration with the backend. State
 * is shared through MainApplication and this object's own fields. dateUtils must be set by
 * initDateUtils before groupReservationsByStatus runs, and loadBrandImageUrls must have published
 * the brand map before getBrandLogoUrl can return a brand-specific URL. Both FCM methods check a
 * remote config flag, the stored membership id and the notification setting. They then log an
 * analytics event and enqueue an asynchronous Retrofit call whose callbacks record the outcome in
 * default shared preferences. Literal strings throughout come from StringDecoder.decode.
 */
package app.auth.refresh

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceManager

import com.calritia.android.fragments.LoggedInHomeFragment
import com.calritia.android.fragments.LoginFragment
import com.calritia.android.fragments.dialogs.GenericDialogFragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.firebase.messaging.FirebaseMessaging

import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.security.SecureRandom
import java.text.ParseException
import java.util.Collections
import java.util.Date
import java.util.Locale

import okhttp3.ResponseBody

import org.json.JSONArray

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.booking.model.BrandConfig
import app.booking.model2.ResortInfo
import app.adapter.ReservationTab as ReservationStatus
import app.auth.crypto.CredentialCipher
import app.auth.di.AuthManager
import com.app.build.MainApplication
import app.build.R
import app.common3.ReflectUtils
import app.config.ConfigKey
import app.events.ApiClient
import app.navigation.directions.models.Reservation
import app.navigation.dialogs.MainActivity
import app.services.RemoteConfigManager
import app.strings.StringDecoder

@Suppress("SameParameterValue")
object HotelUtils {

    /**
     * Log tag shared by every log call in this object, including those inside the network
     * callbacks.
     */
    val TAG: String = StringDecoder.decode("6pUW")
    /**
     * Date formatter used by groupReservationsByStatus, which dereferences it with !!, so that
     * method throws NullPointerException until initDateUtils has run.
     */
    @JvmStatic
    var dateUtils: HotelDateFormatter? = null
    /**
     * This flag, isSearchHotelFromCalendar and mConfirmationNumber are process-wide mutable values
     * kept for the life of the app; no method of this object reads or writes them.
     */
    @JvmStatic
    var isChatScreeLaunched = false
    @JvmStatic
    var isSearchHotelFromCalendar = false
    @JvmStatic
    var mConfirmationNumber: String? = null

    @JvmStatic
    fun initDateUtils() {
        // Replaces any earlier formatter, so calling it again after the stored language changes
        // makes later parsing use the new locale.
        dateUtils = HotelDateFormatter(Locale(MainApplication.localeLanguageModule.retrieve()))
    }

    /**
     * Returns true for both null and a collection with no elements.
     */
    fun <T> isEmpty(coll: Collection<T>?): Boolean = coll.isNullOrEmpty()

    /**
     * Reads the bundled brand_image_urls.json asset, an array of objects whose keys map to
     * per-brand objects, and publishes the result as MainApplication.brandImageUrls for
     * getBrandLogoUrl to read.
     */
    fun loadBrandImageUrls() {
        try {
            val brandImageUrls = HashMap<String, BrandConfig>()
            // Each decoded string is a field name looked up in a brand object; an absent field
            // leaves that BrandConfig property at whatever BrandConfig() sets it to.
            val bc = StringDecoder.decode("6p77")
            val pt = StringDecoder.decode("6p7s")
            val bn = StringDecoder.decode("6p7m")
            val tn = StringDecoder.decode("6p79")
            val epfc = StringDecoder.decode("6p7K")
            val epbc = StringDecoder.decode("6p74")
            val clil = StringDecoder.decode("6p73")
            val plil = StringDecoder.decode("6p7J")
            val hlil = StringDecoder.decode("6p7a")
            val mlil = StringDecoder.decode("6p7o")
            val mpi = StringDecoder.decode("6p7V")
            val mpti = StringDecoder.decode("6p7f")
            // Every key of one array element gets its own BrandConfig, so brands listed together
            // keep their own values.
            MainApplication.context.assets.open("brand_image_urls.json").bufferedReader().use { jsonStr ->
                val jsonArr = JSONArray(jsonStr.readText())
                for (i in 0 until jsonArr.length()) {
                    val jsonObj = jsonArr.getJSONObject(i)
                    for (key in jsonObj.keys()) {
                        val brandConfig = BrandConfig()
                        val keyObj = jsonObj.getJSONObject(key)
                        if (keyObj.has(mpti)) brandConfig.markerPinTopImage = keyObj.getString(mpti)
                        if (keyObj.has(mpi)) brandConfig.markerPinImage = keyObj.getString(mpi)
                        if (keyObj.has(mlil)) brandConfig.markerLogoImage = keyObj.getString(mlil)
                        if (keyObj.has(hlil)) brandConfig.horizontalLogoImage = keyObj.getString(hlil)
                        if (keyObj.has(plil)) brandConfig.portalLogoImage = keyObj.getString(plil)
                        if (keyObj.has(clil)) brandConfig.cardCornerLogoImage = keyObj.getString(clil)
                        if (keyObj.has(epbc)) brandConfig.expandedPinBorderColor = keyObj.getString(epbc)
                        if (keyObj.has(epfc)) brandConfig.expandedPinFontColor = keyObj.getString(epfc)
                        if (keyObj.has(tn)) brandConfig.tollFreeNumber = keyObj.getString(tn)
                        if (keyObj.has(bn)) brandConfig.brandName = keyObj.getString(bn)
                        if (keyObj.has(pt)) brandConfig.plainTextToBeRemoved = keyObj.getString(pt)
                        if (keyObj.has(bc)) brandConfig.brandCode = keyObj.getString(bc)
                        // A key that appears again in a later array element replaces the earlier
                        // entry, so the last occurrence wins.
                        brandImageUrls[key] = brandConfig
                    }
                }
                // The shared map is assigned only after every element parsed, so a failure partway
                // leaves the previously published map, or null, in place.
                MainApplication.brandImageUrls = brandImageUrls
            }
        } catch (ignore: Exception) {
            // Any exception, such as a missing asset, malformed JSON or a brand value that is not
            // an object, ends up here; it is logged with its cause and message and not rethrown.
            MainApplication.loggingModule.error(TAG, StringDecoder.decode("6p7N"),
                mutableMapOf(StringDecoder.decode("6p7I") to ignore.cause,
                    StringDecoder.decode("6p7Z") to ignore.message))
        }
    }

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        // Looks only at the currently active network; when there is none, getNetworkCapabilities
        // returns null and the result is false.
        val cm = context.getSystemService(StringDecoder.decode("6pu0")) as ConnectivityManager
        val activeNetwork = cm.getNetworkCapabilities(cm.activeNetwork)
        // NET_CAPABILITY_INTERNET means the network is set up to reach the internet, not that any
        // server was actually contacted.
        return (activeNetwork != null && activeNetwork.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET))
    }

    @JvmStatic
    fun sanitizeHotelName(hotelName: String): String {
        // Applies eleven literal replacements in the given order, each to every occurrence, so a
        // later pair sees the text produced by earlier ones, then trims.
        var sanitized: String = hotelName
            .replace(StringDecoder.decode("6pUL"), StringDecoder.decode("6pUc"))
            .replace(StringDecoder.decode("6pUb"), StringDecoder.decode("6pUY"))
            .replace(StringDecoder.decode("6pUG"), StringDecoder.decode("6pUl"))
            .replace(StringDecoder.decode("6pU2"), StringDecoder.decode("6pU5"))
            .replace(StringDecoder.decode("6pUe"), StringDecoder.decode("6pUC"))
            .replace(StringDecoder.decode("6pUS"), StringDecoder.decode("6pUx"))
            .replace(StringDecoder.decode("6pUA"), StringDecoder.decode("6pUP"))
            .replace(StringDecoder.decode("6pUp"), StringDecoder.decode("6pUi"))
            .replace(StringDecoder.decode("6pU1"), StringDecoder.decode("6pUX"))
            .replace(StringDecoder.decode("6pUk"), StringDecoder.decode("6pUz"))
            .replace(StringDecoder.decode("6pU0"), StringDecoder.decode("6pUO")).trim()
        // Each check looks only at the start or end, but the replace that follows rewrites every
        // occurrence anywhere in the name. The checks run in sequence, so one rewrite can change
        // which later check matches.
        if (sanitized.startsWith(StringDecoder.decode("6pUR")))
            sanitized = sanitized.replace(StringDecoder.decode("6pUn"), StringDecoder.decode("6pU8"))
        if (sanitized.startsWith(StringDecoder.decode("6pUB")))
            sanitized = sanitized.replace(StringDecoder.decode("6pUv"), StringDecoder.decode("6pUt"))
        if (sanitized.startsWith(StringDecoder.decode("6pUj")))
            sanitized = sanitized.replace(StringDecoder.decode("6puM"), StringDecoder.decode("6pu6"))
        if (sanitized.startsWith(StringDecoder.decode("6puq")))
            sanitized = sanitized.replace(StringDecoder.decode("6puD"), StringDecoder.decode("6puU"))
        if (sanitized.startsWith(StringDecoder.decode("6puu")))
            sanitized = sanitized.replace(StringDecoder.decode("6pu7"), StringDecoder.decode("6pus"))
        if (sanitized.endsWith(StringDecoder.decode("6pum")))
            sanitized = sanitized.replace(StringDecoder.decode("6pu9"), StringDecoder.decode("6puK"))
        return sanitized.trim()
    }

    @JvmStatic
    fun hasActivityForIntent(context: Context): Boolean {
        // Builds an implicit intent with a fixed action and no data; the result is true when at
        // least one activity resolves for it.
        val intent = Intent(StringDecoder.decode("6pu1"))
        val activities = context.packageManager.queryIntentActivities(intent, 0)
        return activities.size > 0
    }

    @JvmStatic
    fun mapCurrencyCode(currencyText: String): String {
        // Returns one of two fixed replacements when currencyText equals one of two fixed inputs,
        // and otherwise hands the input back unchanged, so unknown codes pass through.
        return when {
            ReflectUtils.objectsEqual(currencyText, StringDecoder.decode("6puo")) -> {
                StringDecoder.decode("6puV")
            }
            ReflectUtils.objectsEqual(currencyText, StringDecoder.decode("6puf")) -> {
                StringDecoder.decode("6puI")
            }
            else -> currencyText
        }
    }

    @JvmStatic
    fun getBrandLogoUrl(brandName: String?): String {
        // Prefix put in front of the stored portal logo path to form the returned URL.
        val s4 = StringDecoder.decode("6pu4")
        // Uses the brand's portalLogoImage when the map is loaded and contains brandName;
        // otherwise takes a fixed string.
        var image = if (MainApplication.brandImageUrls != null) {
            if (MainApplication.brandImageUrls!!.containsKey(brandName)) {
                s4 + MainApplication.brandImageUrls!![brandName]!!.portalLogoImage
            } else {
                StringDecoder.decode("6pu3")
            }
        } else {
            StringDecoder.decode("6pu3")
        }
        // When the chosen value is empty and the map is loaded, the portal logo of the entry under
        // a fixed default key is used; that entry must exist, or the !! throws
        // NullPointerException.
        if (MainApplication.brandImageUrls != null && image.isEmpty()) {
            image = s4 + MainApplication.brandImageUrls!![StringDecoder.decode("6puJ")]!!.portalLogoImage
        }
        return image
    }

    @JvmStatic
    fun isAppInstalled(): Boolean {
        // getPackageInfo throws NameNotFoundException for a package that is not installed, which
        // becomes false; any other exception propagates.
        val packageName = StringDecoder.decode("6puk")
        val packageManager = MainApplication.context.packageManager
        return try {
            @Suppress("DEPRECATION")
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun generateRandomNumber(length: Int): Long {
        // Builds the number as ASCII digits and parses them. Example for length 3: the first digit
        // comes from 1..9 and the next two from 0..9, so the result lies in 100..999. length must
        // be at least 1, or result[0] throws. Up to 18 digits always fit in a Long; 19 digits can
        // exceed Long.MAX_VALUE and 20 or more always do, and then toLong throws
        // NumberFormatException.
        val random = SecureRandom()
        val result = ByteArray(length)
        // first digit is never zero so the number keeps its length
        result[0] = (random.nextInt(9) + '1'.code).toByte()
        for (i in 1 until length) result[i] = (random.nextInt(10) + '0'.code).toByte()
        return String(result, Charsets.UTF_8).toLong()
    }

    /**
     * Clears the stored user data and session state
     */
    fun clearUserData() {
        // Removes one key and writes it with commit, which is synchronous, so the removal is
        // stored before the logged-in state is reset below.
        val preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val editor = preferences.edit()
        editor.remove(StringDecoder.decode("6p7U"))
        // Saved credentials survive only when keep-me-signed-in is set.
        if (!RemoteConfigManager.get().applicationPreferences.keepMeSignedIn()) {
            RemoteConfigManager.get().applicationPreferences.clearCredentials()
        }
        editor.commit()
        // After preferences are written, the logged-in flag, cached account details and
        // authentication preferences are reset, in that order.
        MainActivity.setUserLoggedIn(false)
        MainApplication.saveAccountDetails(null)
        AuthManager.get().authenticationRepository.authenticationPreferences.clearPreferences()
    }

    @JvmStatic
    fun saveBiometricCredentials(username: String, password: String) {
        try {
            // Both values are encrypted before anything is stored, so a null from either
            // encryption leaves both saved values unchanged rather than storing only one;
            // exceptions are logged and swallowed.
            val cipher = CredentialCipher()
            val encryptedUsername = cipher.encrypt(username)
            val encryptedPassword = cipher.encrypt(password)
            if (encryptedUsername == null || encryptedPassword == null) {
                Log.e(TAG, "Failed to encrypt credentials for biometric login.")
            } else {
                RemoteConfigManager.get().applicationPreferences.saveUsername(encryptedUsername)
                RemoteConfigManager.get().applicationPreferences.savePassword(encryptedPassword)
            }
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode("6put"), e)
        }
    }

    @JvmStatic
    fun mapLanguageCode(languageCode: String): String {
        // Maps six fixed language codes to their counterparts; any other input gets the same
        // result as the second mapping.
        return when (languageCode) {
            StringDecoder.decode("6puA") -> StringDecoder.decode("6pup")
            StringDecoder.decode("6pux") -> StringDecoder.decode("6puP")
            StringDecoder.decode("6puC") -> StringDecoder.decode("6puS")
            StringDecoder.decode("6pul") -> StringDecoder.decode("6pu2")
            StringDecoder.decode("6puY") -> StringDecoder.decode("6puG")
            StringDecoder.decode("6pu5") -> StringDecoder.decode("6pue")
            else -> StringDecoder.decode("6puP")
        }
    }

    @JvmStatic
    fun buildMapUri(latitude: String, longitude: String): String {
        // Latitude and longitude are passed in without validation, joined by a fixed prefix and
        // separator, and percent-encoded by Uri.Builder as one query value.
        return Uri.Builder()
            .scheme(StringDecoder.decode("6puw"))
            .authority(StringDecoder.decode("6puE"))
            .appendPath(StringDecoder.decode("6pug"))
            .appendQueryParameter(StringDecoder.decode("6pud"), StringDecoder.decode("6puF") + latitude + StringDecoder.decode("6puH") + longitude)
            .build()
            .toString()
    }

    @JvmStatic
    fun groupReservationsByStatus(list: List<Reservation>): Map<Int, MutableList<Reservation>> {
        // Sorts each reservation into one of three lists and returns them keyed by
        // ReservationStatus ordinal; all three keys are always present, even when a list is empty.
        val upComingList: MutableList<Reservation> = ArrayList()
        val pastList: MutableList<Reservation> = ArrayList()
        val cancelledList: MutableList<Reservation> = ArrayList()
        var reservationStatus: ReservationStatus? = null
        var date: Date?
        var reservation: Reservation
        var checkinDate: String?
        for (element in list) {
            reservation = element
            // Reset for each element, so a status left from the previous reservation cannot carry
            // over when parsing fails.
            reservationStatus = null
            try {
                checkinDate = reservation.checkinDate
                // dateUtils must be set by initDateUtils first. A missing check-in date parses as
                // "", which throws ParseException, so such a stay is listed as past.
                date = HotelUtils.dateUtils!!.mHotelReviewYearMonthDayFormat.parse(checkinDate ?: "")
                // The upcoming test is made on the check-in date after HotelDateFormatter.addDays
                // applies minimumNights, not on the raw check-in date.
                date = HotelDateFormatter.addDays(date, reservation.minimumNights)
                reservationStatus = if (HotelDateFormatter.isAfterYesterday(date)) ReservationStatus.UPCOMING else ReservationStatus.PAST
            } catch (e: ParseException) {
                Log.e(TAG, StringDecoder.decode("6pUE"), e)
            }
            // A cancel number wins over dates, so a cancelled stay lands in the cancelled list
            // even if its dates lie ahead; without one, anything not marked UPCOMING, including a
            // failed parse, goes to past.
            if (reservation.cancelNumber != null) {
                cancelledList.add(reservation)
            } else if (reservation.cancelNumber == null && reservationStatus == ReservationStatus.UPCOMING) {
                upComingList.add(reservation)
            } else {
                pastList.add(reservation)
            }
        }
        // Lookups in the result must use ReservationStatus ordinals, the same int that
        // sortReservations takes as its type.
        val reservationMap: MutableMap<Int, MutableList<Reservation>> = HashMap()
        reservationMap[ReservationStatus.UPCOMING.ordinal] = upComingList
        reservationMap[ReservationStatus.PAST.ordinal] = pastList
        reservationMap[ReservationStatus.CANCELLED.ordinal] = cancelledList
        return reservationMap
    }

    /**
     * Sorts the given list in place; type is compared with ReservationStatus.UPCOMING.ordinal,
     * matching the keys produced by groupReservationsByStatus.
     */
    @JvmStatic
    fun sortReservations(list: MutableList<Reservation>?, type: Int) {
        // Upcoming reservations sort by checkinDate ascending and all others descending. A null
        // checkinDate sorts as "".
        Collections.sort(list) { r1: Reservation, r2: Reservation ->
            if (type == ReservationStatus.UPCOMING.ordinal)
                ReflectUtils.compareStrings(r1.checkinDate.orEmpty(), r2.checkinDate.orEmpty())
            else
                ReflectUtils.compareStrings(r2.checkinDate.orEmpty(), r1.checkinDate.orEmpty())
        }
    }

    @JvmStatic
    fun showErrorDialog(fragment: Fragment, title: String?, message: String?) {
        // Uses the fragment's child fragment manager, so the dialog belongs to that fragment
        // rather than to its activity.
        showErrorDialog(fragment.childFragmentManager, title, message)
    }

    @JvmStatic
    fun showErrorDialog(fragmentManager: FragmentManager?, title: String?, message: String?) {
        // The dialog is built even when fragmentManager is null, but it is shown only when a
        // manager is given.
        val dialog = GenericDialogFragment.newInstance(title, message, null)
        if (fragmentManager != null) {
            dialog.show(fragmentManager, StringDecoder.decode("6p7M"))
        }
    }

    @JvmStatic
    fun getResortAddress(mResortSummary: ResortInfo): String {
        // Falls back to latitude and longitude joined by a fixed separator when address1, city,
        // stateCode, postalCode or countryCode is empty, or when postalCode lacks a fixed
        // substring. Otherwise it joins the parts with fixed separators and keeps postalCode only
        // up to its first '-' character.
        return if (TextUtils.isEmpty(mResortSummary.address1) || TextUtils.isEmpty(mResortSummary.city) || TextUtils.isEmpty(mResortSummary.stateCode) || TextUtils.isEmpty(mResortSummary.postalCode) || !mResortSummary.postalCode!!.contains(StringDecoder.decode("6puN")) || TextUtils.isEmpty(mResortSummary.countryCode)) {
            mResortSummary.getLatitude().toString() + StringDecoder.decode("6puQ") + mResortSummary.getLongitude()
        } else mResortSummary.address1 + StringDecoder.decode("6puh") + mResortSummary.city + StringDecoder.decode("6puh") + mResortSummary.stateCode + StringDecoder.decode("6puy") + mResortSummary.postalCode!!.substring(0, mResortSummary.postalCode!!.indexOf('-')) + StringDecoder.decode("6puh") + mResortSummary.countryCode
    }

    @Suppress("unused")
    val localIpAddress: String?
        @JvmStatic get() {
            // Walks every interface and address and overwrites ipAddress on each non-loopback
            // match, so the last one found is returned, IPv4 or IPv6 alike; the result is null
            // when none is found or when listing interfaces throws SocketException.
            var ipAddress: String? = null
            try {
                val interfaces = NetworkInterface.getNetworkInterfaces()
                while (interfaces.hasMoreElements()) {
                    val addresses = interfaces.nextElement().inetAddresses
                    while (addresses.hasMoreElements()) {
                        val address: InetAddress = addresses.nextElement()
                        if (!address.isLoopbackAddress) {
                            ipAddress = address.hostAddress.toString()
                            Log.i("Here is the Address", ipAddress)
                        }
                    }
                }
            } catch (ex: SocketException) {
                Log.e(LoginFragment.TAG, StringDecoder.decode("6puc") + ex)
            }
            return ipAddress
        }

    fun registerFCMToken(token: String) {
        // Proceeds only when the push notification config flag is on, a membership id is known and
        // non-empty, and notifications are enabled for the app; otherwise it returns silently.
        if (!RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.PUSH_NOTIFICATION)) return
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val membershipId = MainApplication.accountDetails?.userProfile?.membershipId
            ?: return
        if (membershipId.isEmpty() || !NotificationManagerCompat.from(
                MainApplication.context,
            ).areNotificationsEnabled()
        ) return
        val params = mutableMapOf<String, Any?>(StringDecoder.decode("6p7d") to membershipId)
        // The analytics event is logged before the request is built, so it is recorded even when
        // ApiClient or its service is null and nothing is sent.
        MainApplication.applicationModule.firebaseRepository.logEvent(eventName = StringDecoder.decode("6p7L"), params = params)
        // The call runs asynchronously; prefs was read beforehand so the callback can store the
        // registered flag on success.
        ApiClient.getInstance(MainApplication.context)?.apiService?.registerFCMToken(membershipId, token, StringDecoder.decode("6p7c"))?.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    MainApplication.loggingModule.info(TAG, StringDecoder.decode("6pUM"))
                    prefs.edit().putBoolean(StringDecoder.decode("6pU6"), true).apply()
                } else {
                    // Failures are only logged, with the path, status code and error body; the
                    // stored flag is left unchanged and nothing retries.
                    MainApplication.loggingModule.error(
                        TAG, call.request().url.encodedPath + StringDecoder.decode("6pUq"),
                        mutableMapOf(StringDecoder.decode("6pUD") to response.code(),
                                StringDecoder.decode("6pUU") to response.errorBody())
                    )
                }
            }
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                MainApplication.loggingModule.error(
                    TAG, call.request().url.encodedPath + StringDecoder.decode("6pD8"),
                    mutableMapOf(StringDecoder.decode("6pDB") to t.cause, StringDecoder.decode("6pDv") to t.message)
                )
            }
        })
    }

    fun unRegisterFCMToken(token: String) {
        // Gated on the OKTA config flag rather than PUSH_NOTIFICATION, and it continues only when
        // notifications are disabled, the opposite of the check in registerFCMToken.
        if (!RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) return
        val prefs = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val membershipId = MainApplication.accountDetails?.userProfile?.membershipId
            ?: return
        if (membershipId.isEmpty() || NotificationManagerCompat.from(
                MainApplication.context,
            ).areNotificationsEnabled()
        ) return
        val params = mutableMapOf<String, Any?>(StringDecoder.decode("6p7Y") to membershipId)
        MainApplication.applicationModule.firebaseRepository.logEvent(eventName = StringDecoder.decode("6p7G"), params = params)
        ApiClient.getInstance(MainApplication.context)?.apiService?.unRegisterFCMToken(membershipId, token, StringDecoder.decode("6p7l"))?.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    MainApplication.loggingModule.info(TAG, StringDecoder.decode("6pU3"))
                    // On success a stored boolean flag is set to false; failures are logged and
                    // leave it unchanged.
                    prefs.edit().putBoolean(StringDecoder.decode("6pUJ"), false).apply()
                } else {
                    MainApplication.loggingModule.error(
                        TAG, call.request().url.encodedPath + StringDecoder.decode("6pUa"),
                        mutableMapOf(StringDecoder.decode("6pUo") to response.code(), StringDecoder.decode("6pUV") to response.errorBody())
                    )
                }
            }
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                MainApplication.loggingModule.error(
                    TAG, call.request().url.encodedPath + StringDecoder.decode("6pUs"),
                    mutableMapOf(StringDecoder.decode("6pUm") to t.cause, StringDecoder.decode("6pU9") to t.message)
                )
            }
        })
    }

    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    fun fetchNewFCMToken(onTokenFetched: (String?) -> Unit = {}) {
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val newToken = task.result
                    Log.d(TAG, StringDecoder.decode("6pUF"))
                    onTokenFetched(newToken)
                } else {
                    Log.e(TAG, StringDecoder.decode("6pUH"), task.exception)
                    onTokenFetched(null)
                }
            }
    }

    // compares the major, minor and patch parts of two versions
    private fun isVersionOlder(current: String, expected: String): Boolean {
        // Example: parts 2, 5, 1 against 2, 10, 0 have equal majors, then 5 < 10, so the result is
        // true; equal versions give false. Each side must split into at least three numeric parts,
        // or parsing or indexing throws; parts past the third are ignored.
        val str = StringDecoder.decode("6puR")
        val cv = current.split(str)
        val ev = expected.split(str)
        return  Integer.parseInt(cv[0]) < Integer.parseInt(ev[0])
                || Integer.parseInt(cv[0]) == Integer.parseInt(ev[0]) && Integer.parseInt(cv[1]) < Integer.parseInt(ev[1])
                || Integer.parseInt(cv[0]) == Integer.parseInt(ev[0]) && Integer.parseInt(cv[1]) == Integer.parseInt(ev[1]) && Integer.parseInt(
            cv[2]) < Integer.parseInt(ev[2])
    }

    fun needsForceUpdate(forceUpdateVersion: String): Boolean {
        // Compares a fixed version string against forceUpdateVersion, so the answer depends only
        // on the argument; true means the fixed version is older.
        return isVersionOlder(StringDecoder.decode("6p7F"), forceUpdateVersion)
    }

    fun loadImage(
        imageView: ImageView,
        imageURL: String? = null,
        @DrawableRes placeholderRes: Int = R.drawable.bw_loading,
        skipMemoryCache: Boolean = false,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    ) {
        val context: Context = imageView.context
        // A null URL starts no request, so the view keeps whatever it showed before;
        // Glide.with(context) ties the load to that context's lifecycle.
        imageURL?.let {
            Glide
                .with(context)
                .load(it)
                .fallback(placeholderRes)
                .transition(DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(skipMemoryCache)
                .diskCacheStrategy(diskCacheStrategy)
                .into(imageView)
        }
    }

    fun loadImage(
        imageView: ImageView,
        @DrawableRes imageRes: Int,
        skipMemoryCache: Boolean = false,
        diskCacheStrategy: DiskCacheStrategy = DiskCacheStrategy.ALL
    ) {
        // Same caching and cross-fade options as the URL overload, but for a drawable resource id.
        Glide.with(imageView.context)
            .load(imageRes)
            .transition(DrawableTransitionOptions.withCrossFade())
            .skipMemoryCache(skipMemoryCache)
            .diskCacheStrategy(diskCacheStrategy)
            .into(imageView)
    }

    /**
     * The default onFailure hides the view and collapses it to zero size; the default onSuccess
     * shows it at full width with wrap-content height and FIT_CENTER scaling. Both defaults act on
     * the imageView argument.
     */
    fun loadImageWithListener(
        context: Context,
        imageView: ImageView?,
        imageUrl: GlideUrl,
        onFailure: () -> Unit = {
            imageView?.visibility = View.GONE
            imageView?.layoutParams?.height = 0
            imageView?.layoutParams?.width = 0
            imageView?.requestLayout()
        },
        onSuccess: () -> Unit = {
            imageView?.visibility = View.VISIBLE
            imageView?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            imageView?.layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
            imageView?.scaleType = ImageView.ScaleType.FIT_CENTER
            imageView?.requestLayout()
        }
    ) {
        // A null imageView starts no load, and neither callback runs.
        imageView?.let {
            Glide.with(context)
                .load(imageUrl)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(e : GlideException?,
                                              model : Any?,
                                              target : Target<Drawable> ,
                                              isFirstResource : Boolean) : Boolean {
                        onFailure.invoke()
                        // Returning true tells Glide the failure is handled, so it does not set an
                        // error drawable on the target.
                        return true
                    }
                    override fun onResourceReady(resource : Drawable , model : Any , target : Target<Drawable>? ,
                                                 dataSource : DataSource , isFirstResource : Boolean) : Boolean {
                        onSuccess.invoke()
                        // Returning false lets Glide go on and place the drawable into the view
                        // after onSuccess has run.
                        return false
                    }
                })
                .into(it)
        }
	}

	/**
	 * Declared inside the object, so it is callable only where HotelUtils is in receiver scope,
	 * such as within this object or a with(HotelUtils) block.
	 */
	fun TextView.addImage(atText : String , imgSrc : Int , imgWidth : Int , imgHeight : Int) {
		val ssb = SpannableStringBuilder(this.text)
		// mutate gives this drawable its own state, so setBounds does not affect other users of
		// the same resource; when the resource cannot be loaded, the text is left unchanged.
		val drawable = ContextCompat.getDrawable(context, imgSrc)?.apply {
			mutate()
			setBounds(0, 0, imgWidth, imgHeight)
		} ?: return
		// Only the first occurrence of atText gets the image. Example: text "Tap * to save" with
		// atText "*" gives start 4 and end 5. If atText is absent, start is -1 and setSpan throws
		// IndexOutOfBoundsException.
		val start = text.indexOf(atText)
		val end = start + atText.length
		// SPAN_INCLUSIVE_EXCLUSIVE extends the span over text later inserted at its start but not
		// at its end.
		ssb.setSpan(
			LoggedInHomeFragment.VerticalImageSpan(drawable),
			start,
			end,
			Spanned.SPAN_INCLUSIVE_EXCLUSIVE
		)
		// ssb was built from the current text, so spans already present are kept when it is set
		// back as SPANNABLE.
		this.setText(ssb, TextView.BufferType.SPANNABLE)
	}

}
