package com.calritia.android.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calritia.android.R
import f1bb89eb9.sef54655b.wd2726514
import shared.auth.core.jwt.JwtToken
import app.common.core.util.AppSettings
import app.common.core.AppContext
import shared.client.core.model.payment.TaxExclusiveItem
import shared.client.core.model.payment.TaxInclusiveItem
import shared.client.core.model.payment.LegPaymentDetail
import shared.client.core.model.reservation.RatePlan
import shared.client.core.model.reservation.ResortSummary
import shared.client.core.model.reservation.ReservationLeg
import shared.client.core.model.reservation.RoomDetail
import shared.client.core.model.member.MembershipDetails
import stringguard.runtime.StringLookup
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.Locale

/**
 * Totals and counters here accumulate across legs, so resetData must run before a fresh pass over
 * a reservation.
 */
class CheckReservationDetailFragment : Fragment(), View.OnClickListener {
    private var mDetailList: MutableList<ReservationLeg>? = mutableListOf()
    private var mIsArchivedFlag = false
    private var mPaymentType: String? = null
    private var mResortLegRoomCount = 0
    private var mCanceledRoomCount = 0
    private var mResortSummary: ResortSummary? = null
    private var mCurrencySymbol: String? = null
    private var mTotalRoomTaxesDouble = 0.0
    private var mReservationLegPaymentDetails: MutableMap<Int, LegPaymentDetail> =
        HashMap<Int, LegPaymentDetail>()

