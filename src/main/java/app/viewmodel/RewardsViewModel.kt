/*
 * Keeps a signed-in member's rewards data for the screens: name, tier, points, favourite and
 * last-viewed resorts, award-progress promotion state and promo-registration results, each
 * published through LiveData. Retrofit calls are enqueued with callbacks, and the award-progress
 * chain runs in viewModelScope with each fetch moved to Dispatchers.IO. getProfileData saves the
 * refreshed profile into MainApplication and then calls loadUserData. That republishes the cached
 * fields and calls updateMobileKeys, which rebuilds the shared MainApplication.mobileKeyProviders
 * map from upcoming reservations and flags a check-in within 72 hours. Several paths finish with
 * MainActivity.stopProgress so the screen's progress indicator is dismissed.
 */
package app.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.auth0.android.jwt.JWT
import com.google.gson.Gson

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.booking.model2.ResortInfo
import app.address.ProfileSummary
import app.address.ResortSearch
import app.address.ResortLocation
import award.progress.model.PromoRegistrationConfig
import award.progress.model.AwardProgressDetail
import app.navigation.directions.models.LoyaltyReservations
import app.adapter.ReservationTab as ReservationStatus
import com.app.build.MainApplication
import app.network.api.MemberPromo as PromoRegistrationRequest
import app.network.api.ApiServiceFactory
import app.network.api.ApiServiceProvider
import app.network.api.BookingApiFactory
import app.network.api.RewardsApiClient
import app.network.api.SpecialOfferParser
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.services.RemoteConfigManager
import app.config.ConfigKey

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.strings.StringDecoder

/**
 * The injected mobileApiService is used only by getProfileData; every other request gets its
 * service from a static factory using MainApplication.context.
 */
class RewardsViewModel(private val mobileApiService: ApiServiceFactory.MobileApiService) : ViewModel() {
    companion object {
        /**
         * Log tag passed to both Log and MainApplication.loggingModule.
         */
        private val TAG = StringDecoder.decode("6i6C")
    }

    var mUserName = MutableLiveData<String>()
    var mUserType = MutableLiveData<String>()
    var mLoyalLevel = MutableLiveData<String>()
    var mUserPoints = MutableLiveData<String>()
    /**
     * Starts as an empty list, so observers get a non-null value before getProfileData delivers
     * the favourites.
     */
    var mFavoriteHotelsList = MutableLiveData<List<ResortLocation>>(emptyList())
    /**
     * Declared val but still mutable through value; it is written by both loadUserData and
     * getProfileData.
     */
    val mLastViewedHotel = MutableLiveData<List<ResortSearch>>(emptyList())
    var showProgress = MutableLiveData<Boolean>()
    var mRewardDetails = MutableLiveData<PromoRegistrationConfig>()
    var mRewardProgress = MutableLiveData<AwardProgressDetail>()
    /**
     * getRewardsProgress sets this to true on only one path: the member is registered, the offer
     * is current, it has at most 9 segments and award progress loaded. Every other exit sets
     * false, except the early return that sets mPromoNotRegistered instead.
     */
    var mRewardProgressExist = MutableLiveData<Boolean>()
    /**
     * Set to true when no special offer matches the promo code, or the match has no register date.
     */
    var mPromoNotRegistered = MutableLiveData<Boolean>()
    var mIsPromoRegistrationSuccess = MutableLiveData<Boolean>()
    var mAccountDetails = MutableLiveData<ProfileSummary>()
    /**
     * The only value ever written here is 3, on the success path of getRewardsProgress.
     */
    var mPromoType = MutableLiveData<Int>()
    /**
     * Receives the parsed config as soon as it is read. mRewardDetails is filled only after every
     * progress check passes.
     */
    var mNormsProgressLive = MutableLiveData<PromoRegistrationConfig>()
    /**
     * Wrapped in Event so a dialog observer consumes each registration error once, even if it
     * observes again later. It is set only for HTTP error responses, not for transport failures.
     */
    val promoErrorDialogEvent = MutableLiveData<Event<String>>()
    /**
     * Starts false and is only ever switched to true, by updateMobileKeys, at most once while
     * MainActivity.isRequired72HourReservationCheck allows it.
     */
    var mIsChekinBefore72Hrs = MutableLiveData<Boolean>(false)

