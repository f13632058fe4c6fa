package com.calritia.android.fragments

import android.content.Context
import android.os.Build
import android.text.format.DateFormat
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import com.calritia.android.R
import java.text.ParseException
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineExceptionHandler
import android.util.Log as Logger
import booking.shared.core.data.payment.LegPaymentDetail
import booking.shared.core.data.model.ResortSummary
import booking.shared.core.data.model.ResortAttributes
import booking.shared.core.data.model.RateDetailsByLeg
import booking.shared.core.data.model.ReservationLeg
import booking.shared.core.data.model.ReservationResponse

import stringguard.runtime.StringLookup

class CheckReservationDetailFragment : Fragment(), View.OnClickListener {

    private lateinit var mHotelName: TextView
    private lateinit var mHotelConformationNumber: TextView
    private lateinit var mHotelDirectionButton: ImageButton
    private lateinit var mHotelBrandImage: ImageView
    private lateinit var mHotelAddress: TextView


    private lateinit var mHotelTollfreeNumber: TextView
    private lateinit var mHotelDirectNumber: TextView
    private lateinit var mViewHotelInfo: Button
    private lateinit var mView: View
    private lateinit var mBackButton: ImageButton
    private lateinit var mBookAnotherStay: Button

    private lateinit var mReservationCancellationNumberTextView: TextView
    private var mHotelCheckinDate: TextView? = null
    private var mHotelCheckoutDate: TextView? = null
    private var mHotelCheckinDay: TextView? = null
    private var mHotelCheckoutDay: TextView? = null
    private var mHotelCheckinTime: TextView? = null
    private var mHotelCheckoutTime: TextView? = null
    private var mNightsCount: TextView? = null
    private var mTextviewNightsNumber: TextView? = null
    private var mTextviewRoomsNumber: TextView? = null
    private var mRoomGuestCount: TextView? = null
    private var mTextRoomsNumber: TextView? = null
    private var mTextGuestNumber: TextView? = null

    private lateinit var mProductCurrency: TextView
    private lateinit var mProductTotal: TextView

    private var mResortSummary: ResortSummary? = null

    private var mResortAttributes: ResortAttributes? = null

    private lateinit var mRoomItemParentView1:LinearLayout
    private lateinit var mCancellationDateLayout:LinearLayout


    private var mCheckInDate: String? = null
    private var mResortID: String? = null
    private var mResortName: String? = null
    private var mPaymentType: String? = null
    private var mConfNumber: Long = 0
    private var mIsArchivedFlag: Boolean = false
    private var mIsCheckinDateInFuture: Boolean = false
    private lateinit var mReservationCanceledContainer: LinearLayout
    private var mReservationType: Int = 0

    private var mCheckReservation: ReservationResponse? = null

    private lateinit var mRoomSummaryTotalCost: TextView
    private lateinit var mTotalAmountSummary: LinearLayout
    private lateinit var mRoomSummaryTotalCurrency: TextView

    private lateinit var mTotalRoomTaxesCurrency: TextView
    private lateinit var mTotalRoomTaxes: TextView
    private var mCurrencySymbol: String? = null

    /**
     * Compared by size against mResortLegRoomCount, so a repeated key counts once toward
     * completion.
     */
    private var mReservationLegPaymentDetails:  Map<Int, LegPaymentDetail> = HashMap()

    private var mResortLegRoomCount: Int = 0

    private var mTotalRoomTaxesDouble = 0.0

    private var mProductsLayout: LinearLayout? = null

    /**
     * Leg details hold all the data
     */
    private var mDetailList: List<ReservationLeg>? = ArrayList()

    /**
     * Rate details for each leg
     */
    private var mRateDetailsByLegs: List<RateDetailsByLeg>? = ArrayList()

    private var mCanceledRoomCount: Int = 0

    private var mContext: Context? = null

