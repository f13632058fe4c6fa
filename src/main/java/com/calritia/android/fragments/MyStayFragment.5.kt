package com.calritia.android.fragments

import android.content.Context
import androidx.fragment.app.Fragment
import app.booking.model2.BookingLeg
import app.booking.model2.BookingLegKey
import app.booking.model2.DigitalKeyToken
import app.booking.model2.EligibilityResponse
import app.booking.model2.RatePlan2
import app.booking.model2.Reservation2
import app.booking.model2.ReservationDetails2
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation
import app.adapter.RoomListAdapter
import com.app.build.MainApplication
import app.booking.model2.ResortInfo
import app.network.api.ApiServiceFactory
import app.navigation.dialogs.MainActivity
import booking.billing.RoomBooking
import app.common3.ReflectUtils
import app.strings.StringDecoder
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class MyStayFragment : Fragment(), RoomListAdapter.RoomActionListener {

    private var didLoadUI = false
    private var mContext: Context? = null
    private var mResvList: Reservation? = null
    private var mResortLegRoomCount = 0
    private var mResortSummary: ResortInfo? = null
    private var mReservationLegPaymentDetails: MutableMap<Int, RoomBooking> = mutableMapOf()
    private var mResortId: String? = null
    private var mConfirmationNumber = 0L
    private var mTotalPointsUsed = 0.0
    private var isTotalPointsUsed = false
    private var mTravelCardsAvailable = false
    private var mTotalTravelCardsPoints = 0.0
    private var mResortID: String? = null
    private var mDetailList: MutableList<RoomReservation>? = mutableListOf()
    private var mModifyRoomsList: MutableList<BookingLeg> = mutableListOf()
    private var modifyEligibilityDone = false
    private var eligibilityAPIError = false
    private var mCheckReservation: Reservation2? = null
    private var uuid: String? = null

    private fun loadConfData() {
        // Legs are reordered by key so later per-leg work sees them in ascending order.
        mReservationLegPaymentDetails = Companion.sortByKeys(mReservationLegPaymentDetails)
        when (isCLCReservation()) {
            true -> {
                hideRatesForCLReservations()
                // Each room reads its own policies, using its leg number rather than its list
                // position.
                for (i in 0 until mDetailList?.size!!) {
                    populateRoomPolicies(mDetailList?.size!!, mDetailList!![i].legNumber.toInt())
                }
                updateReservationData(true)
            }

            false -> {
                for (i in mDetailList!!.indices) {
                    mTotalTravelCardsPoints = populateTotalTravelCardPoints(mDetailList!![i].legNumber)
                    mTotalPointsUsed = populateTotalPointsUsed(mDetailList!![i].legNumber)
                }
                isTotalPointsUsed = mTotalPointsUsed > 0
                updateReservationData(false)
            }
        }

        MainActivity.stopProgress()
    }

    /**
     * The leg number is 1-based, so leg 1 reads index 0. An empty card list yields 0.0 and clears
     * mTravelCardsAvailable.
     */
    private fun populateTotalTravelCardPoints(roomNumber: Int): Double {
        val mRoomTravelCardsList = mDetailList!![roomNumber - 1].travelCardsList

        var totalPoints: Double = 0.0;
        if (mRoomTravelCardsList.isEmpty()) {
            mTravelCardsAvailable = false
        } else {
            // Cards with a null amount are skipped, not counted as zero. For example, amounts 500,
            // null and 250 give 750.0.
            totalPoints = mRoomTravelCardsList
                .mapNotNull { it.tcAmount }
                .sum()
            mTravelCardsAvailable = true
        }

        return totalPoints
    }

    private fun populateTotalPointsUsed(roomNumber: Int): Double {
        var totalPoints = 0.0
        val roomReservation = mDetailList!![roomNumber - 1]

        // Rooms with this status contribute no points, whatever their rate plan says.
        if (roomReservation.roomResvStatus.equals(StringDecoder.decode("656p"), ignoreCase = true)) {
            return 0.0
        }

        // A points rate without daily values is treated as an error
        if (isRateIndicatorInPoints(roomReservation.ratePlan)) {
            // The daily values of the first room detail are summed. For example, 10000 and 12000
            // give 22000.0.
            roomReservation.ratePlan?.roomDetailsList?.firstOrNull()?.dailyPriceMap?.values!!.forEach {
                totalPoints += it
            }
        } else if (isRateIndicatorInPointsAndCash(roomReservation.ratePlan)) {
            // For a points-and-cash rate only the points part of each day counts. A missing credit
            // map throws, as above.
            roomReservation.ratePlan?.roomDetailsList?.firstOrNull()?.dailyCreditMap?.values!!.forEach {
                totalPoints += it.points
            }
        }
        return totalPoints
    }

    private fun isRateIndicatorInPoints(ratePlan: RatePlan2?): Boolean {
        val rateCode = ratePlan?.rateCode
        val pattern = StringDecoder.decode("656L")
        return ReflectUtils.objectsEqual(rateCode, pattern) ||
                ReflectUtils.objectsEqual(rateCode, StringDecoder.decode("656c"))
    }

    private fun isRateIndicatorInPointsAndCash(ratePlan: RatePlan2?): Boolean {
        val rateCode = ratePlan?.rateCode
        val pattern = StringDecoder.decode("656b")
        return ReflectUtils.objectsEqual(rateCode, pattern)
    }

    /**
     * One key is sent per leg, numbered 1 to mResortLegRoomCount. A count of zero sends an empty
     * list.
     */
    private fun getEligibleRoomsList()
    {
        val keys = mutableListOf<BookingLegKey>()

        for (i in 1..mResortLegRoomCount) {
            keys.add(
                BookingLegKey(
                    legNumber = i.toString(),
                    confNumber = mConfirmationNumber.toString()
                )
            )
        }

        val apiService = mContext?.let { context ->
            ApiServiceFactory.getMobileApiService(context)
        }


        var call: retrofit2.Call<EligibilityResponse>? = null

        val authHeader = MainApplication.getCachedToken()?.accessToken
            ?.takeIf { it.isNotBlank() }
            ?.let { StringDecoder.decode("656M") + it }
        // Without a usable token the eligibility step is still marked done, with an error, so the
        // completion check can go on.
        if (authHeader == null) {
            eligibilityAPIError = true
            modifyEligibilityDone = true
            checkAllDataCompleted()
            return
        }
        apiService?.let {
            call = it.getModificationRooms(
                authHeader,
                body = keys,
            )
        }
        call?.enqueue(object : retrofit2.Callback<EligibilityResponse> {
            override fun onResponse(
                call1: retrofit2.Call<EligibilityResponse>,
                response: retrofit2.Response<EligibilityResponse>,
            ) {
                // Set before the body is read, so the step counts as done whether or not it
                // succeeded.
                modifyEligibilityDone = true
                if (response.isSuccessful) {
                    mModifyRoomsList.clear()
                    mModifyRoomsList = response.body()?.eligibilityResults?.toMutableList() ?: mutableListOf()
                    // No completion check here: getUUIDForModifyRoom calls checkAllDataCompleted
                    // on every path it takes.
                    getUUIDForModifyRoom()
                } else {
                    eligibilityAPIError = true
                    checkAllDataCompleted()
                }
            }

            override fun onFailure(
                call2: retrofit2.Call<EligibilityResponse>,
                throwable: Throwable,
            ) {
                eligibilityAPIError = true
                modifyEligibilityDone = true
                // The log context is the request path plus a suffix. The cause and message are
                // logged, not the whole throwable.
                val context = call2.request().url.encodedPath + StringDecoder.decode("65Zk")
                val message = mutableMapOf<String, Any?>()
                message[StringDecoder.decode("65Zz")] = throwable.cause
                message[StringDecoder.decode("65Z0")] = throwable.message
                MainApplication.loggingModule.error(TAG, context, message)
                checkAllDataCompleted()
            }
        })


    }

    private fun buildGuestExpirationSameFormat(): String {
        // 86400 seconds is 24 hours ahead, formatted in the device's time zone.
        val expiration = Instant.now().plusSeconds(86400)
        val formatter = DateTimeFormatter
            .ofPattern(StringDecoder.decode("65x"))
            .withZone(ZoneId.systemDefault())
        return formatter.format(expiration)
    }

    private fun getUUIDForModifyRoom() {
        val customer = MainApplication.accountDetails
        val accessToken = MainApplication.getCachedToken()?.accessToken
        // Reset so the UI is loaded again once the token step completes.
        didLoadUI = false

        var expirationAccessToken: String? = null
        // A guest has no access token, so a one-day expiration is built instead of reading one
        // from a token.
        if (accessToken.isNullOrEmpty()) {
            expirationAccessToken = buildGuestExpirationSameFormat()
        } else {
            val expiration = MainApplication.getTokenExpirationTime(accessToken)
            expirationAccessToken = expiration?.let { formatExpiration(it.toLong()) }
        }
        // If no expiration can be worked out, no token request is made, but completion is still
        // signalled.
        if (expirationAccessToken == null) {
            checkAllDataCompleted()
            return
        }

        var bodyFirstName = customer?.userProfile?.name?.first
        var bodyLastName = customer?.userProfile?.name?.last
        // Profile names take priority. The reservation's customer names are used next, and a fixed
        // default comes last.
        if (bodyFirstName == null) bodyFirstName = mCheckReservation?.customer?.firstName ?: StringDecoder.decode("656h")
        if (bodyLastName == null) bodyLastName = mCheckReservation?.customer?.lastName ?: StringDecoder.decode("656h")
        bodyFirstName = bodyFirstName.trim()
        bodyLastName = bodyLastName.trim()

        // The first non-null of these sources wins, in the order written.
        var resort_id = mResvList?.resort ?: mResortID ?: mResortId ?: mResortSummary?.resort ?: StringDecoder.decode("656h")
        val tokenObj = ReservationDetails2(
            deviceToken = expirationAccessToken,
            confirmationNo = mConfirmationNumber.toString(),
            resortID = resort_id,
            firstName = bodyFirstName,
            lastName = bodyLastName
        )
        val apiService = mContext?.let { context ->
            ApiServiceFactory.getMobileApiService(context)
        }
        // Guests send no authorization value, and blank names or resort ids go as null query
        // values.
        val rawToken = accessToken?.takeIf { it.isNotEmpty() }?.let { StringDecoder.decode("656T") + it }
        val call = apiService?.getServiceToken(
            rawToken,
            expirationAccessToken,
            confirmationNumber = mConfirmationNumber.toString(),
            resortID = resort_id?.takeIf { it.isNotEmpty() },
            firstName = bodyFirstName.takeIf { it.isNotEmpty() },
            lastName = bodyLastName.takeIf { it.isNotEmpty() },
            body = tokenObj
        )

        call?.enqueue(object :
            retrofit2.Callback<DigitalKeyToken?> {
            override fun onResponse(
                call: retrofit2.Call<DigitalKeyToken?>,
                response: retrofit2.Response<DigitalKeyToken?>,
            ) {
                // On failure uuid keeps whatever value it held before.
                if (response.isSuccessful) {
                    val token = response.body()
                    uuid = token?.uuid
                }

                checkAllDataCompleted()
            }

            override fun onFailure(call: retrofit2.Call<DigitalKeyToken?>, t: Throwable) {
                checkAllDataCompleted()
            }
        })
    }

    /**
     * Takes epoch seconds, not milliseconds, and formats them in the device's time zone.
     */
    fun formatExpiration(
        expirationSeconds: Long,
    ): String {
        val zoneId = ZoneId.systemDefault()
        val formatter = DateTimeFormatter.ofPattern(StringDecoder.decode("65qQ"))

        return Instant.ofEpochSecond(expirationSeconds)
            .atZone(zoneId)
            .format(formatter)
    }

    /**
     * Any one signal counts as canceled: a cancel status, a cancellation number or a cancellation
     * date. A null status falls back to a default before the comparison.
     */
    private fun RoomReservation.isTrulyCanceled(): Boolean {
        val status = roomResvStatus ?: StringDecoder.decode("656Y")
        val hasStatusCanceled = status.equals(StringDecoder.decode("656G"), ignoreCase = true) ||
                status.equals(StringDecoder.decode("656l"), ignoreCase = true)

        val hasCancellationNo = !roomCancellationNo.isNullOrBlank()
        val hasCancellationDate = !roomCancellationDate.isNullOrBlank()

        return hasStatusCanceled || hasCancellationNo || hasCancellationDate
    }

}