    // Hold error details if promo registration fails
    val promoRegistrationError = MutableLiveData<String>()

    /**
     * Register promo API call
     */
    fun registerPromo(promoCode: String) {
        // With no cached token, accessToken, jwt and membershipId all become null, and control
        // falls through to the fallback error at the end.
        val token = MainApplication.getCachedToken()
        val accessToken = token?.accessToken
        val jwt = accessToken?.let { JWT(it) }
        var membershipId = jwt?.subject
        // Under the OKTA remote-config flag, the membership id is the named claim read as a Long
        // and turned into decimal text. Otherwise it is the JWT subject. If the flag is on and the
        // claim is absent, the id is null.
        val membershipID =
            jwt?.claims?.get(StringDecoder.decode("6i6O"))?.asLong()?.toString()
        if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
            membershipId = membershipID
        }
        // A request exists only when a membership id was found; the third argument is a fixed
        // decoded value.
        val promoRequest =
            membershipId?.let {
                PromoRegistrationRequest(
                    it,
                    promoCode,
                    StringDecoder.decode("6i6R")
                )
            }
        promoRequest?.let {
            // An empty or null access token skips the network call and also reaches the fallback
            // error below.
            if (!accessToken.isNullOrEmpty()) {
                // The same OKTA flag chooses the Okta-enabled endpoint or the standard one. Both
                // receive a decoded prefix joined to the raw access token, plus a second decoded
                // constant.
                val call = if (RemoteConfigManager.get().appConfig
                        .getBoolean(ConfigKey.OKTA)
                ) {
                    val oktaApiService = ApiServiceProvider.getOktaApiService(MainApplication.context)
                    oktaApiService?.registerPromoOktaEnabled(it, StringDecoder.decode("6i68") + accessToken, StringDecoder.decode("6i6n"))
                } else {
                    val apiService = ApiServiceProvider.getApiService(MainApplication.context)
                    apiService?.registerPromo(it, StringDecoder.decode("6i68") + accessToken, StringDecoder.decode("6i6n"))
                }

                // Both callback branches assign LiveData.value directly, which LiveData permits
                // only on the main thread.
                call?.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(
                        call: Call<ResponseBody>,
                        response: Response<ResponseBody>
                    ) {
                        if (response.isSuccessful) {
                            mIsPromoRegistrationSuccess.value = true
                        } else {
                            // Reading the error body can throw, for example on an I/O error. That
                            // is caught, so the message falls back instead of the callback
                            // failing.
                            val errorBodyString = try {
                                response.errorBody()?.string()
                            } catch (e: Exception) {
                                null
                            }

                            // Order of preference: error body, then HTTP reason phrase, then a
                            // fixed default. For example, a 400 response with a blank body and
                            // reason "Bad Request" yields "Bad Request".
                            val errorMessage = if (errorBodyString.isNullOrBlank()) {
                                if (response.message().isNotBlank()) {
                                    response.message()
                                } else {
                                    StringDecoder.decode("6iqr")
                                }
                            } else {
                                errorBodyString
                            }
                            // The plain error string and the one-shot dialog event carry the same
                            // text, so either observer can react.
                            promoRegistrationError.value = errorMessage
                            promoErrorDialogEvent.value = Event(errorMessage)
                            MainApplication.loggingModule.error(
                                TAG,
                                call.request().url.encodedPath + StringDecoder.decode("6iqW"),
                                mutableMapOf(
                                    StringDecoder.decode("6iqw") to response.code(),
                                    StringDecoder.decode("6iqE") to errorMessage
                                )
                            )
                        }
                        // Runs after both success and HTTP error responses.
                        MainActivity.stopProgress()
                    }

                    // Transport-level failure with no HTTP response. A blank or missing throwable
                    // message is replaced by a fixed text, and no dialog event is posted.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        val errorMessage = t.message?.takeIf { it.isNotBlank() }
                            ?: StringDecoder.decode("6iqI")

                        promoRegistrationError.value = errorMessage

                        MainApplication.loggingModule.error(
                            TAG,
                            call.request().url.encodedPath + StringDecoder.decode("6iqZ"),
                            mutableMapOf(
                                StringDecoder.decode("6iqN") to t.cause,
                                StringDecoder.decode("6iqh") to t.message
                            )
                        )
                        MainActivity.stopProgress()
                    }
                })
                // Returning here leaves the outcome to the callbacks and skips the fallback below.
                return
            }
        }
        // Reached only when there is no membership id or no access token; the error is published
        // and progress stopped at once.
        promoRegistrationError.value = StringDecoder.decode("6i6B")
        MainActivity.stopProgress()
    }

    /**
     * Loads user data from the application cache, and updates the ViewModel's live data properties accordingly.
     */
    fun loadUserData() {
        // Any exception in this block, such as a missing nested profile field, is only logged at
        // debug level. If it happens before updateMobileKeys, the mobile keys are not refreshed.
        try {
            val user = MainApplication.accountDetails
            if (user != null) {
                // viewModelScope uses Dispatchers.Main.immediate, so on the main thread this
                // assignment runs at once, ahead of the following lines.
                viewModelScope.launch {
                    mAccountDetails.value = user
                }
                mUserName.value = user.userProfile.name.first
                mUserPoints.value = user.pointsBalance
                val viewHotel = user.lastViewedHotels
                viewModelScope.launch {
                    mLastViewedHotel.value = viewHotel
                }
                val loyaltyLevels = user.userProfile.rewards.loyaltyLevel
                // Matches the tier code case-insensitively to a display name; both GCCI and BLUE
                // show as Blue, and an unknown code passes through unchanged. For example,
                // "diamond select" gives mUserType "Diamond Select" and mLoyalLevel "DIAMOND
                // SELECT".
                val loyaltyLevel = when {
                    loyaltyLevels.equals("GCCI", ignoreCase = true) ||
                        loyaltyLevels.equals("BLUE", ignoreCase = true) ->
                        "Blue"

                    loyaltyLevels.equals("GOLD", ignoreCase = true) ->
                        "Gold"

                    loyaltyLevels.equals("PLATINUM", ignoreCase = true) ->
                        "Platinum"

                    loyaltyLevels.equals("DIAMOND", ignoreCase = true) ->
                        "Diamond"

                    loyaltyLevels.equals("DIAMOND SELECT", ignoreCase = true) ->
                        "Diamond Select"

                    else -> loyaltyLevels
                }
                mUserType.value = loyaltyLevel
                mLoyalLevel.value = loyaltyLevel.uppercase(Locale.getDefault())
            }
            // Called even when no cached account exists, because it depends only on the cached
            // token.
            updateMobileKeys()
        } catch (e: Exception) {
            Log.d(StringDecoder.decode("6i6k"), StringDecoder.decode("6i6z"))
        }
    }

    /**
     * Updates member profile data
     */
    fun getProfileData() {
        // The header is built with String.format; a missing token is formatted as the text null.
        val cachedToken = MainApplication.getCachedToken()
        val call = mobileApiService.getUpdatedProfileData(
            String.format(
                StringDecoder.decode("6i61"),
                cachedToken?.accessToken
            )
        )

        // On a successful response the profile is patched, saved and republished, and loadUserData
        // then runs after both success and HTTP error responses.
        call!!.enqueue(object : Callback<ProfileSummary> {
            override fun onResponse(
                call: Call<ProfileSummary>,
                response: Response<ProfileSummary>
            ) {
                if (response.isSuccessful) {
                    response.body()?.let { profileData ->
                        val updateFavResort = profileData.resortsSummary
                        viewModelScope.launch {
                            mLastViewedHotel.value = profileData.lastViewedHotels
                        }
                        // Same id rule as registerPromo, with one difference: if the OKTA claim or
                        // the subject is missing, the membershipId sent by the server is kept
                        // rather than cleared.
                        val jwt = cachedToken?.accessToken?.let { JWT(it) }
                        val membershipId = jwt?.subject
                        val membershipID =
                            jwt?.claims?.get(StringDecoder.decode("6i6l"))?.asLong()?.toString()
                        if (RemoteConfigManager.get().appConfig
                                .getBoolean(ConfigKey.OKTA)
                        ) {
                            membershipID?.let {
                                profileData.userProfile?.membershipId = it
                            }
                        } else if (membershipId != null) {
                            profileData.userProfile?.membershipId = membershipId
                        }

                        // Saved once here with the patched membership id, and saved again after
                        // the points are written below.
                        MainApplication.saveAccountDetails(profileData)

                        // Copies the fresh last-viewed list onto whatever account object
                        // MainApplication now holds.
                        MainApplication.accountDetails?.lastViewedHotels =
                            profileData.lastViewedHotels

                        viewModelScope.launch {
                            mFavoriteHotelsList.value = updateFavResort
                        }
                        profileData.pointsBalance = profileData.pointsBalance
                        mUserPoints.value = profileData.pointsBalance
                        MainApplication.saveAccountDetails(profileData)
                    }
                } else {
                    Log.e(TAG, StringDecoder.decode("6i62") + response.message())
                }
                // Republishes the cached fields and refreshes mobile keys. onFailure does not
                // reach this call, so a transport failure only logs.
                loadUserData()
            }

            override fun onFailure(call: Call<ProfileSummary>, t: Throwable) {
                MainApplication.loggingModule.error(
                    TAG,
                    call.request().url.encodedPath + StringDecoder.decode("6i6L"),
                    mutableMapOf(
                        StringDecoder.decode("6i6c") to t.cause,
                        StringDecoder.decode("6i6b") to t.message
                    )
                )
            }
        })
    }

    /**
     * Fetches the rewards progress data for the current user.
     * Reads the active award progress config, looks up the matching special offer and,
     * when the member is registered for it and the offer is current, loads the member's award progress.
     */
    fun getRewardsProgress() {
        // Nothing is requested while offline.
        if (MainActivity.isNetworkAvailable(MainApplication.context)) {
            val rewardsApiService =
                RewardsApiClient.getApiService(MainApplication.context)
            val apiService = ApiServiceProvider.getApiService(MainApplication.context)

            // Each fetch runs on Dispatchers.IO; the LiveData writes happen back on the main
            // dispatcher of viewModelScope.
            viewModelScope.launch {
                try {
                    val basePath = StringDecoder.decode("6iqi")

                    // Fetch the active award progress list
                    val apiListResponse = withContext(Dispatchers.IO) {
                        // The fetcher is a callable object invoked directly to produce the
                        // response.
                        ApiListFetcher(rewardsApiService)()
                    }

                    // The config path is read only from a successful response with a body;
                    // anything else ends as "no progress" below.
                    val cfPath =
                        if (apiListResponse?.isSuccessful == true && apiListResponse.body() != null) {
                            apiListResponse.body()?.activeAwardProgressList?.activeAwardProgressCfPath
                        } else {
                            null
                        }

                    val rewardsDetails: PromoRegistrationConfig? =
                        if (!cfPath.isNullOrEmpty()) {
                            // Keeps the text after the first "api" and turns slashes into dots.
                            // For example, "/content/app/api/rewards/active" gives
                            // "/rewards/active", then ".rewards.active", and the URL is basePath +
                            // ".rewards.active.json". Without "api", indexOf is -1, so the cut
                            // starts at index 2.
                            val awardFilePath =
                                cfPath.substring(cfPath.indexOf("api") + 3, cfPath.length)
                            val activeRewardsUrl = basePath + awardFilePath.replace("/", ".") + ".json"

                            val apiResponse =
                                withContext(Dispatchers.IO) {
                                    ActiveRewardDetailsFetcher(rewardsApiService, activeRewardsUrl)()
                                }

                            if (
                                apiResponse != null && apiResponse.isSuccessful && apiResponse.body() != null
                            ) {
                                // The body's text is parsed as JSON, and only the value under its
                                // first key is mapped to PromoRegistrationConfig. An empty object
                                // makes next() throw, which the generic catch turns into
                                // mRewardProgressExist = false.
                                val jsonObject = JSONObject(apiResponse.body().toString())
                                val firstKey = jsonObject.keys().next() as String

                                val dynamicObject = jsonObject.get(firstKey)
                                Gson().fromJson(
                                    dynamicObject.toString(),
                                    PromoRegistrationConfig::class.java
                                )
                            } else {
                                null
                            }
                        } else {
                            null
                        }

                    val cachedToken = MainApplication.getCachedToken()
                    val activeRrclToken = cachedToken?.accessToken

                    // A missing config ends the chain here; the finally block still stops the
                    // progress indicator.
                    if (rewardsDetails == null) {
                        mRewardProgressExist.value = false
                        return@launch
                    }

                    val pcode = rewardsDetails.promoCode
                    // Published before the offer checks, so it stays set even when later steps
                    // report no progress.
                    mNormsProgressLive.value = rewardsDetails

                    val specialOfferApiResponse =
                        withContext(Dispatchers.IO) {
                            SpecialOffersFetcher(apiService, activeRrclToken).invoke()
                        }

                    if (specialOfferApiResponse == null || !specialOfferApiResponse.isSuccessful) {
                        mRewardProgressExist.value = false
                        return@launch
                    }

                    val specialOffers =
                        SpecialOfferParser.parseSpecialOffers(specialOfferApiResponse.body().toString())
                    // Takes the first special offer whose promo code equals the config's. A null
                    // list or no match leaves specialOffer null.
                    val specialOffer =
                        specialOffers?.firstOrNull {
                            it?.specialOfferPromoCode == pcode
                        }

                    // Built before the register-date check but used only after it passes, so a
                    // missing offer never reaches the award-progress request.
                    val offerId = specialOffer?.specialOfferId.toString()

                    // No matching offer, or a match without a register date, counts as not
                    // registered. mRewardProgressExist is left unchanged on this path.
                    if (specialOffer?.specialOfferRegisterDate == null) {
                        mPromoNotRegistered.value = true
                        return@launch
                    }

                    val awardProgressApiResponse =
                        withContext(Dispatchers.IO) {
                            MemberAwardProgressFetcher(apiService, offerId)()
                        }

                    // Null when either date is missing, and the condition below then treats the
                    // offer as out of period.
                    val isPromoPeriod =
                        specialOffer?.specialOfferStartDate?.let {
                            specialOffer.specialOfferEndDate?.let { it1 ->
                                isWithinOfferPeriod(
                                    it,
                                    it1
                                )
                            }
                        }

                    // All four conditions must hold. For example, a config with 10 segments fails.
                    // A null segment count makes the !! throw, which the generic catch handles as
                    // no progress.
                    if (
                        specialOffer?.specialOfferRegisterDate != null &&
                        rewardsDetails?.totalNumberOfSegments!! <= 9 &&
                        isPromoPeriod == true &&
                        awardProgressApiResponse != null &&
                        awardProgressApiResponse.isSuccessful
                    ) {
                        mPromoType.value = 3
                        mRewardProgressExist.value = true
                        rewardsDetails?.let {
                            mRewardDetails.value = it
                        }
                        mRewardProgress.value =
                            awardProgressApiResponse.body()
                    } else {
                        mRewardProgressExist.value = false
                    }
                } catch (ex: CancellationException) {
                    mRewardProgressExist.value = false
                    MainApplication.loggingModule.info(
                        TAG,
                        "reward-progress-interrupted FAILURE",
                        mutableMapOf(
                            StringDecoder.decode("6iqX") to ex::class.java.simpleName,
                            StringDecoder.decode("6iq1") to ex.message
                        )
                    )
                } catch (ex: Exception) {
                    mRewardProgressExist.value = false
                    MainApplication.loggingModule.error(
                        TAG,
                        "reward-progress-data-parse FAILURE",
                        mutableMapOf(
                            StringDecoder.decode("6iqX") to ex.cause,
                            StringDecoder.decode("6iq1") to ex.message
                        )
                    )
                } finally {
                    // Runs on every exit, including the early return@launch paths, so the progress
                    // indicator is always dismissed once the coroutine ends.
                    MainActivity.stopProgress()
                }
            }
        }
    }

    /**
     * Dates are expected as MM/dd/yyyy in the default locale. SimpleDateFormat parses leniently by
     * default, so out-of-range fields roll over rather than fail. The end date plus one day gives
     * an exclusive bound, so any time on the end day itself passes.
     */
    private fun isWithinOfferPeriod(offerStartDate: String, offerEndDate: String) =
        try {
            val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.getDefault())
            val startDate = dateFormat.parse(offerStartDate)
            val endDate = Calendar.getInstance().apply {
                time = dateFormat.parse(offerEndDate)
                add(Calendar.DAY_OF_MONTH, 1)
            }.time
            val currentDate = Date()

            // Both bounds are compared against the current instant, and the whole end day counts
            // as inside the period. Parsed dates fall at local midnight.
            startDate.compareTo(currentDate) <= 0 && currentDate.before(endDate)
        } catch (e: Exception) {
            // Any parse failure is logged with both input strings and reported as outside the
            // period.
            MainApplication.loggingModule.error(
                TAG,
                StringDecoder.decode("6i6i"),
                mutableMapOf(
                    StringDecoder.decode("6i6x") to offerStartDate,
                    StringDecoder.decode("6i6A") to offerEndDate,
                    StringDecoder.decode("6i6P") to e.cause,
                    StringDecoder.decode("6i6p") to e.message
                )
            )
            false
        }

    // Process All upcoming reservations
    fun updateMobileKeys() {
        // The shared map is replaced before any lookup. Providers from an earlier run are dropped,
        // and the asynchronous resort lookups below fill it again.
        MainApplication.mobileKeyProviders = HashMap()

        val cachedToken = MainApplication.getCachedToken()
        val jwt = cachedToken?.accessToken?.let { JWT(it) }
        // Same membership-id rule as registerPromo. With no id, no reservations are fetched and
        // the map stays empty.
        var membershipId = jwt?.subject

        val membershipID =
            jwt?.claims?.get(StringDecoder.decode("6iq3"))?.asLong()?.toString()
        if (RemoteConfigManager.get().appConfig
                .getBoolean(ConfigKey.OKTA)
        ) {
            membershipId = membershipID
        }

        if (membershipId != null) {
            val apiService =
                BookingApiFactory.getApiService(MainApplication.context)
            apiService
                ?.getUpcomingReservations(membershipId)
                ?.enqueue(object : Callback<LoyaltyReservations?> {
                    override fun onResponse(
                        call: Call<LoyaltyReservations?>,
                        response: Response<LoyaltyReservations?>
                    ) {
                        if (response.isSuccessful && response.body() != null) {
                            // Reservations are grouped by status, and the upcoming group is taken
                            // by the ordinal of UPCOMING.
                            val reservations =
                                HotelUtils
                                    .groupReservationsByStatus(response.body()!!.resvList)
                                    .get(ReservationStatus.UPCOMING.ordinal)

                            if (reservations != null) {
                                for (reservation in reservations) {
                                    // One resort-summary request is sent per reservation with a
                                    // resort number. Repeated resorts trigger repeated requests
                                    // that write the same key.
                                    val hotelNumber: String? = reservation!!
                                        .resort
                                    if (hotelNumber != null) {
                                        // Look up the resort's mobile key provider
                                        checkResortMobileKeyEnabled(hotelNumber)
                                    }
                                }

                                // Second pass over the same list, only to decide whether any
                                // check-in is close enough to raise the 72-hour flag.
                                if (reservations?.isNotEmpty() == true) {
                                    for (reservation in reservations) {
                                        val name = reservation?.resortName
                                        val checkInDateStr = reservation?.checkinDate

                                        try {
                                            // The check-in date parses to local midnight of that
                                            // day.
                                            val date =
                                                SimpleDateFormat(
                                                    "yyyy-MM-dd",
                                                    Locale.getDefault()
                                                ).parse(checkInDateStr)
                                            val today = Date()
                                            // Integer division truncates toward zero. For example,
                                            // a check-in at tomorrow's midnight seen at 18:00
                                            // today is 6 hours away and gives 0 days.
                                            val daysUntilCheckIn = ((date.time - today.time) / (
                                                    1000 * 60 * 60 * 24
                                                    ))
                                            val checkInString =
                                                String.format(
                                                    Locale.getDefault(),
                                                    "%d days until Check-In",
                                                    daysUntilCheckIn.toString().toInt()
                                                )
                                            // The threshold is now plus 72 hours. A check-in at
                                            // midnight three days ahead, seen at 10:00, lies 62
                                            // hours away and qualifies, as does any past date.
                                            val calendar = Calendar.getInstance()
                                            calendar.add(Calendar.HOUR, 72)
                                            val date72HoursAfterToday = calendar.time
                                            if (date.before(date72HoursAfterToday)) {
                                                // The global flag lets the LiveData be raised once
                                                // until something else re-enables the check. The
                                                // break stops the scan at the first hit, while a
                                                // cleared flag lets the loop continue without
                                                // effect.
                                                if (MainActivity.isRequired72HourReservationCheck) {
                                                    MainActivity.isRequired72HourReservationCheck = false
                                                    mIsChekinBefore72Hrs.value = true
                                                    break
                                                }
                                            }
                                        } catch (e: ParseException) {
                                            MainApplication.loggingModule.error(
                                                TAG,
                                                StringDecoder.decode("6ir"),
                                                mutableMapOf(
                                                    StringDecoder.decode("6iy") to e.cause,
                                                    StringDecoder.decode("6iQ") to e.message
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Only logged; the mobile-key map stays as freshly cleared.
                    override fun onFailure(
                        call: Call<LoyaltyReservations?>,
                        t: Throwable
                    ) {
                        MainApplication.loggingModule.error(
                            HotelUtils.TAG,
                            call.request().url.encodedPath +
                                StringDecoder.decode("6iI"),
                            mutableMapOf(
                                StringDecoder.decode("6iZ") to t.cause,
                                StringDecoder.decode("6iN") to t.message
                            )
                        )
                    }
                })
        }
    }

    /**
     * Requests the resort summary in the app's mapped language and stores its mobile key provider
     * when the value is non-empty. Non-success responses have a null body and are ignored.
     * Callbacks for different resorts can finish in any order, but each one writes only its own
     * key.
     */
    private fun checkResortMobileKeyEnabled(resortNumber: String) {
        val apiService =
            BookingApiFactory.getApiService(MainApplication.context)
        apiService!!
            .getResortSummary(
                resortNumber,
                HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
            )!!
            .enqueue(object : Callback<ResortInfo?> {
                override fun onResponse(
                    call: Call<ResortInfo?>,
                    response: Response<ResortInfo?>
                ) {
                    if (response.body() != null &&
                        !response.body()?.mobileKeyProvider.isNullOrEmpty()
                    ) {
                        Log.d(TAG, StringDecoder.decode("6i6M") + response.body())

                        val provider = response.body()?.mobileKeyProvider
                        if (provider != null) {
                            storeMobileKeyProvider(resortNumber, provider)
                        }
                    }
                }

                override fun onFailure(
                    call: Call<ResortInfo?>,
                    throwable: Throwable
                ) {
                    MainApplication.loggingModule.error(
                        HotelUtils.TAG,
                        call.request().url.encodedPath +
                            StringDecoder.decode("6i8"),
                        mutableMapOf(
                            StringDecoder.decode("6iB") to throwable.cause,
                            StringDecoder.decode("6iv") to throwable.message
                        )
                    )
                }
            })
    }

    /**
     * Keyed by resort number; a later result for the same resort overwrites the earlier one.
     */
    private fun storeMobileKeyProvider(
        hotelNumber: String,
        provider: String
    ) {
        MainApplication.mobileKeyProviders[hotelNumber] = provider
    }

    /**
     * Single-use event: its value is handed out only once.
     */
    class Event<out T>(private val value: T) {
        /**
         * Plain unsynchronised flag, consistent with main-thread use of LiveData.
         */
        private var handled = false
        /**
         * The first call returns the value and marks it handled; every later call returns null. If
         * T is nullable, a null value cannot be told apart from an already handled one.
         */
        fun getIfNotHandled(): T? = if (handled) null else value.also { handled = true }
    }
}