    /**
     * Coroutine failures are only logged; nothing on screen changes.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, throwable.message, throwable)
    }

    private fun checkAllDataCompleted() {
        try {
            Logger.d(
                TAG, "${StringLookup.lookup("18439")}${mReservationLegPaymentDetails.size}" +
                        "${StringLookup.lookup("18440")}$mResortLegRoomCount${StringLookup.lookup("18441")}${mDetailList!!.size}"
            )
            // Loading waits until a payment detail exists for every room leg and both resort
            // objects are present, so it runs only once the last piece arrives, whatever the
            // arrival order.
            if (mReservationLegPaymentDetails.size == mResortLegRoomCount && mResortAttributes != null
                && mResortSummary != null  && mDetailList != null
            ) {
                loadConfData()
            }
        } catch (e: Exception) {
            Log.e(TAG, StringLookup.lookup("18442"), e)
        }
    }


    private fun getCancellationDateInDisplayFormat(strDate: String): String {
        var date: String
        try {
            val original = StringLookup.lookup("18443")
            val output =
                SimpleDateFormat(original).parse(strDate)
            date = SimpleDateFormat(StringLookup.lookup("18444")).format(output)
        } catch (e: ParseException) {
            Logger.e(TAG, StringLookup.lookup("18446"))
            date = StringLookup.lookup("18447")
        }
        return date
    }


    private fun getDetailsData() {
        // Requires at least one leg; the first leg alone supplies the dates and the night count.
        val strCheckInDate = mDetailList!![0].checkinDate
        val strtCheckOutDate = mDetailList!![0].checkoutDate

        // These defaults stay on screen for any day name that cannot be formatted.
        var checkInTimeStr = StringLookup.lookup("18449")
        var checkOutTimeStr = StringLookup.lookup("18449")


        val date1 = changeDateFormate(strCheckInDate)
        val date2 = changeDateFormate(strtCheckOutDate)

        if (mResortAttributes?.general != null) {
            if (mResortAttributes!!.general.size > 0) {
                val attributesArray = mResortAttributes!!.general[0]
                // Values are looked up but not displayed
                var checkInValue: String? = null
                var checkOutValue: String? = null
                for (tag in attributesArray.attributeList) {
                    // Scanning stops once both codes have matched; codes are compared ignoring
                    // case.
                    if (checkInValue != null && checkOutValue != null) break
                    when {
                        tag.attributeValueCode.equals(StringLookup.lookup("18450"), true) -> {
                            checkInValue = tag.specificValue
                        }
                        tag.attributeValueCode.equals(StringLookup.lookup("18451"), true) -> {
                            checkOutValue = tag.specificValue
                        }
                        else -> {
                            // Nothing to do
                        }
                    }
                }
            }
        }
        mHotelCheckinDate!!.text = date1
        mHotelCheckoutDate!!.text = date2

        mHotelCheckinTime!!.text = "${getString(R.string.text_at)} ${mResortSummary!!.checkinNoticeTime}"
        mHotelCheckoutTime!!.text = "${getString(R.string.text_at)} ${mResortSummary!!.checkoutNoticeTime}"
        // Cleared only after both day names are formatted, so any parse failure is logged once
        // below.
        var error = true
        val desiredFormat = StringLookup.lookup("18452")
        // Parses date1 and date2, which come from changeDateFormate, so this pattern has to match
        // that output.
        val originalSdf = SimpleDateFormat(desiredFormat)
        try {
            val originalFormatCheckIn = originalSdf.parse(date1)
            val originalFormatCheckout = originalSdf.parse(date2)

            val hotelCheckinDate = originalFormatCheckIn
            val hotelCheckoutDate = originalFormatCheckout

            checkInTimeStr = DateFormat.format(
                StringLookup.lookup("18448"),
                hotelCheckinDate
            ) as String
            try {
                if (Build.VERSION.SDK_INT >= 3) {
                    checkOutTimeStr =
                        DateFormat.format(
                            StringLookup.lookup("18448"),
                            hotelCheckoutDate
                        ) as String

                }
                error = false
            } catch (e: ParseException) {
                error = true
            }
        } catch (e: ParseException) {
            // error stays set and is logged below
        }
        if (error) Logger.e(TAG, StringLookup.lookup("18454"))
        // If only the check-in date parsed, check-in shows its day name and check-out keeps the
        // default.
        mHotelCheckinDay!!.text = checkInTimeStr
        mHotelCheckoutDay!!.text = checkOutTimeStr
        val nights = mDetailList!![0].numNights

        mNightsCount!!.text = nights.toString()
        // Only exactly one night takes the singular, so zero shows the plural.
        mTextviewNightsNumber!!.text =getString(if (nights==1) {R.string.night_camel} else {R.string.nights_camel})

        var roomCount = 0
        var guestCount = 0
        // Rooms add each leg's quantity, while guests add adults and children once per leg, not
        // per room. For example, a leg of quantity 2 with 2 adults and a leg of quantity 1 with 1
        // adult and 1 child give 3 rooms and 4 guests.
        for (i in 0 until mDetailList!!.size) {
            roomCount += mDetailList!![i].quantity

            guestCount += mDetailList!![i].numAdult + mDetailList!![i].numChild
        }

        mTextviewRoomsNumber!!.text = roomCount.toString()
        mRoomGuestCount!!.text = guestCount.toString()

        // As with nights, only a count of exactly one takes the singular wording.
        mTextRoomsNumber!!.text = getString(if (roomCount==1)  R.string.room_camel else R.string.rooms_camel)
        mTextGuestNumber!!.text = getString(if (guestCount==1)  R.string.bottom_bar_guest else R.string.bottom_bar_guests)
    }


    companion object {
        /**
         * Resolved once, when the companion object is first initialised, and shared by every
         * instance.
         */
        private val RESERVATION_TYPE = StringLookup.lookup("18437")
        private val TAG = StringLookup.lookup("18438")
        private val CANCELED = StringLookup.lookup("18436")

    }
}