    /**
     * i is a 1-based leg position; both mReservationLegPaymentDetails and mDetailList are read at
     * i - 1. The leg's total tax is added to mTotalRoomTaxesDouble, e.g. inclusive items of 5.0
     * and 3.0 plus an exclusive 2.0 add 10.0.
     */
    private fun populateRoomTax(i: Int, linearLayout: View) {
        var tempString: String = StringLookup.lookup("18540")
        var totalTax = 0.0

        val paymentDetail: LegPaymentDetail? = mReservationLegPaymentDetails[i - 1]
        if (paymentDetail != null) {

            paymentDetail.ratePlan!!.taxInclusiveList?.let {
                for (n in it.indices) {
                    val t = it[n] as TaxInclusiveItem?
                    if (t != null && !t.isTaxIncludedInRate) {
                        totalTax += t.ccFullPayAmount
                        tempString += " " + t.taxShortName + " "

                        // Any other indicator is shown as 0.0, though ccFullPayAmount was still
                        // added to the total.
                        var amount = when (t.taxIndicator) {
                            StringLookup.lookup("18541") -> t.ccFullPayAmount
                            StringLookup.lookup("18542") -> t.amount
                            else -> 0.0
                        }
                        tempString += AppSettings.getCurrencySymbol(mResortSummary!!.currencyCode!!) + String.format(
                            Locale.getDefault(),
                            StringLookup.lookup("18543"),
                            amount
                        ) + " " + mResortSummary!!.currencyCode + ","

                    }
                }
            }

            // Exclusive taxes count toward the total but are never listed in the tax text.
            paymentDetail.ratePlan!!.taxExclusiveList?.let {
                for (n in it.indices) {
                    val t = it[n] as TaxExclusiveItem?
                    if (t != null)
                        totalTax += t.ccFullPayAmount
                }
            }
        }
        // Drop the trailing separator
        if (tempString.length != 0)

            // Each appended inclusive tax ends with ",", so dropping the last character removes
            // the final comma.
            tempString =
                tempString.substring(0, tempString.length - 1)
        tempString = tempString.trim { it <= ' ' }

        val rh = mReservationLegPaymentDetails[(i - 1)]
        if (rh != null) {
            val rs = mResortSummary
            val resortFeeParagraph = rs!!.resortFeeInfoParagraph
            val resortFeeItems = rs.resortFeeInfoItems
            val resortFeeFootnote = rs.resortFeeFootnote

            // The tax view's text and visibility change only when all three resort fee parts are
            // present; otherwise the view keeps its previous state.
            if ((resortFeeParagraph != null) && (resortFeeItems != null) && (resortFeeFootnote != null)) {
                // Resort fee details are appended for all but the two excluded rate codes
                if (rh.ratePlan!!.rateCode != StringLookup.lookup("18546") && rh.ratePlan!!.rateCode != StringLookup.lookup("18547")) {
                    var resortFeeParaMessage = StringLookup.lookup("18540")
                    var resortFeeFootMessage = StringLookup.lookup("18540")
                    var resortFeeItemsMessage = StringLookup.lookup("18540")
                    val resortFeeDiv = StringLookup.lookup("18548")

                    for (x in resortFeeParagraph.indices)
                        resortFeeParaMessage += wd2726514(resortFeeDiv + resortFeeParagraph[x] + StringLookup.lookup("18549"))


                    for (y in resortFeeItems.indices)
                        resortFeeItemsMessage += StringLookup.lookup("18550") + resortFeeItems[y] + "\n"


                    for (z in resortFeeFootnote.indices)
                        resortFeeFootMessage += wd2726514(resortFeeDiv + resortFeeFootnote[z] + resortFeeDiv)


                    val resortFeeInfo = resortFeeParaMessage + resortFeeItemsMessage + resortFeeFootMessage

                    val resortFeeWrap = StringLookup.lookup("18551")
                    var tempStr = resortFeeWrap

                    tempStr += resortFeeInfo
                    tempStr += resortFeeWrap
                    tempString += wd2726514(tempStr)


                }
                // The same two rate codes that skip the resort fee text also hide the whole tax
                // section.
                if (rh.ratePlan!!.rateCode != StringLookup.lookup("18546") && rh.ratePlan!!.rateCode != StringLookup.lookup("18547")) {

                    linearLayout.findViewById<TextView>(R.id.check_reservation_tax).text = tempString.trim().toString()
                    linearLayout.findViewById<View>(R.id.check_reservation_tax).visibility = View.VISIBLE

                } else {

                    linearLayout.findViewById<View>(R.id.check_reservation_check_taxes_header).visibility = View.GONE
                    linearLayout.findViewById<View>(R.id.check_reservation_tax).visibility = View.GONE

                }
            }

        }

        // A leg with this status adds its taxes only when the hotel cancelled it; every other
        // status always adds them.
        if (mDetailList!![i - 1].roomResvStatus.equals(StringLookup.lookup("18553"), ignoreCase = true)) {
            if (isCancelledByHotel(mDetailList!![i - 1])) {
                mTotalRoomTaxesDouble += totalTax
            }
        } else {
            mTotalRoomTaxesDouble += totalTax
        }
    }

    private fun resetData() {
        mTotalRoomTaxesDouble = 0.0
        mIsArchivedFlag = false
        // -1 rather than 0, so counting starts from a value below any real room count.
        mResortLegRoomCount = -1
        mCanceledRoomCount = 0
        mCurrencySymbol = StringLookup.lookup("18554")
        // A payment type that is already set is kept across resets; only a missing one takes the
        // default.
        if (mPaymentType == null) {
            mPaymentType = mCurrencySymbol
        }

        mDetailList = ArrayList<ReservationLeg>()
        mReservationLegPaymentDetails = HashMap<Int, LegPaymentDetail>()
    }

    private fun setMember(member: MembershipDetails?) {

        val token = AppContext.AppSession.jWToken?.let { JwtToken(it) }
        // Throws when the session has no token, even if member is null.
        val memberID = token!!.subject
        if (member != null) {
            // The member ID from the token's subject replaces whatever ID the member carried
            // before the balance is fetched.
            member.membershipID = memberID
            getPointsBalance(member)
        }
    }


