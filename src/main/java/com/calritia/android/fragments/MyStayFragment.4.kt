package com.calritia.android.fragments

import android.text.format.DateFormat
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.app.build.MainApplication
import app.adapter.RoomListAdapter
import booking.billing.RoomBooking
import app.booking.model2.Reservation2
import app.booking.model2.ResortInfo
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation
import app.config.ConfigKey
import app.services.RemoteConfigManager
import app.strings.StringDecoder
import runtime.text.TextMatcher
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class MyStayFragment : Fragment(), RoomListAdapter.RoomActionListener {
    private var mCheckInWeekNew: TextView? = null
    private var mCheckInMonthYearNew: TextView? = null
    private var mCheckInDayNew: TextView? = null
    private var mCheckOutWeekNew: TextView? = null
    private var mCheckOutMonthYearNew: TextView? = null
    private var mCheckOutDayNew: TextView? = null
    private var mResvList: Reservation? = null
    private var mCheckReservation: Reservation2? = null
    private var mReservationLegPaymentDetails: MutableMap<Int, RoomBooking?> = HashMap()
    private var mRateDetailsByLegsList: MutableList<RoomDescription?>? =
        mutableListOf<RoomDescription?>()

    private var mDetailList : MutableList<RoomReservation> ?=
        mutableListOf<RoomReservation>()
    private var mResortLegRoomCount = 0
    private var didLoadUI = false
    private var mResortSummary: ResortInfo? = null
    private var isRoomDetailsClicked = false
    private var isSingleRoomModifiedReservation = false
    private var roomCategoryCodes = mutableListOf<String>()
    private var mImageUrls : MutableList<String> = mutableListOf<String>()
    private var modifyEligibilityDone = false
    private var eligibilityAPIError = false


    private fun updateCheckInCheckOutDate() {
        val day = StringDecoder.decode("6561")
        val monthYearPattern = StringDecoder.decode("656X")
        val weekPattern = StringDecoder.decode("656k")
        val dateInputFormat = SimpleDateFormat(StringDecoder.decode("6560"))
        try {
            val checkinDate: Date
            val checkoutDate: Date

            if (mResvList == null) {
                // No reservation list entry: take the dates from the first itinerary detail
                val dq = mCheckReservation?.reservationItineraryDetailsMap?.values?.first()?.first()
                // A missing date throws here, and so does an empty itinerary map at first(). Both
                // end in the catch below.
                checkinDate = dateInputFormat.parse(dq?.checkinDate!!)
                checkoutDate = dateInputFormat.parse(dq?.checkoutDate!!)
            } else {
                // Check-out is the check-in date plus the minimum number of nights
                checkinDate = dateInputFormat.parse(mResvList?.checkinDate!!)
                val initialCalendar = Calendar.getInstance()
                initialCalendar.time = dateInputFormat.parse(mResvList?.checkinDate!!)

                // Calendar rolls over the month, so a check-in on Jan 30 plus 3 nights gives Feb
                // 2.
                initialCalendar.add(Calendar.DAY_OF_MONTH, mResvList!!.minimumNights)

                checkoutDate = initialCalendar.time
            }
            val mCheckInDayStr = DateFormat.format(weekPattern, checkinDate) as String
            val mCheckOutDayStr = DateFormat.format(weekPattern, checkoutDate) as String
            mCheckInWeekNew!!.text = mCheckInDayStr
            mCheckOutWeekNew!!.text = mCheckOutDayStr
            val mCheckInMonthYearStr = DateFormat.format(monthYearPattern, checkinDate) as String
            val mCheckOutMonthYearStr = DateFormat.format(monthYearPattern, checkoutDate) as String
            mCheckInMonthYearNew!!.text = mCheckInMonthYearStr
            mCheckOutMonthYearNew!!.text = mCheckOutMonthYearStr
            val mCheckInDateStr = DateFormat.format(day, checkinDate) as String
            val mCheckOutDateStr = DateFormat.format(day, checkoutDate) as String
            mCheckInDayNew!!.text = mCheckInDateStr
            mCheckOutDayNew!!.text = mCheckOutDateStr
        } catch (e: Exception) {
            // In the itinerary branch mResvList is null, so both logged dates are null.
            MainApplication.loggingModule.error(
                TAG,
                StringDecoder.decode("656B"),
                mutableMapOf(StringDecoder.decode("656O") to mResvList?.checkinDate,StringDecoder.decode("656R") to mResvList?.checkoutDate, StringDecoder.decode(
                    "656n"
                ) to e.cause, StringDecoder.decode("6568") to e.message)
            )
        }
    }

    private fun checkAllDataCompleted() {
        try {
            // True when MODIFY_ROOM is off, when the eligibility check has finished, or when it
            // has failed. Only a pending check blocks loading.
            val isModifyQuotesLoaded =
                !(RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.MODIFY_ROOM) && !modifyEligibilityDone && !eligibilityAPIError)

            // Without a resort leg count, the detail list size is used. An empty list gives 0,
            // which fails every check below.
            val expectedLegCount = when {
                mResortLegRoomCount > 0 -> mResortLegRoomCount
                else -> mDetailList?.size ?: 0
            }

            val isRLDLoaded =
                expectedLegCount > 0 && (mDetailList?.size ?: 0) >= expectedLegCount

            val isRatePlansLoaded =
                mResortSummary != null && isRLDLoaded &&
                        !mRateDetailsByLegsList.isNullOrEmpty()

            // Payments are keyed by 0-based leg index, so two legs need entries at keys 0 and 1.
            val isRoomChargesLoaded =
                expectedLegCount > 0 && (0 until expectedLegCount).all {
                    mReservationLegPaymentDetails[it] != null
                }

            if (
                isRatePlansLoaded &&
                isRoomChargesLoaded &&
                isModifyQuotesLoaded &&
                !didLoadUI
            ) {
                // Runs first so that category codes, images and config are built only from the
                // surviving legs.
                reconcileModifiedLegs()
                roomCategoryCodes.clear()
                mDetailList?.forEach {
                    it.ratePlan?.roomDetailsList?.firstOrNull()
                        ?.roomCategoryCode?.let { code ->
                            roomCategoryCodes.add(code)
                        }
                }

                if (mImageUrls.isEmpty()) {
                    getImageNames()
                }

                loadConfData()

                // The UI loads only once, however many more responses arrive.
                didLoadUI = true
                isRoomDetailsClicked = false
            }
        } catch (e: Exception){

        }
    }

    private fun isPaymentStillActive(
        pay: RoomBooking?
    ): Boolean {
        if (pay == null) return false
        // A zero or negative amount counts as inactive.
        val roomPrice = pay.roomPrice > 0
        val loyaltyPoints = pay.totalTaxCCFullpaySettlementAmt > 0
        return roomPrice || loyaltyPoints
    }

    private fun isPseudoCancelled(
        leg: RoomReservation?,
        pay: RoomBooking?
    ): Boolean {
        if (leg == null) return false
        return leg.isTrulyCanceled() && (pay != null && isPaymentStillActive(pay))
    }

    private fun isCancelledForUI(
        leg: RoomReservation?,
        pay: RoomBooking?
    ): Boolean {
        if (leg == null) return false
        val trulyCanceled = leg.isTrulyCanceled()
        // For a single-room modified reservation, a cancelled leg that still has a positive price
        // or settlement amount stays visible.
        return when {
            !trulyCanceled -> false
            !isSingleRoomModifiedReservation -> true
            pay == null -> true
            else -> !isPaymentStillActive(pay)
        }
    }

    /**
     * Groups the legs by alias (or leg number when there is no alias) and keeps the first leg of
     * each group after sorting it in descending order. For a single-room modified reservation the
     * kept leg is the first one that is not pseudo-cancelled. The survivors are re-numbered
     * consecutively and mReservationLegPaymentDetails is rebuilt so its indices match the new list.
     * Returns true when legs were removed.
     */
    private fun reconcileModifiedLegs(): Boolean {
        val legs = mDetailList ?: return false
        if (legs.isEmpty()) return false

        // Legs sharing a positive alias are one room, and a leg with no alias is its own group.
        // The original index travels with each leg so its payment entry can be found again.
        val kept = legs.withIndex()
            .groupBy { if (it.value.alias > 0) it.value.alias else it.value.legNumber }
            .also { isSingleRoomModifiedReservation = it.size == 1 && legs.size > 1 }
            .map { (_, bucket) ->
                val sorted = bucket.sortedByDescending { it.value.legNumber }
                if (isSingleRoomModifiedReservation) {
                    val survivor = sorted.firstOrNull {
                        !isPseudoCancelled(it.value, mReservationLegPaymentDetails[it.index])
                    } ?: sorted.first()
                    survivor.index to survivor.value
                } else {
                    val keep = sorted.first()
                    keep.index to keep.value
                }
            }

        // Nothing was dropped, so the list and the 0-based payment keys are left untouched.
        if (kept.size == legs.size) return false

        // Sorting by original index keeps the surviving legs in their first order before
        // renumbering from 1.
        val survivors = kept.sortedBy { it.first }.map { it.second }.toMutableList()
        survivors.forEachIndexed { i, r ->
            runCatching { r.legNumber = i + 1 }
        }

        val oldPay = mReservationLegPaymentDetails
        // oldPay is the same map object that is cleared below, so the payments must be copied out
        // first. Kept indices 0 and 2 become keys 0 and 1.
        val keptPay = kept.sortedBy { it.first }
            .withIndex().associate { (i, pair) -> i to oldPay[pair.first] }

        // Replace the contents of the existing list in place
        mDetailList?.let {
            it.clear()
            it.addAll(survivors)
        }
        // Later completeness checks expect exactly this many payment entries.
        mResortLegRoomCount = survivors.size
        mReservationLegPaymentDetails.clear()
        mReservationLegPaymentDetails.putAll(keptPay)

        return true
    }

    private fun isCLCReservation(): Boolean {
        return mReservationLegPaymentDetails.values.any {
            TextMatcher.matches(it?.ratePlan?.rateCode, StringDecoder.decode("656E")) ||
                TextMatcher.matches(it?.ratePlan?.rateCode, StringDecoder.decode("656g"))
        }
    }


}