    private fun setRoomTypeAndImages(i: Int, linearLayout: View) {
        var genericRoom = true
        val ratePlan: RatePlan? = mDetailList!![i - 1].ratePlan
        if (ratePlan != null) {

            val roomDetails = ratePlan.roomDetailsList
            if (roomDetails != null) {
                // Only the first room detail of the rate plan is used.
                val detail = roomDetails[0] as RoomDetail
                if (!detail.isRoh) {
                    linearLayout.findViewById<TextView>(R.id.check_reservation_detail_room_type)
                        .setText(detail.roomBedInfo)

                    linearLayout.findViewById<View>(R.id.check_reservation_detail_number_of_beds).visibility = View.VISIBLE
                    genericRoom = false
                    when (getMaxOccupancyPerRoom(detail.roomCategoryCode)) {
                        // An occupancy of 0 leaves the bed image as it was; values outside 0 to 8
                        // hide it.
                        0 -> {
                        }
                        1 -> {
                            linearLayout.findViewById<ImageView>(R.id.check_reservation_detail_number_of_beds)
                                .setImageResource(R.drawable.ic_one_bed)
                        }
                        2 -> {
                            linearLayout.findViewById<ImageView>(R.id.check_reservation_detail_number_of_beds)
                                .setImageResource(R.drawable.ic_second_bed)
                        }
                        3 -> {
                            linearLayout.findViewById<ImageView>(R.id.check_reservation_detail_number_of_beds)
                                .setImageResource(R.drawable.ic_third_bed)
                        }
                        4 -> {
                            linearLayout.findViewById<ImageView>(R.id.check_reservation_detail_number_of_beds)
                                .setImageResource(R.drawable.ic_four_bed)
                        }
                        5 -> {
                            linearLayout.findViewById<ImageView>(R.id.check_reservation_detail_number_of_beds)
                                .setImageResource(R.drawable.ic_five_bed)
                        }
                        6 -> {
                            linearLayout.findViewById<ImageView>(R.id.check_reservation_detail_number_of_beds)
                                .setImageResource(R.drawable.ic_six_bed)
                        }
                        7 -> {
                            linearLayout.findViewById<ImageView>(R.id.check_reservation_detail_number_of_beds)
                                .setImageResource(R.drawable.ic_seven_bed)
                        }
                        8 -> {
                            linearLayout.findViewById<ImageView>(R.id.check_reservation_detail_number_of_beds)
                                .setImageResource(R.drawable.ic_eight_bed)
                        }
                        else -> {
                            linearLayout.findViewById<View>(R.id.check_reservation_detail_number_of_beds).visibility = View.INVISIBLE
                        }
                    }
                    if (isLegNSMK(detail.roomCategoryCode, i)) {
                        linearLayout.findViewById<View>(R.id.check_reservation_detail_non_smoking).visibility = View.VISIBLE
                    } else {
                        linearLayout.findViewById<View>(R.id.check_reservation_detail_non_smoking).visibility = View.GONE
                    }
                }
            }
        }
        // Reached when the rate plan, its room list or a non-ROH first room is missing.
        if (genericRoom) {
            linearLayout.findViewById<TextView>(R.id.check_reservation_detail_room_type).setText(getString(R.string.roh_room_description))
            linearLayout.findViewById<View>(R.id.check_reservation_detail_number_of_beds).visibility = View.INVISIBLE
            linearLayout.findViewById<View>(R.id.check_reservation_detail_non_smoking).visibility = View.INVISIBLE
        }
    }

    private fun sortLegs(legs: MutableList<ReservationLeg>?) {
        Collections.sort(
            legs,
            object : Comparator<ReservationLeg?> {
                override fun compare(x: ReservationLeg?, y: ReservationLeg?): Int {
                    // Orders legs by ascending legNumber in place. Comparing with < and > avoids
                    // overflow from subtraction. A null leg throws.
                    return if (x!!.legNumber < y!!.legNumber) -1 else if (x!!.legNumber > y!!.legNumber) 1 else 0
                }
            }
        )
    }


}
