/*
 * Shows one hotel reservation, looked up by the confirmation number in the fragment arguments.
 * onCreateView binds the views, resets state and calls getReservation. On success, getReservation
 * starts four requests that do not wait for one another: resort summary (with optional fee JSON),
 * rate descriptions, resort attributes and the leg list, which in turn fetches each leg's detail
 * and payment detail. Every callback stores its result in a shared field and calls
 * checkAllDataCompleted, and whichever call finds all inputs present runs loadConfData to draw the
 * header, one row per leg, the totals and, for cancelled reservations, the cancellation dates.
 * Buttons open the dialer, a maps app or a WebViewFragment.
 */
package com.calritia.android.fragments

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.util.Log as Logger
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import app.auth.refresh.HotelDateFormatter as DateFormatConfig
import app.booking.model.BrandConfig as BrandImageUrl
import app.booking.model2.HotelPropertyInfo as ResortAttributes
import app.booking.model2.ItineraryCharge as ProductItinerary
import app.booking.model2.ProductDetails as ExcludedProduct
import app.booking.model2.RatePlan2 as RatePlan
import app.booking.model2.Reservation as ReservationLegsResponse
import app.booking.model2.Reservation2 as ReservationResponse
import app.booking.model2.ResortDetails as FeeDetail
import app.booking.model2.ResortDetails as HotelFeeInfo
import app.booking.model2.ResortInfo as ResortSummary
import app.booking.model2.RoomDescription as RateDetailsByLeg
import app.booking.model2.RoomInventory as RoomDetail
import app.booking.model2.RoomReservation as ReservationLeg
import app.common.core.AppContext
import app.common.core.data.model.Member as MembershipDetails
import app.common.core.ui.LoadingIndicator
import app.common.core.util.AppSettings
import app.mobile.core.network.auth.ApiServiceFactory
import app.network.api.BookingApiFactory
import booking.billing.RoomBooking as IndexedItem
import booking.billing.RoomBooking as LegPaymentDetail
import booking.billing.TaxItem as TaxExclusiveItem
import booking.billing.TaxItem2 as TaxInclusiveItem
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.Volley
import com.app.build.MainApplication
import com.auth0.android.jwt.JWT as JwtToken
import com.calritia.android.R
import com.squareup.picasso.Picasso
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Collections
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import stringguard.runtime.StringLookup
import stringguard.runtime.StringLookup as EncodedStrings

/**
 * [CheckReservationDetailFragment] is the view that displays the reservations detail
 * details in the current state.
 */
class CheckReservationDetailFragment : Fragment(), View.OnClickListener {

    private var mBackButton: ImageButton? = null
    private var mBookAnotherStay //book another stay
            : Button? = null
    private var mCancellationDateLayout //cancellation date layout id
            : LinearLayout? = null
    /**
     * Confirmation number read from the arguments in onCreate; the reservation, leg, leg-detail
     * and payment requests are all keyed by it, and loadResortSummary shows it as the confirmation
     * number.
     */
    private var mConfNumber = 0L
    /**
     * Set to the host activity in onCreateView; the service factories and every View.inflate call
     * use it, so a request made before onCreateView would fail its not-null assertion.
     */
    var mContext = null as Context?
    private var mHotelAddress //hotel Address
            : TextView? = null
    private var mHotelBrandImage //hotel brand image
            : ImageView? = null
    private var mHotelCheckinDate //hotel Checkin date
            : TextView? = null
    private var mHotelCheckinDay //hotel Checkin Day
            : TextView? = null
    private var mHotelCheckinTime //hotel Checkin Time
            : TextView? = null
    private var mHotelCheckoutDate //hotel Checkout date
            : TextView? = null
    private var mHotelCheckoutDay //hotel Checkout Day
            : TextView? = null
    private var mHotelCheckoutTime //hotel Checkout Time
            : TextView? = null
    private var mHotelConformationNumber: TextView? = null //conformation number
    private var mHotelDirectNumber //hotel direct number
            : TextView? = null
    private var mHotelDirectionButton //hotel Direction Button
            : ImageButton? = null
    private var mHotelName //hotel Name
            : TextView? = null
    private var mHotelTollfreeNumber //hotel toll free number
            : TextView? = null
    private var mNightsCount //Night count
            : TextView? = null
    /**
     * Payment type from the arguments; resetData fills it with the currency placeholder only when
     * the arguments carried none.
     */
    private var mPaymentType = null as String?
    private var mProductCurrency //product summary currency
            : TextView? = null
    private var mProductTotal //product summary total
            : TextView? = null
    private var mProductsLayout //product total layout id
            : LinearLayout? = null
    private var mReservationCanceledContainer //cancellation number container
            : LinearLayout? = null
    private var mReservationCancellationNumberTextView //cancellation number
            : TextView? = null
    /**
     * Reservation type from the arguments; loadConfData builds the per-room cancellation section
     * only when this equals 3.
     */
    private var mReservationType = 0
    /**
     * Hotel name from the arguments, used by loadResortSummary only when the resort summary has no
     * name.
     */
    private var mResortName = null as String?
    @JvmField
    var mResortSummary: ResortSummary? = null
    private var mRoomGuestCount //Guest count
            : TextView? = null
    /**
     * Holds one inflated row per leg; loadConfData clears it first, so a second render replaces
     * the rows instead of adding more.
     */
    private var mRoomItemParentView1: LinearLayout? = null
    private var mRoomSummaryTotalCost: TextView? = null
    private var mRoomSummaryTotalCurrency: TextView? = null
    private var mTextGuestNumber //Guests label
            : TextView? = null
    private var mTextRoomsNumber //Rooms label
            : TextView? = null
    private var mTextviewNightsNumber //Night label
            : TextView? = null
    private var mTextviewRoomsNumber //Room count
            : TextView? = null
    private var mTotalAmountSummary //rooms total layout id
            : LinearLayout? = null
    /**
     * Shows mTotalRoomTaxesDouble, formatted by updateReservationData.
     */
    private var mTotalRoomTaxes: TextView? = null
    private var mTotalRoomTaxesCurrency: TextView? = null
    private var mView: View? = null
    private var mViewHotelInfo //hotel view info
            : Button? = null

    /**
     * Resort attributes from getResortAttributes; checkAllDataCompleted does not render until this
     * is set.
     */
    private var mResortAttributes: ResortAttributes? = null

    /**
     * Check-in date of the first leg in the reservation response; it is only used to set
     * mIsCheckinDateInFuture.
     */
    private var mCheckInDate: String? = null
    /**
     * Resort of the first leg of the first itinerary entry; the summary, rate and attribute
     * requests all send it, so they must start after getReservation has set it.
     */
    private var mResortID: String? = null
    /**
     * Copied from the reservation response and sent with the leg list, leg-detail and payment
     * requests, which is why getReservation starts them only after setting it.
     */
    private var mIsArchivedFlag: Boolean = false
    /**
     * Set in getReservation from the first leg's check-in date; an unparsable date leaves it at
     * its previous value.
     */
    private var mIsCheckinDateInFuture: Boolean = false
    /**
     * Whole reservation response kept from getReservation.
     */
    private var mCheckReservation: ReservationResponse? = null

    /**
     * Placeholder from resetData until loadConfData takes the room currency of the payment detail
     * keyed 0; rows, subtotals and totals are all labelled or formatted with it.
     */
    private var mCurrencySymbol: String? = null

    /**
     * Payment detail per leg, keyed by the zero-based index used when it was requested; its size
     * reaching mResortLegRoomCount is the main completion signal, and loadConfData swaps it for a
     * key-sorted TreeMap copy.
     */
    private var mReservationLegPaymentDetails: MutableMap<Int, LegPaymentDetail> = HashMap()

    /**
     * Leg count from getReservationLegs; resetData sets it to -1, so an empty payment map (size 0)
     * cannot match it before the leg list has arrived.
     */
    private var mResortLegRoomCount: Int = 0

    /**
     * Running tax total: zeroed in loadConfData, increased by populateRoomTax for each row, then
     * read by updateReservationData, so the rows must be built before the summary.
     */
    private var mTotalRoomTaxesDouble = 0.0

    /**
     * Leg details hold all the data
     */
    private var mDetailList: MutableList<ReservationLeg>? = ArrayList()

    /**
     * Rate details for each leg
     */
    private var mRateDetailsByLegs: MutableList<RateDetailsByLeg>? = ArrayList()

    private var mCanceledRoomCount: Int = 0

    /**
     * Attached to the fee-fetching coroutine in getResortDataFromAPI, so an exception thrown there
     * is logged with its stack trace and does not propagate further.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Log.e(TAG, throwable.message, throwable)
    }

    /**
     * Gate reached at the end of every data callback. It renders only when the payment-detail
     * count equals the leg count and attributes, summary and leg list are all set, so the last
     * response to arrive triggers loadConfData. Example: with two legs, the first payment detail
     * gives size 1 and nothing happens; the second gives size 2 and the screen is drawn if the
     * rest is in. Later callbacks pass the test again and redraw, which is why loadConfData clears
     * its containers first.
     */
    internal fun checkAllDataCompleted() {
        try {
            Logger.d(
                TAG, "${StringLookup.lookup("18439")}${mReservationLegPaymentDetails.size}" +
                        "${StringLookup.lookup("18440")}$mResortLegRoomCount${StringLookup.lookup("18441")}${mDetailList!!.size}"
            )
            // mRateDetailsByLegs is not part of this test; it starts as an empty list, so until it
            // arrives getMaxOccupancyPerRoom returns 0 and isLegNSMK returns false for every row.
            if (mReservationLegPaymentDetails.size == mResortLegRoomCount && mResortAttributes != null
                && mResortSummary != null  && mDetailList != null
            ) {
                loadConfData()
            }
        } catch (e: Exception) {
            // Any exception while rendering, including a failed not-null assertion deep in the row
            // builders, ends here as a log entry and the screen keeps whatever was already drawn.
            Log.e(TAG, StringLookup.lookup("18442"), e)
        }
    }


    /**
     * Fills the stay header. Dates, nights and notice times come from the first leg and the resort
     * summary; room and guest totals are summed over every leg. mDetailList must hold at least one
     * leg.
     */
    private fun getDetailsData() {
        val strCheckInDate = mDetailList!![0].checkinDate
        val strtCheckOutDate = mDetailList!![0].checkoutDate

        // Both day texts start with this lookup fallback and keep it when either date fails to
        // parse below.
        var checkInTimeStr = StringLookup.lookup("18449")
        var checkOutTimeStr = StringLookup.lookup("18449")


        // changeDateFormate does not throw; on bad input it returns its fallback string, which
        // then also goes into the date fields.
        val date1 = changeDateFormate(strCheckInDate!!)
        val date2 = changeDateFormate(strtCheckOutDate!!)

        if (mResortAttributes?.getGeneral() != null) {
            if (mResortAttributes!!.getGeneral().size > 0) {
                val attributesArray = mResortAttributes!!.getGeneral()[0]
                // Values are looked up but not displayed
                var checkInValue: String? = null
                var checkOutValue: String? = null
                // The loop stops once both codes have a value, so a later attribute with a code
                // already seen does not replace it.
                for (tag in attributesArray.attributeList) {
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

        // The notice times come from the resort summary, not from the attributes read above, each
        // prefixed by the text_at string.
        mHotelCheckinTime!!.text = "${getString(R.string.text_at)} ${mResortSummary!!.checkinNoticeTime}"
        mHotelCheckoutTime!!.text = "${getString(R.string.text_at)} ${mResortSummary!!.checkoutNoticeTime}"
        var error = true
        // The display strings from changeDateFormate are parsed back into Dates with this pattern;
        // if it does not match the format changeDateFormate produced, parse throws and both day
        // texts keep the fallback.
        val desiredFormat = StringLookup.lookup("18452")
        val originalSdf = SimpleDateFormat(desiredFormat)
        try {
            val originalFormatCheckIn = originalSdf.parse(date1)
            val originalFormatCheckout = originalSdf.parse(date2)

            val hotelCheckinDate = originalFormatCheckIn
            val hotelCheckoutDate = originalFormatCheckout

            // The day texts apply a further lookup pattern to the parsed Dates.
            checkInTimeStr = android.text.format.DateFormat.format(
                StringLookup.lookup("18448"),
                hotelCheckinDate
            ) as String
            try {
                if (Build.VERSION.SDK_INT >= 3) {
                    checkOutTimeStr =
                        android.text.format.DateFormat.format(
                            StringLookup.lookup("18448"),
                            hotelCheckoutDate
                        ) as String

                }
                // error is cleared only after both dates have been formatted.
                error = false
            } catch (e: ParseException) {
                error = true
            }
        } catch (e: ParseException) {
            // error stays set and is logged below
        }
        // A single log line covers a failure in either date.
        if (error) Logger.e(TAG, StringLookup.lookup("18454"))
        mHotelCheckinDay!!.text = checkInTimeStr
        mHotelCheckoutDay!!.text = checkOutTimeStr
        // Nights also come from the first leg only; the label is singular only for exactly 1.
        val nights = mDetailList!![0].numNights

        mNightsCount!!.text = nights.toString()
        mTextviewNightsNumber!!.text =getString(if (nights==1) {R.string.night_camel} else {R.string.nights_camel})

        // Rooms add each leg's quantity and guests add adults plus children of each leg; e.g. two
        // legs of quantity 1 with 2 adults + 1 child and 2 adults give 2 rooms and 5 guests.
        var roomCount = 0
        var guestCount = 0
        for (i in 0 until mDetailList!!.size) {
            roomCount += mDetailList!![i].quantity

            guestCount += mDetailList!![i].numAdult + mDetailList!![i].numChild
        }

        mTextviewRoomsNumber!!.text = roomCount.toString()
        mRoomGuestCount!!.text = guestCount.toString()

        // Singular labels are used only for a count of exactly 1, so 0 takes the plural.
        mTextRoomsNumber!!.text = getString(if (roomCount==1)  R.string.room_camel else R.string.rooms_camel)
        mTextGuestNumber!!.text = getString(if (guestCount==1)  R.string.bottom_bar_guest else R.string.bottom_bar_guests)
    }

    /**
     * Parses a policy cancel-by date with its own pattern; on a mismatch it logs and returns null,
     * which makes isCancelledByHotel return false.
     */
    private fun getLegCancelByDate(dateString: String): Date? {
        var date: Date?
        try {
            date = SimpleDateFormat(StringLookup.lookup("18455")).parse(dateString)
        } catch (e: ParseException) {
            Logger.e(TAG, StringLookup.lookup("18456"))
            date = null
        }
        return date
    }

    /**
     * Parses a leg's cancellation date with a pattern separate from the cancel-by one; returns
     * null on a mismatch, with the same effect in isCancelledByHotel.
     */
    private fun getLegCancellationDate(dateString: String): Date? {
        var date: Date?
        try {
            date = SimpleDateFormat(StringLookup.lookup("18457")).parse(dateString)
        } catch (e: ParseException) {
            Logger.e(TAG, StringLookup.lookup("18458"))
            date = null
        }
        return date
    }

    /**
     * Returns the maxOccupancy of the first rate description whose room category equals
     * roomCategory ignoring case, or 0 when none matches or the list is empty;
     * setRoomTypeAndImages treats 0 as "leave the bed icon as inflated".
     */
    private fun getMaxOccupancyPerRoom(roomCategory: String?): Int {
        for (rateDetailsByLeg in mRateDetailsByLegs!!) {
            if (roomCategory.equals(rateDetailsByLeg?.id!!.roomCategory, ignoreCase = true)) {
                return rateDetailsByLeg.maxOccupancy
            }
        }
        return 0
    }

    /**
     * Requests the points balance with a lookup prefix put before the session token; the response
     * is handled by PointsBalanceCallback for this member, and nothing is sent when the factory
     * gives no service.
     */
    private fun getPointsBalance(member: MembershipDetails) {
        val authService = ApiServiceFactory.createAuthService(mContext!!)
        val call = authService?.getPointsBalance(StringLookup.lookup("18459") + AppContext.jWToken, AppSettings.formatLanguage(AppContext.languageCode))
        call?.enqueue(PointsBalanceCallback(member))
    }

    /**
     * First request of the screen. It shows the loader, fetches the reservation by confirmation
     * number and, on a successful non-empty response, records the archive flag, resort and
     * check-in date before starting the dependent requests.
     */
    private fun getReservation() {
        LoadingIndicator.show()
        val reservationService = BookingApiFactory.getApiService(mContext!!)
        val call = reservationService!!.getReservation(mConfNumber.toString().toLong(), AppSettings.formatLanguage(AppContext.languageCode), null)

        call!!.enqueue(object : Callback<ReservationResponse?> {
            override fun onResponse(call: Call<ReservationResponse?>, response: Response<ReservationResponse?>) {
                if (response.isSuccessful && response.body() != null) {
                    mCheckReservation = response.body()
                    mIsArchivedFlag = response.body()!!.isArchived
                    // only fetching the first occurrence of the resort in reservationItineraryDetailsMap
                    for ((_, reservationLegList) in response.body()!!.reservationItineraryDetailsMap) {
                        // Requires the first itinerary entry to hold at least one leg; the break
                        // below means later entries never change the resort or check-in date.
                        mResortID = reservationLegList!![0].resort
                        mCheckInDate = reservationLegList[0].checkinDate
                        break
                    }

                    // Check if check-in date is in the future
                    try {
                        // An unparsable check-in date is only logged and leaves
                        // mIsCheckinDateInFuture at its previous value, false on a new fragment.
                        mIsCheckinDateInFuture = DateFormatConfig.isInFuture(AppSettings.getDateFormatConfig()!!.mHotelReviewYearMonthDayFormat.parse(mCheckInDate))
                    } catch (e: ParseException) {
                        Log.e(TAG, StringLookup.lookup("17992"), e)
                    }


                    // Check cancellation number
                    if (null != response.body()!!.cancellationNo) {
                        mReservationCanceledContainer?.visibility = View.VISIBLE
                        mReservationCancellationNumberTextView?.text = response.body()!!.cancellationNo

                    } else {
                        mReservationCanceledContainer?.visibility = View.GONE
                    }


                    // These four requests finish in any order and each ends at
                    // checkAllDataCompleted. getReservationLegs also sends mIsArchivedFlag, and
                    // the other three send mResortID, so all must stay below the lines that set
                    // them.
                    getResortDataFromAPI(mResortID)
                    getResortRatesDetailsByLeg()
                    getResortAttributes()
                    getReservationLegs()
                } else {
                    // A failed or empty response hides the loader and shows an alert built from
                    // the invalid confirmation number message; no further request is made.
                    LoadingIndicator.hide()
                    AppSettings.showAlertDialog(this@CheckReservationDetailFragment, getString(R.string.cancel_reservation), getString(R.string.alert_message_invalid_conf_number))
                }
            }

            override fun onFailure(call: Call<ReservationResponse?>, t: Throwable) {
                // A network failure is only logged and the loader hidden; the user sees no alert.
                Logger.e(TAG, t.message ?: t.toString())
                LoadingIndicator.hide()
            }
        })
    }

    /**
     * Reformats a booking date from one lookup pattern to another; on a parse failure it logs and
     * returns a lookup fallback, so it never returns null.
     */
    private fun getReservationDateInDisplayFormat(dateString: String): String {
        var dateString = dateString
        try {
            val date = SimpleDateFormat(StringLookup.lookup("18460")).parse(dateString)
            val newPattern = SimpleDateFormat(StringLookup.lookup("18461"))
            dateString = newPattern.format(date)
        } catch (e: ParseException) {
            Logger.e(TAG, StringLookup.lookup("18463"))
            dateString = StringLookup.lookup("18464")
        }

        return dateString
    }

    /**
     * Fetches one leg's payment detail. The request numbers legs from 1, so legNumber + 1 is sent,
     * while the result is stored under the zero-based legNumber; e.g. the first leg is requested
     * as 1 and kept under key 0, which is the key loadConfData reads the currency from.
     */
    private fun getReservationLegPaymentDetail(legNumber: Int) {
        val reservationService = BookingApiFactory.getApiService(mContext!!)
        val call = reservationService!!.getReservationLegPaymentDetail(mConfNumber, legNumber + 1, mIsArchivedFlag, AppSettings.formatLanguage(AppContext.languageCode))
        call!!.enqueue(object : Callback<LegPaymentDetail?> {
            override fun onResponse(call: Call<LegPaymentDetail?>, response: Response<LegPaymentDetail?>) {
                // A successful response with no body stores nothing but still runs the check,
                // which then cannot reach the leg count; an HTTP error or network failure shows
                // the retrieval alert instead.
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        mReservationLegPaymentDetails.put(legNumber, response.body()!!)
                    }
                    checkAllDataCompleted()
                } else {
                    AppSettings.showAlertDialog(this@CheckReservationDetailFragment, getString(R.string.error_retrieving_reservation), getString(R.string.error_retrieving_reservation_message))
                }
            }

            override fun onFailure(call: Call<LegPaymentDetail?>, t: Throwable) {
                AppSettings.showAlertDialog(this@CheckReservationDetailFragment, getString(R.string.error_retrieving_reservation), getString(R.string.error_retrieving_reservation_message))
            }
        })
    }

    /**
     * Fetches the leg list to learn how many legs there are, then for each zero-based index
     * requests that leg's detail and its payment detail. mResortLegRoomCount is set before those
     * requests go out, because their callbacks compare against it.
     */
    private fun getReservationLegs() {
        val reservationService = BookingApiFactory.getApiService(mContext!!)
        val call = reservationService!!.getReservationLegs(mConfNumber, AppSettings.formatLanguage(AppContext.languageCode), mIsArchivedFlag)

        call!!.enqueue(object : Callback<ReservationLegsResponse?> {
            override fun onResponse(call: Call<ReservationLegsResponse?>, response: Response<ReservationLegsResponse?>) {
                if (response.isSuccessful && response.body() != null) {
                    for ((_, value) in response.body()!!.reservationItineraryDetailsMap.entries) {
                        // The count is taken from each itinerary entry in turn; the requests for
                        // an entry use indices 0 up to that entry's size minus 1.
                        mResortLegRoomCount = value!!.size
                        for (legNumber in 0 until mResortLegRoomCount) {
                            getReservationLegsDetail(legNumber)
                            getReservationLegPaymentDetail(legNumber)

                        }
                    }
                }


            }

            override fun onFailure(call: Call<ReservationLegsResponse?>, t: Throwable) {
                // On failure the loader is hidden without an alert; since no leg requests are
                // made, the screen is never drawn.
                LoadingIndicator.hide()
            }
        })
    }

    /**
     * Fetches one leg's detail (sent as legNumber + 1) and appends every leg in the response to
     * mDetailList. Responses arrive in any order, so the list is sorted once it holds as many legs
     * as mResortLegRoomCount.
     */
    private fun getReservationLegsDetail(legNumber: Int) {
        val reservationService = BookingApiFactory.getApiService(mContext!!)
        val call = reservationService!!.getReservationLegsDetail(mConfNumber, legNumber + 1, AppSettings.formatLanguage(AppContext.languageCode), mIsArchivedFlag)

        call!!.enqueue(object : Callback<ReservationLegsResponse?> {
            override fun onResponse(call: Call<ReservationLegsResponse?>, response: Response<ReservationLegsResponse?>) {
                if (response.isSuccessful && response.body() != null) {
                    for ((_, value) in response.body()!!.reservationItineraryDetailsMap.entries) {
                        mDetailList!!.addAll(value!!)
                    }
                    // Sorting matters because the row builders read mDetailList at legNumber - 1;
                    // e.g. if leg 2 answers before leg 1, the list is [2, 1] until sorted. If a
                    // response carries more than one leg, the size can pass the count and this
                    // sort is skipped.
                    if (mDetailList!!.size == mResortLegRoomCount) {
                        // once every leg detail has been loaded, sort the legs
                        sortLegs(mDetailList)
                    }

                    checkAllDataCompleted()
                }
            }

            override fun onFailure(call: Call<ReservationLegsResponse?>, t: Throwable) {
                LoadingIndicator.hide()
                AppSettings.showAlertDialog(this@CheckReservationDetailFragment, getString(R.string.error_retrieving_reservation), getString(R.string.error_retrieving_reservation_message))
            }
        })
    }

    /**
     * Loads the attributes for mResortID, which getReservation sets first; success stores them and
     * runs the completion check, while a failure hides the loader and shows the retrieval alert.
     */
    private fun getResortAttributes() {
        val reservationService = BookingApiFactory.getApiService(mContext!!)
        val call = reservationService!!.getResortAttributes(mResortID, AppSettings.formatLanguage(AppContext.languageCode))

        call!!.enqueue(object : Callback<ResortAttributes?> {
            override fun onResponse(call: Call<ResortAttributes?>, response: Response<ResortAttributes?>) {
                if (response.isSuccessful && response.body() != null) {
                    mResortAttributes = response.body()
                    checkAllDataCompleted()
                }
            }

            override fun onFailure(call: Call<ResortAttributes?>, t: Throwable) {
                LoadingIndicator.hide()
                AppSettings.showAlertDialog(this@CheckReservationDetailFragment, getString(R.string.error_retrieving_reservation), getString(R.string.error_retrieving_reservation_message))
            }
        })
    }

    /**
     * Loads the resort summary. When it lists extra fees, fee JSON is fetched on an IO coroutine
     * and merged into the summary on the main thread; in both cases the hotel header is then drawn
     * and the completion check run. A failed or empty summary shows the retrieval alert.
     */
    private fun getResortDataFromAPI(resortId:  String?) {
        val loResortCall:  Call<ResortSummary?>?
        loResortCall = Objects.requireNonNull<BookingApiFactory.BookingService>(
            BookingApiFactory.getApiService(
                requireActivity()
            )
        )
            ?.getResortSummary(resortId, AppSettings.toApiLanguage(AppContext.session.languageCode))
        loResortCall!!.enqueue(object : Callback<ResortSummary?> {
            override fun onResponse(
                call: Call<ResortSummary?>,
                response: Response<ResortSummary?>
            ) {
                // A response that arrives once the fragment is detached is dropped before it can
                // touch views or resources.
                if (isDetached) {
                    return
                }
                if (response.isSuccessful) {
                    mResortSummary = response.body()
                    // A successful response without a body counts as a failure: the loader is
                    // hidden, the alert shown, and mResortSummary stays null, so
                    // checkAllDataCompleted never renders.
                    if (mResortSummary == null) {
                        LoadingIndicator.hide()
                        AppSettings.showAlertDialog(this@CheckReservationDetailFragment, getString(R.string.error_retrieving_reservation), getString(R.string.error_retrieving_reservation_message))
                        return
                    }

                    // getURLsForResortFees returns an empty list when the summary has no extra
                    // fees; then the header is drawn at once without any fee request.
                    val urls: List<String>? = getURLsForResortFees(response.body())

                    if (urls == null || urls.isEmpty()) { //no API call, move forward
                        loadResortSummary()
                        checkAllDataCompleted()
                        return
                    }

                    val urlArray = urls.toTypedArray()
                    Log.d(TAG, StringLookup.lookup("17959") + urlArray)

                    // The fetch runs on Dispatchers.IO with coroutineExceptionHandler attached;
                    // the update below switches to Dispatchers.Main because views may only be
                    // changed on the main thread.
                    CoroutineScope(Dispatchers.IO + getCoroutineExceptionHandler()).launch {
                        val jsonResponse = FeesJSONFetcher().fetchJSON(urlArray)

                        // The fee responses are written into mResortSummary before
                        // loadResortSummary runs, so the drawn header and later tax rows see the
                        // fee texts.
                        withContext(Dispatchers.Main) {
                            // at this point, the first json response is back

                            AppSettings.setResortDescription(jsonResponse, mResortSummary!!)
                            // any more responses?
                            if (jsonResponse.size > 1) {
                                AppSettings.setResortDisclosures(jsonResponse, mResortSummary!!)
                            }

                            loadResortSummary()
                            checkAllDataCompleted()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResortSummary?>, t: Throwable) {
                // A network failure hides the loader and shows the retrieval alert; the summary
                // stays null, so the reservation is not drawn.
                LoadingIndicator.hide()
                AppSettings.showAlertDialog(this@CheckReservationDetailFragment, getString(R.string.error_retrieving_reservation), getString(R.string.error_retrieving_reservation_message))
            }
        })
    }
    /**
     * Loads rate descriptions for the resort's room categories, which supply the bed icon and
     * non-smoking mark of each row. A failure only writes a debug log and leaves the list as it
     * was.
     */
    private fun getResortRatesDetailsByLeg() {
        val loRatesDetailsCall:  Call<List<RateDetailsByLeg?>?>?
        loRatesDetailsCall = BookingApiFactory.getApiService(mContext!!)
            ?.getResortRatePerLeg(mResortID, AppSettings.toApiLanguage(AppContext.session.languageCode))
        loRatesDetailsCall?.enqueue(object : Callback<List<RateDetailsByLeg?>?> {
            override fun onResponse(
                call: Call<List<RateDetailsByLeg?>?>,
                response: Response<List<RateDetailsByLeg?>?>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    // The body is cast to a mutable list; its elements' id fields are later
                    // dereferenced with !!, so each must carry one.
                    mRateDetailsByLegs = response.body() as MutableList<RateDetailsByLeg>
                }
                // The check runs even for an unsuccessful response, since rate details are not one
                // of its conditions.
                checkAllDataCompleted()
            }

            override fun onFailure(call: Call<List<RateDetailsByLeg?>?>, t: Throwable) {
                Logger.d(TAG, t.message ?: t.toString())
            }
        })
    }

    /**
     * Builds the URLs used to fetch the resort fee details.
     * @param resortSummary The resort whose extra fees are requested.
     * @return A list holding one URL, or an empty list when the resort has no extra fees.
     */
    private fun getURLsForResortFees(resortSummary: ResortSummary?): ArrayList<String> {
        // Returns an empty list for a null summary or one without extra fees, and otherwise
        // exactly one URL.
        val feeURLs = ArrayList<String>()
        if (resortSummary == null) {
            return feeURLs
        }

        if (resortSummary.extraFees != null && !resortSummary.extraFees!!.isEmpty()) {
            val resort = resortSummary.resort
            // Only the key returned first by the extraFees iterator is used, so two fee keys still
            // give a single URL.
            val key = resortSummary.extraFees!!.keys.iterator().next() as String
            // The URL joins fixed lookup pieces with the resort code, that fee key and the session
            // language code.
            val hostSuffix = "." + StringLookup.lookup("18468")
            feeURLs.add(
                StringLookup.lookup("18469") + hostSuffix +
                        StringLookup.lookup("18470") + resort +
                        StringLookup.lookup("18471") + key + StringLookup.lookup("18472") +
                        AppContext.session.getLanguageCodeForGRS
            )
        }

        return feeURLs
    }

    // Opens the resort's location in the maps app.
    internal fun openHotelDirections(view: View) {
        // Nothing happens without a summary; resolveActivity is checked so startActivity is not
        // called when no installed app handles the explicit component.
        if (mResortSummary != null) {
            val mapQuery = AppSettings.getMapQuery(mResortSummary!!)
            val uri = Uri.parse(StringLookup.lookup("18474") + mapQuery)
            val intent = Intent(StringLookup.lookup("18475"), uri)
            intent.component = ComponentName(StringLookup.lookup("18476"), StringLookup.lookup("18477"))
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    // Dials the hotel's direct number when the device can place calls.
    internal fun callHotel(view: View) {
        // The number is the text loadResortSummary last wrote into the direct number view; every
        // occurrence of one lookup string is replaced by another before it becomes the URI.
        val phoneNumber = mHotelDirectNumber?.text.toString()
        if (phoneNumber != null) {
            if (AppSettings.isCallSupported(requireActivity())) {
                val uri = Uri.parse(
                    StringLookup.lookup("18480") +
                            phoneNumber.replace(StringLookup.lookup("18481"), StringLookup.lookup("18482"))
                )
                startActivity(Intent(StringLookup.lookup("18483"), uri))
            } else {
                // Devices that cannot place calls get a short toast instead of an intent.
                Toast.makeText(mContext, R.string.call_not_supported, Toast.LENGTH_SHORT).show()
            }
        }
    }

    internal fun onBackClicked(view: View) {
        // Fades the pressed view from 30% to full opacity over 4000 ms, then pops the top
        // back-stack entry immediately when an activity is attached.
        val animation: Animation = AlphaAnimation(0.3f, 1.0f)
        animation.duration = 4000L
        view.startAnimation(animation)
        if (activity != null && requireActivity().supportFragmentManager != null) {
            requireActivity().supportFragmentManager.popBackStackImmediate()
        }
    }

    // A leg counts as cancelled by the hotel when it was cancelled after its cancel-by date.
    private fun isCancelledByHotel(leg: ReservationLeg): Boolean {
        // All three parts are needed: both dates must parse and the leg must have a non-empty
        // cancellation number; any missing part returns false.
        val cancellationDate: Date? = if (leg.roomCancellationDate != null) {
            getLegCancellationDate(leg.roomCancellationDate!!)
        } else {
            null
        }
        var cancelByDate: Date? = null
        if (leg.reservationPolicies != null && leg.reservationPolicies!!.cancelByDate != null) {
            cancelByDate = getLegCancelByDate(leg.reservationPolicies!!.cancelByDate!!)
        }
        val hasCancellationNo = leg.roomCancellationNo != null && !leg.roomCancellationNo!!.isEmpty()
        // The cancellation must be strictly later than the cancel-by date; e.g. cancelled on the
        // 10th with a cancel-by of the 8th gives true, an equal instant gives false.
        return cancellationDate != null && cancelByDate != null && hasCancellationNo && cancellationDate > cancelByDate
    }

    /**
     * Returns whether the first rate description with a matching room category (ignoring case) has
     * the lookup qualifier key, or false when no category matches or the list is still empty.
     */
    private fun isLegNSMK(roomCategory: String?, legNumber: Int): Boolean {
        for (rateDetails in mRateDetailsByLegs!!) {
            val categoryId = rateDetails?.id
            if (roomCategory.equals(categoryId!!.roomCategory, ignoreCase = true)) {
                return rateDetails.roomDescriptionQualifier.containsKey(StringLookup.lookup("18488"))
            }
        }
        return false
    }

    /**
     * Draws the whole reservation in a fixed order: clear rows, sort payment details, take the
     * currency from key 0, fill the header, build one row per leg, then the summary and, for type
     * 3, the cancellation dates. The tax total is zeroed before the rows because each row adds to
     * it and updateReservationData reads the final sum.
     */
    private fun loadConfData() {
        mRoomItemParentView1!!.removeAllViews()
        // The TreeMap copy makes iteration follow ascending leg index; the rows and summary still
        // look entries up by key.
        mReservationLegPaymentDetails = sortByKeys(mReservationLegPaymentDetails)
        // Key 0 is the first leg; if it is missing the assertion throws and
        // checkAllDataCompleted's catch logs it.
        mCurrencySymbol = mReservationLegPaymentDetails[0]!!.roomCurrency
        LoadingIndicator.instance.showProgress()
        getDetailsData()
        mTotalRoomTaxesDouble = 0.0
        // Rows are added in list order, which is leg-number order after sortLegs; populateRoomItem
        // is given the 1-based legNumber, not the list index.
        for (i in 0 until mDetailList!!.size) {
            populateRoomItem(mDetailList!![i].legNumber)
        }
        updateReservationData()
        if (mReservationType == 3) {
            updateCancelledDate()
        }
        LoadingIndicator.instance.hideProgress()
    }

    /**
     * Fills the hotel header from mResortSummary: brand logo, confirmation number, name, address
     * and direct phone. It runs as soon as the summary and fee data are in, before the other data,
     * so the header can appear ahead of the rows.
     */
    internal fun loadResortSummary() {
        val brandImageURL: String? = getBrandImageURl(mResortSummary!!.resortCategory)

        // A null or empty URL loads the bundled default header drawable instead of a remote logo.
        if (brandImageURL == null || brandImageURL.isEmpty()) {
            Picasso.get().load(R.drawable.navbar_default_header).into(mHotelBrandImage)
        } else {

            Picasso.get().load(brandImageURL).into(mHotelBrandImage)
        }

        mHotelConformationNumber!!.text = mConfNumber.toString()

        mResortSummary?.apply{
            if (name != null)
                mHotelName!!.text = name
            else
                mHotelName!!.text = mResortName

            // When the lookup test passes, the postal code is cut before its first hyphen, e.g.
            // "12345-6789" becomes "12345"; otherwise it is used as is.
            var postCodeFilter: String?
            if (postalCode != null && postalCode!!.contains(StringLookup.lookup("18489"))) {
                postCodeFilter = postalCode!!.substring(0, postalCode!!.indexOf('-'))
            } else {
                postCodeFilter = postalCode
            }
            // Parts are joined by one separator with a different lookup string before the country;
            // a null part is written as "null" by the string template.
            val separator = StringLookup.lookup("18491")
            mHotelAddress!!.text = "$address1$separator$city$separator$stateCode$separator$postCodeFilter${StringLookup.lookup("18492")}$country"
            mHotelDirectNumber!!.text = phoneNumber
        }
    }

    /**
     * Parses one fee JSON object into a list holding at most one fee detail. It returns null when
     * a marker field is present, a required field is missing, the fee amount equals the lookup
     * value, or the language block has no paragraph list. The object is first rebuilt from its own
     * text; if that fails, the original is kept.
     */
    fun parseData(jsonResponse: JSONObject): ArrayList<FeeDetail>? {
        val KEY_FOOTNOTES = StringLookup.get("18493")
        val KEY_INFO = StringLookup.get("18494")
        val KEY_RESORT_ID = StringLookup.get("18495")
        val KEY_PARAGRAPH = StringLookup.get("18496")
        val KEY_FEE_AMOUNT = StringLookup.get("18497")
        val PARSE_ERROR_MESSAGE = StringLookup.get("18498")

        val FeeDetailsArray = ArrayList<FeeDetail>()

        var jsonResponse = jsonResponse
        Log.d(StringLookup.get("18499"), jsonResponse.toString())
        try {
            // Re-decodes the response bytes as UTF-8.
            jsonResponse = JSONObject(jsonResponse.toString().toByteArray(Charset.forName(StringLookup.get("18501"))).toString(StandardCharsets.UTF_8))
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, PARSE_ERROR_MESSAGE, e)
        } catch (e: JSONException) {
            Log.e(TAG, PARSE_ERROR_MESSAGE, e)
        }

        var languageCode = AppContext.getLanguageCodeForGRS
        try {
            if (!jsonResponse.isNull(StringLookup.get("18505"))) {
                return null
            }
            // One language code is mapped to another before being used as the key of the language
            // block.
            if (languageCode == StringLookup.get("18506")) {
                languageCode = StringLookup.get("18507")
            }
            // The resort ID, the language block and the fee amount must all be present and the
            // amount must differ from the lookup value; any failure returns null.
            if (jsonResponse.isNull(KEY_RESORT_ID) || jsonResponse.isNull(languageCode) || jsonResponse.isNull(KEY_FEE_AMOUNT) || jsonResponse.getString(KEY_FEE_AMOUNT) == StringLookup.get("18508")) {
                return null
            }
            // All texts come from the language block, while ID, code and amount come from the top
            // level of the object.
            val parseObject = jsonResponse.getJSONObject(languageCode)
            if (parseObject.isNull(KEY_PARAGRAPH)) {
                return null
            }
            val details = FeeDetail()
            details.resortID = jsonResponse.getString(KEY_RESORT_ID)
            details.code = jsonResponse.getString(StringLookup.get("18510"))
            details.feeAmount = jsonResponse.getDouble(KEY_FEE_AMOUNT)
            if (parseObject.isNull(KEY_INFO).not()) {
                val infoMessage = (parseObject.get(KEY_INFO) as JSONObject).getJSONArray(StringLookup.get("18512"))
                for (ci in 0 until infoMessage.length()) {
                    details.infoSentences.plus(infoMessage.getString(ci))
                }
            }
            if (parseObject.isNull(KEY_FOOTNOTES).not()) {
                val footNotes = parseObject.getJSONArray(KEY_FOOTNOTES)
                for (ci in 0 until footNotes.length()) {
                    details.footnotes.plus(footNotes.getString(ci))
                }
            }
            if (parseObject.isNull(KEY_PARAGRAPH).not()) {
                val paragraphMessage = parseObject.getJSONArray(KEY_PARAGRAPH)
                for (ci in 0 until paragraphMessage.length()) {
                    details.paragraphSentences.plus(paragraphMessage.getString(ci))
                }
            }
            FeeDetailsArray.add(details)

        } catch (e: JSONException) {
            Log.e(TAG, PARSE_ERROR_MESSAGE, e)
        }
        // After a JSONException the list is returned empty, because adding the detail is the try
        // block's last step; null comes only from the early exits.
        return FeeDetailsArray
    }

    /**
     * Inflates one room row for the leg whose 1-based number is roomNumberInCrs, fills it and
     * appends it. The leg is read at index roomNumberInCrs - 1, which is right only while
     * mDetailList is sorted and legs are numbered 1..n without gaps; e.g. leg 3 is read from index
     * 2.
     */
    private fun populateRoomItem(roomNumberInCrs: Int) {
        val singleRoomRow = View.inflate(mContext, R.layout.room_detail_layout, null)
        val count = mDetailList!![roomNumberInCrs - 1].numAdult + mDetailList!![roomNumberInCrs - 1].numChild
        // The guest label is singular for 0 or 1 guests and plural from 2; the number itself comes
        // from adults plus children.
        if (count < 2) {
            val numberOfGuest: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_guest_text) as TextView
            numberOfGuest.text = this.getString(R.string.bottom_bar_guest)
        } else {
            val numberOfGuest: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_guest_text) as TextView
            numberOfGuest.text = this.getString(R.string.bottom_bar_guests)
        }
        val numberOfGuest: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_number_guest) as TextView
        numberOfGuest.text = count.toString()
        val roomNumber: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_room_number) as TextView
        roomNumber.text = roomNumberInCrs.toString()
        val specialRate: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_room_rate_type_1) as TextView
        specialRate.text = mDetailList!![roomNumberInCrs - 1].ratePlan!!.shortDescription

        // populateRoomTax is the only helper that changes shared state, adding this leg's tax to
        // mTotalRoomTaxesDouble; the others only fill views in this row.
        setRoomTypeAndImages(roomNumberInCrs, singleRoomRow)
        populateRoomTax(roomNumberInCrs, singleRoomRow)
        populateRoomRates(roomNumberInCrs, singleRoomRow)
        populateRoomPolicies(roomNumberInCrs, singleRoomRow)

        mRoomItemParentView1!!.addView(singleRoomRow)
    }

    /**
     * Fills the deposit, child and cancellation policy texts of one row; the leg's
     * reservationPolicies must be present or the first assertion throws.
     */
    private fun populateRoomPolicies(roomNumberInCrs: Int, singleRoomRow: View) {
        val depositPolicy: TextView = singleRoomRow.findViewById<View>(R.id.room_detail_deposit_policy) as TextView
        depositPolicy.text = mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.depositPolicyDesc

        val childPolicy: TextView = singleRoomRow.findViewById<View>(R.id.room_detail_child_policy) as TextView
        childPolicy.text = mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.childPolicyDesc

        val statusCompare = mDetailList!![roomNumberInCrs - 1].roomResvStatus!!.compareTo(StringLookup.get("18517"), true)
        val PARSE_ERROR_MESSAGE = StringLookup.get("18518")
        if (statusCompare != 0) {
            try {
                DateFormatConfig.isInFuture(AppSettings.getDateFormatConfig()!!.mLongYearDateTimeOffsetFormat.parse(mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.cancelByDate))
            } catch (e: ParseException) {
                Log.e(TAG, PARSE_ERROR_MESSAGE, e)
            }

        }

        val cancellationPolicyText: String
        if (mDetailList!![roomNumberInCrs - 1].reservationPolicies != null) {
            // The cancel-by string is split on a lookup separator and element 0 is taken as the
            // date part for the date-only conversion below.
            val cancelByDateTime = mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.cancelByDate!!.split(StringLookup.get("18519")).toTypedArray()
            // An unparsable cancel-by date counts as still cancelable, so the time and date text
            // is built instead of the non-cancelable one.
            val cancelable: Boolean = try {
                DateFormatConfig.isInFuture(AppSettings.getDateFormatConfig()!!.mCancelationDateFormat.parse(mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.cancelByDate))
            } catch (e: ParseException) {
                Log.e(TAG, PARSE_ERROR_MESSAGE, e)
                true
            }

            if (!cancelable) {
                cancellationPolicyText = resources.getString(R.string.review_reservation_cancellation_policy_non_cancelable_text)
            } else {
                // The time is converted with the resort's time zone, while the date part is
                // converted without one.
                val cancelByTime = DateFormatConfig.convertDateFormat(mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.cancelByDate, AppSettings.getDateFormatConfig()!!.mCancelationDateFormat, AppSettings.getDateFormatConfig()!!.mTimeOnlyFormat, mResortSummary!!.timeZone)
                val cancelByDate = DateFormatConfig.convertDateFormat(cancelByDateTime[0], AppSettings.getDateFormatConfig()!!.mHotelReviewYearMonthDayFormat, AppSettings.getDateFormatConfig()!!.mHotelReviewFullMonthDayYearFormat)
                cancellationPolicyText = resources.getString(R.string.review_reservation_cancellation_policy_text, cancelByTime, cancelByDate)
            }
        } else {
            cancellationPolicyText = StringLookup.get("18523")
        }
        val LABEL_CANCELLATION_POLICY_TXT: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_cancellation_policy_text) as TextView
        // The policy text goes through Html.fromHtml, so markup in the resources is rendered
        // rather than shown.
        LABEL_CANCELLATION_POLICY_TXT.text = Html.fromHtml(cancellationPolicyText)

    }
    /**
     * Groups the first room's nightly prices into runs of equal price and writes three parallel
     * texts: date ranges, night counts with an X, and the price per night in points or currency.
     * It then shows early check-in from the first excluded product and the room total.
     */
    private fun populateRoomRates(viewPosition: Int,  parentView: View) {
        val roomDetailsList = mDetailList!![viewPosition - 1].ratePlan!!.getRoomDetailsList()
        var count = 0;
        val size = roomDetailsList[0].dailyPriceMap.size
        var startDate: String
        var unitPrice: Double
        var checkoutRoomDate = StringLookup.lookup("18526")
        // date and price of the first night
        val firstIterator: Iterator<*> = mDetailList!![viewPosition - 1].ratePlan!!.getRoomDetailsList()[0].dailyPriceMap.entries.iterator()
        if (firstIterator.hasNext()) {
            val entry = firstIterator.next() as Map.Entry<*, *>
            startDate = entry.key.toString()
            unitPrice = entry.value as Double
        } else {
            unitPrice = 0.0
            startDate = checkoutRoomDate
        }
        // A points rate is recognised by two lookup rate codes on this leg's payment detail, read
        // at key viewPosition - 1, the zero-based index used when it was fetched.
        val isPoints: Boolean = (mReservationLegPaymentDetails[viewPosition - 1]!!.ratePlan!!.rateCode == StringLookup.lookup("18527") ||
                mReservationLegPaymentDetails[viewPosition - 1]!!.ratePlan!!.rateCode == StringLookup.lookup("18528"))

        val iterator: Iterator<*> = mDetailList!![viewPosition - 1].ratePlan!!.getRoomDetailsList()[0].dailyPriceMap.entries.iterator()
        var initialDate = true
        var sum = 0;
        var totalRevisedPrice = checkoutRoomDate
        var endDate = checkoutRoomDate
        var numNightsText = checkoutRoomDate
        val nightsSuffix = StringLookup.lookup("18529")
        val pointsFormat = StringLookup.lookup("18530")
        val linePrefix = StringLookup.lookup("18531")
        val dateSeparator = StringLookup.lookup("18532")
        val currencyFormat = StringLookup.lookup("18533")

        // consecutive nights with the same price are shown as one date range
        while (iterator.hasNext()) {
            // count is the length of the current run counting this night, startDate its first
            // night and endDate its last.
            count++
            val entry = iterator.next() as Map.Entry<*, *>
            val key = entry.key.toString()
            val value = entry.value as Double

            // Double.compareTo compares exact values, so 100.0 and 100.001 start separate runs.
            if (unitPrice.compareTo(value) != 0) {
                count-- //as count include date for which next price is applied
                if (initialDate) {

                    numNightsText = "$count" + "X"
                    totalRevisedPrice = if (isPoints) {
                        String.format(
                            Locale.getDefault(),
                            StringLookup.lookup("18535"),
                            getString(R.string.points),
                            unitPrice.toInt()
                        )
                    } else {
                        String.format(
                            Locale.getDefault(),
                            currencyFormat,
                            mCurrencySymbol,
                            unitPrice
                        )
                    }
                    // A one-night run shows a single date, a longer run shows its first and last
                    // nights around the separator.
                    checkoutRoomDate = if(count == 1) changeDateFormate(startDate) else changeDateFormate(startDate) + dateSeparator + changeDateFormate(endDate)
                    initialDate = false
                }
                else {
                    checkoutRoomDate += if (count == 1) {
                        val dateWrapper = StringLookup.lookup("18536")
                        (dateWrapper + changeDateFormate(startDate) + dateWrapper).trimIndent()
                    } else {
                        "\n" + changeDateFormate(startDate) + dateSeparator + changeDateFormate(endDate)
                    }
                    numNightsText += (linePrefix + count + nightsSuffix).trimIndent()
                    totalRevisedPrice += (linePrefix + (if (isPoints) String.format(Locale.getDefault(), pointsFormat, getString(R.string.points), unitPrice.toInt()) else String.format(Locale.getDefault(), currencyFormat, mCurrencySymbol, unitPrice)) + linePrefix).trimIndent()
                }
                // sum counts only the nights of runs already closed, so the run still open when
                // the loop ends is never included.
                sum += count
                startDate = key
                unitPrice = value
                count = 1//reset count to 1
            }
            endDate = key
        }//end of loop

        // Because the open run is never in sum, this holds for any non-empty price map and writes
        // the last run; only an empty map skips it. Example: 100, 100, 120 closes "2X" at 100 for
        // the first two dates in the loop, then this block adds the third date, a one-night count
        // and 120.
        if (sum != size) {

            // initialDate still true means no price change was found, so the single run covers the
            // whole stay.
            if (initialDate) {
                // the price did not change, so there is only one rate for the whole stay
                numNightsText = "${count}X"
                totalRevisedPrice = if (isPoints) {
                    String.format(
                        Locale.getDefault(),
                        pointsFormat,
                        getString(R.string.points),
                        unitPrice.toInt()
                    )
                } else {
                    String.format(
                        Locale.getDefault(),
                        currencyFormat,
                        mCurrencySymbol,
                        unitPrice
                    )
                }

                checkoutRoomDate = if(count ==1) changeDateFormate(startDate) else changeDateFormate(startDate)+dateSeparator+changeDateFormate(endDate)
            }
            else {

                if (count == 1) {
                    checkoutRoomDate = checkoutRoomDate + "\n" + changeDateFormate(startDate)
                } else {
                    checkoutRoomDate = checkoutRoomDate + "\n" + changeDateFormate(startDate) + dateSeparator + changeDateFormate(
                        endDate
                    )
                }
                val lineWrapper = StringLookup.lookup("18537")
                numNightsText += (lineWrapper + count + StringLookup.lookup(
                    "18538"
                )).trimIndent()
                totalRevisedPrice += (lineWrapper + (if (isPoints) {
                    String.format(
                        Locale.getDefault(),
                        pointsFormat,
                        getString(R.string.points),
                        unitPrice.toInt()
                    )
                } else {
                    String.format(
                        Locale.getDefault(),
                        currencyFormat,
                        mCurrencySymbol,
                        unitPrice
                    )
                }) + lineWrapper).trimIndent()
            }
        }
        (parentView.findViewById<View>(R.id.check_reservation_room_detail_checkin_date) as TextView).text = checkoutRoomDate
        (parentView.findViewById<View>(R.id.check_reservation_detail_total_price) as TextView).text = totalRevisedPrice
        (parentView.findViewById<View>(R.id.room_detail_number_of_nights) as TextView).text = numNightsText
        // The row total starts from this leg's roomPrice in its payment detail.
        var totalRoomPrice = mReservationLegPaymentDetails[viewPosition - 1]!!.roomPrice
        val earlycheckInLL = parentView.findViewById<LinearLayout>(R.id.early_check_in_layout)
        // Only the first excluded product and its first itinerary entry's unit price are used; the
        // count shown is the number of itinerary entries and the date is the start of the last
        // price run.
        if (mDetailList!![viewPosition-1].getExcludedProductList().isNotEmpty()){
            if (mDetailList!![viewPosition-1].getExcludedProductList()[0].getProductItineraryList().isNotEmpty()){
                earlycheckInLL.visibility=View.VISIBLE
                val priceEarlyCheckIn = mDetailList!![viewPosition - 1].getExcludedProductList()[0].getProductItineraryList()[0].unitPrice
                (parentView.findViewById<View>(R.id.reservation_early_check_in_date) as TextView).text=changeDateFormate(startDate)
                (parentView.findViewById<View>(R.id.number_of_early_check_in) as TextView).text=mDetailList!![viewPosition - 1].getExcludedProductList()[0].getProductItineraryList().size.toString()+"X"
                val checkoutTotal = String.format(Locale.getDefault(), currencyFormat, mCurrencySymbol, priceEarlyCheckIn)
                (parentView.findViewById<View>(R.id.early_check_in_price) as TextView).text = checkoutTotal
                // For a points rate the early check-in price is shown in currency but not added,
                // so the total stays in points.
                if(!isPoints)
                    totalRoomPrice += priceEarlyCheckIn
            }
        }
        (parentView.findViewById<View>(R.id.priceRoom) as TextView).text = if (isPoints) {
            // Points are truncated by toInt, e.g. 1999.7 is shown as 1999.
            String.format(Locale.getDefault(), pointsFormat, getString(R.string.points), totalRoomPrice.toInt())
        }else {
            String.format(Locale.getDefault(), currencyFormat, mCurrencySymbol, totalRoomPrice)
        }
    }
    
    /**
     * Builds one row's tax text and adds this leg's tax to mTotalRoomTaxesDouble. Inclusive-list
     * items not already in the rate add their full-pay amount to the total and a name and amount
     * to the text; exclusive-list items add to the total only. Resort fee text is appended unless
     * the rate code is one of two lookup codes, in which case the tax views are hidden.
     */
    private fun populateRoomTax(i: Int, linearLayout: View) {
        var tempString: String = StringLookup.lookup("18540")
        var totalTax = 0.0

        val paymentDetail: LegPaymentDetail? = mReservationLegPaymentDetails[i - 1]
        if (paymentDetail != null) {

            paymentDetail.ratePlan!!.getTaxInclusiveList()?.let {
                for (n in it.indices) {
                    val t = it[n] as TaxInclusiveItem?
                    if (t != null && !t.isTaxIncludedInRate) {
                        totalTax += t.ccFullPayAmount
                        tempString += " " + t.taxShortName + " "

                        // The amount shown depends on the tax indicator: full-pay amount for one
                        // code, plain amount for another and 0.0 otherwise, while the total always
                        // uses the full-pay amount.
                        var amount = when (t.taxIndicator) {
                            StringLookup.lookup("18541") -> t.ccFullPayAmount
                            StringLookup.lookup("18542") -> t.amount
                            else -> 0.0
                        }
                        // Each entry ends with the currency code and a comma, which the step below
                        // removes from the last entry.
                        tempString += AppSettings.getCurrencySymbol(mResortSummary!!.currencyCode!!) + String.format(
                            Locale.getDefault(),
                            StringLookup.lookup("18543"),
                            amount
                        ) + " " + mResortSummary!!.currencyCode + ","

                    }
                }
            }

            paymentDetail.ratePlan!!.getTaxExclusiveList()?.let {
                for (n in it.indices) {
                    val t = it[n] as TaxExclusiveItem?
                    if (t != null)
                        totalTax += t.ccFullPayAmount
                }
            }
        }
        // Drop the trailing separator
        if (tempString.length != 0)

            // Removes the last character, the comma after the final entry; trim then drops
            // surrounding whitespace.
            tempString =
                tempString.substring(0, tempString.length - 1)
        tempString = tempString.trim { it <= ' ' }

        val rh = mReservationLegPaymentDetails[(i - 1)]
        if (rh != null) {
            val rs = mResortSummary
            val resortFeeParagraph = rs!!.getResortFeeInfoParagraph()
            val resortFeeItems = rs.getResortFeeInfoItems()
            val resortFeeFootnote = rs.getResortFeeFootnote()

            // The resort fee block needs a paragraph, items and footnotes on the summary; if any
            // is null, the tax text and visibility stay as inflated.
            if ((resortFeeParagraph != null) && (resortFeeItems != null) && (resortFeeFootnote != null)) {
                // Resort fee details are appended for all but the two excluded rate codes
                if (rh.ratePlan!!.rateCode != StringLookup.lookup("18546") && rh.ratePlan!!.rateCode != StringLookup.lookup("18547")) {
                    var resortFeeParaMessage = StringLookup.lookup("18540")
                    var resortFeeFootMessage = StringLookup.lookup("18540")
                    var resortFeeItemsMessage = StringLookup.lookup("18540")
                    val resortFeeDiv = StringLookup.lookup("18548")

                    // Html.fromHtml yields styled text, and += turns it into a plain String, so
                    // the markup is stripped; items are joined one per line.
                    for (x in resortFeeParagraph.indices)
                        resortFeeParaMessage += Html.fromHtml(resortFeeDiv + resortFeeParagraph[x] + StringLookup.lookup("18549"))


                    for (y in resortFeeItems.indices)
                        resortFeeItemsMessage += StringLookup.lookup("18550") + resortFeeItems[y] + "\n"


                    for (z in resortFeeFootnote.indices)
                        resortFeeFootMessage += Html.fromHtml(resortFeeDiv + resortFeeFootnote[z] + resortFeeDiv)


                    val resortFeeInfo = resortFeeParaMessage + resortFeeItemsMessage + resortFeeFootMessage

                    val resortFeeWrap = StringLookup.lookup("18551")
                    var tempStr = resortFeeWrap

                    tempStr += resortFeeInfo
                    tempStr += resortFeeWrap
                    // The wrapped block is passed through Html.fromHtml again and appended as
                    // plain text.
                    tempString += Html.fromHtml(tempStr)


                }
                if (rh.ratePlan!!.rateCode != StringLookup.lookup("18546") && rh.ratePlan!!.rateCode != StringLookup.lookup("18547")) {

                    linearLayout.findViewById<TextView>(R.id.check_reservation_tax).text = tempString.trim().toString()
                    linearLayout.findViewById<View>(R.id.check_reservation_tax).visibility = View.VISIBLE

                } else {

                    linearLayout.findViewById<View>(R.id.check_reservation_check_taxes_header).visibility = View.GONE
                    linearLayout.findViewById<View>(R.id.check_reservation_tax).visibility = View.GONE

                }
            }

        }

        // A leg with the lookup status counts toward the tax total only when isCancelledByHotel is
        // true; any other leg always counts. E.g. a leg cancelled before its cancel-by date adds
        // nothing.
        if (mDetailList!![i - 1].roomResvStatus.equals(StringLookup.lookup("18553"), ignoreCase = true)) {
            if (isCancelledByHotel(mDetailList!![i - 1])) {
                mTotalRoomTaxesDouble += totalTax
            }
        } else {
            mTotalRoomTaxesDouble += totalTax
        }
    }

    /**
     * Returns the counters and collections to their start state before getReservation runs, so
     * each new view starts a clean load.
     */
    private fun resetData() {
        mTotalRoomTaxesDouble = 0.0
        mIsArchivedFlag = false
        mResortLegRoomCount = -1
        mCanceledRoomCount = 0
        mCurrencySymbol = StringLookup.lookup("18554")
        if (mPaymentType == null) {
            mPaymentType = mCurrencySymbol
        }

        // Fresh collections replace those from an earlier view, so results from a previous load
        // are not mixed into the new counts.
        mDetailList = ArrayList<ReservationLeg>()
        mReservationLegPaymentDetails = HashMap<Int, LegPaymentDetail>()
    }

    private fun setMember(member: MembershipDetails?) {

        // The token is decoded before member is checked, so a missing token throws even when
        // member is null; a null member sends no request.
        val token = AppContext.AppSession.jWToken?.let { JwtToken(it) }
        val memberID = token!!.subject
        if (member != null) {
            member.membershipID = memberID
            getPointsBalance(member)
        }
    }


    /**
     * Fills the room type, bed icon and non-smoking mark from the first room detail of the leg's
     * rate plan. A leg without a rate plan or room list, or whose first room is flagged isRoh,
     * gets the generic description with both icons invisible.
     */
    private fun setRoomTypeAndImages(i: Int, linearLayout: View) {
        var genericRoom = true
        val ratePlan: RatePlan? = mDetailList!![i - 1].ratePlan
        if (ratePlan != null) {

            val roomDetails = ratePlan.getRoomDetailsList()
            if (roomDetails != null) {
                val detail = roomDetails[0] as RoomDetail
                if (!detail.isRoh) {
                    linearLayout.findViewById<TextView>(R.id.check_reservation_detail_room_type)
                        .setText(detail.roomBedInfo)

                    linearLayout.findViewById<View>(R.id.check_reservation_detail_number_of_beds).visibility = View.VISIBLE
                    genericRoom = false
                    // Occupancy 1 to 8 picks the matching icon, 0 (no rate description matched)
                    // leaves the inflated image, and any other value hides the icon while keeping
                    // its space.
                    when (getMaxOccupancyPerRoom(detail.roomCategoryCode)) {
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
        if (genericRoom) {
            linearLayout.findViewById<TextView>(R.id.check_reservation_detail_room_type).setText(getString(R.string.roh_room_description))
            linearLayout.findViewById<View>(R.id.check_reservation_detail_number_of_beds).visibility = View.INVISIBLE
            linearLayout.findViewById<View>(R.id.check_reservation_detail_non_smoking).visibility = View.INVISIBLE
        }
    }

    /**
     * Sorts the list in place by ascending legNumber; a null element fails the assertion.
     * Collections.sort is stable, so legs with equal numbers keep their relative order.
     */
    private fun sortLegs(legs: MutableList<ReservationLeg>?) {
        Collections.sort(
            legs,
            object : Comparator<ReservationLeg?> {
                override fun compare(x: ReservationLeg?, y: ReservationLeg?): Int {
                    return if (x!!.legNumber < y!!.legNumber) -1 else if (x!!.legNumber > y!!.legNumber) 1 else 0
                }
            }
        )
    }


    /**
     * Update the reservations summary section
     */
    private fun updateReservationData() {
        // Subtotals start at zero on every call, so a second render does not double them.
        var roomSummarySubTotal = 0.0
        var productItinerarySummarySubTotal = 0.0
        var isEachRoomSpecialRate = false
        var isNonRefundableProductAvailable = 0
        val floatDecimalFormat = StringLookup.lookup("18558")

        val subTotalContainer: LinearLayout = mView!!.findViewById(R.id.llSubTotalContainer)
        subTotalContainer.removeAllViews()
        // Builds one subtotal row per leg index from 0 up to mResortLegRoomCount - 1, reading
        // mDetailList and the payment map at the same index; both must hold that many entries.
        for (index in 0 until mResortLegRoomCount) {

            val subTotalLayout = View.inflate(mContext, R.layout.reservation_sub_total, null)
            val rateCode = mReservationLegPaymentDetails[index]!!.ratePlan!!.rateCode
            // The flag is overwritten on each pass, so after the loop it reflects only the last
            // leg, and that leg decides how the tax currency is shown.
            isEachRoomSpecialRate = (rateCode == StringLookup.lookup("18559") || rateCode == StringLookup.lookup("18560"))

            val txtRoomSubTotal = StringLookup.lookup("18561")
            var cost: String
            // A special-rate leg, or a leg with the lookup status that was not cancelled by the
            // hotel, shows a lookup text and adds nothing; any other leg adds its roomPrice. E.g.
            // legs of 200 and 150, the second cancelled before its cancel-by date, give a room
            // subtotal of 200.
            if (isEachRoomSpecialRate
                || (mDetailList!![index].roomResvStatus.equals(txtRoomSubTotal, ignoreCase = true)
                        && !isCancelledByHotel(mDetailList!![index]))
            ) {
                cost = StringLookup.lookup("18562")
            } else {
                roomSummarySubTotal += mDetailList!![index].roomPrice
                cost = String.format(Locale.getDefault(), floatDecimalFormat, mDetailList!![index].roomPrice)
            }

            // The cancelled marker depends on the status alone, not on who cancelled.
            if (mDetailList!![index].roomResvStatus.equals(txtRoomSubTotal, ignoreCase = true)) {
                subTotalLayout.findViewById<View>(R.id.btnCanceled).visibility = View.VISIBLE
            }

            // A product price is skipped only for a leg with the lookup status that has a product;
            // otherwise the first product's first itinerary unit price is added when one exists.
            if (!(mDetailList!![index].roomResvStatus.equals(
                    txtRoomSubTotal,
                    ignoreCase = true
                ) && !(mDetailList!![index].getExcludedProductList().isEmpty())
                        && !(mDetailList!![index].getExcludedProductList()[0] as ExcludedProduct).getProductItineraryList().isEmpty())
            ) {
                if (!mDetailList!![index].getExcludedProductList().isEmpty() && !(mDetailList!![index].getExcludedProductList()[0] as ExcludedProduct).getProductItineraryList().isEmpty()) {
                    productItinerarySummarySubTotal += ((mDetailList!![index].getExcludedProductList()[0] as ExcludedProduct).getProductItineraryList()[0] as ProductItinerary).unitPrice
                }
            }

            val txtRoomSubTotalCost = subTotalLayout.findViewById<TextView>(R.id.check_reservation_summary_room1_subtotal_currency)
            val txtRoomSubTotalValue = subTotalLayout.findViewById<TextView>(R.id.check_reservation_summary_room1_subtotal)
            val reservation = subTotalLayout.findViewById<TextView>(R.id.check_reservation_summary_room1_text)
            if (!isEachRoomSpecialRate) {
                txtRoomSubTotalCost.text = this.mCurrencySymbol
            } else {
                txtRoomSubTotalCost.visibility = View.GONE
            }
            txtRoomSubTotalValue.text = cost

            val roomStr = StringLookup.lookup("18563")
            // Rows are labelled with index + 1, the position in the list, rather than the leg's
            // own number.
            reservation.text = roomStr + (index + 1) + StringLookup.lookup("18564")

            subTotalContainer.addView(subTotalLayout)

            // One leg with a product is enough to show the products line after the loop.
            if (!mDetailList!![index].getExcludedProductList().isEmpty() && !(mDetailList!![index].getExcludedProductList()[0] as ExcludedProduct).getProductItineraryList().isEmpty()) {
                isNonRefundableProductAvailable = 1
            }
        }

        // Both branches format the same tax total; only the currency label differs, hidden when
        // the last leg had a special rate.
        if (isEachRoomSpecialRate) {
            mTotalRoomTaxesCurrency!!.visibility = View.INVISIBLE
            val cost = String.format(
                Locale.getDefault(),
                floatDecimalFormat,
                mTotalRoomTaxesDouble
            )
            mTotalRoomTaxes!!.text = cost
        } else {
            mTotalRoomTaxesCurrency!!.text = this.mCurrencySymbol
            val cost = String.format(
                Locale.getDefault(),
                floatDecimalFormat,
                mTotalRoomTaxesDouble
            )
            mTotalRoomTaxes!!.text = cost
        }

        // Grand total is rooms + taxes + products; e.g. 200 + 30 + 25 gives 255, formatted with
        // the lookup pattern.
        val totalSubTotal =
            roomSummarySubTotal + mTotalRoomTaxesDouble + productItinerarySummarySubTotal
        mRoomSummaryTotalCurrency!!.text = this.mCurrencySymbol
        mRoomSummaryTotalCost!!.text =
            String.format(Locale.getDefault(), floatDecimalFormat, totalSubTotal)

        if (isNonRefundableProductAvailable == 1) {
            mProductsLayout!!.visibility = View.VISIBLE
            // A product total of exactly 0.0 shows a lookup text instead of a number.
            if (productItinerarySummarySubTotal != 0.0) {
                mProductTotal!!.text = String.format(
                    Locale.getDefault(),
                    floatDecimalFormat,
                    productItinerarySummarySubTotal
                )
            } else {
                mProductTotal!!.text = StringLookup.lookup("18565")
            }
            mProductCurrency!!.text = this.mCurrencySymbol

        }
    }


    /**
     * This methods updates the cancellation date which is in ISO format
     * to readable displayable format.
     */
    /**
     * Validates the given string argument and creates a string formatted reservation date.
     * @param mDateStr is a date string.
     * @return a formatted date string
     */
    private fun getCancellationDateInDisplayFormat(mDateStr: String?): String? {
        val isoDate: String?
        var displayFormattedDate: String? = null
        // Null, empty or short strings (9 characters or fewer) give null without any parsing.
        if (!mDateStr.isNullOrEmpty() && (mDateStr.length > 9)) {
            val arrivalDateArray =
                mDateStr.split(StringLookup.lookup("18655").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            // Fewer than two parts after the split also give null; otherwise the first part is
            // parsed with a US-locale pattern and reformatted. A ParseException is not caught here
            // and ends in checkAllDataCompleted's catch.
            if (arrivalDateArray.size >= 2) {
                isoDate = arrivalDateArray[0]

                var inputSdf: DateFormat = SimpleDateFormat(StringLookup.lookup("18656"), Locale.US)
                val date: Date? = inputSdf.parse(isoDate)
                val outputSdf = SimpleDateFormat(StringLookup.lookup("18657"), Locale.US)
                if (date != null) {
                    displayFormattedDate = outputSdf.format(date)
                }
            }
        }
        return displayFormattedDate
    }


    /**
     * Update cancellation date section
     */
    private fun updateCancelledDate() {
        // Rebuilds the cancellation section with one entry per leg that has a cancellation date
        // that can be formatted; legs without one add nothing.
        mCancellationDateLayout!!.removeAllViews()
        for (reservationLegResort: ReservationLeg in mDetailList!!) {
            val cancelledDateLayout = View.inflate(mContext, R.layout.cancellation_date_layout, null)
            if (reservationLegResort.roomCancellationDate != null) {

                // continue skips the leg when no date could be formatted.
                val value: String = getCancellationDateInDisplayFormat(
                    reservationLegResort.roomCancellationDate
                ) ?: continue


                if ((value.isEmpty()).not()) {
                    val txtRoomCancelledDue = cancelledDateLayout.findViewById<TextView>(R.id.tv_cancellation_date)
                    val txtRoomNonRefundable = cancelledDateLayout.findViewById<TextView>(R.id.tv_reservation_non_refundable)
                    val txtRoomNumber = cancelledDateLayout.findViewById<TextView>(R.id.tv_room_number)
                    // The label uses the leg's own number, not its list position.
                    txtRoomNumber.text = getString(R.string.room) +
                            " " + reservationLegResort.legNumber
                    txtRoomCancelledDue.visibility = View.VISIBLE
                    txtRoomCancelledDue.text = getString(R.string.cancellation_date) +
                            " " + value
                    // The non-refundable text shows only for legs cancelled after their cancel-by
                    // date.
                    if (isCancelledByHotel(reservationLegResort)) {
                        txtRoomNonRefundable.visibility = View.VISIBLE
                    } else {
                        txtRoomNonRefundable.visibility = View.GONE
                    }

                    if (reservationLegResort.roomBookDate != null) {
                        val bookValue =
                            getReservationDateInDisplayFormat(reservationLegResort.roomBookDate!!)
                        val reservationDate = cancelledDateLayout.findViewById<TextView>(R.id.tv_reservation_date)

                        // The booking date line stays as inflated when the formatted value is
                        // empty.
                        if (!bookValue.isNullOrEmpty()) {
                            reservationDate.visibility = View.VISIBLE
                            reservationDate.text = getString(R.string.reservation_date) +
                                    " " + bookValue
                        }
                    }
                    mCancellationDateLayout!!.addView(cancelledDateLayout)
                }
            }
        }
    }


    /**
     * Method is used to Change the Date format
     * @param date String
     * @return String
     */
    fun changeDateFormate(date: String): String {

        try {
            // Each call builds new formats, and a parse failure logs and falls through to the
            // lookup fallback, so callers always get a non-null String.
            val dateFormat: DateFormat = SimpleDateFormat(
                StringLookup.lookup("18566")
            )
            val convertedDate = dateFormat.parse(date)
            val newFormat: DateFormat = SimpleDateFormat(StringLookup.lookup("18567"))
            return newFormat.format(convertedDate)
        } catch (p: ParseException) {
            Logger.e(TAG, StringLookup.lookup("18569"))
        }
        return StringLookup.lookup("18570")
    }


    /**
     * This method fetches brand image url based on [mBrandCode]
     * @param mBrandCode
     * @return String
     */
    fun getBrandImageURl(mBrandCode: String?): String {

        // Returns a lookup prefix plus the brand's horizontal logo when
        // MainApplication.brandImageUrls holds the code, otherwise a lookup fallback; the map may
        // be null, which also takes the fallback.
        val mBrandLogo: BrandImageUrl?

        return if (MainApplication.brandImageUrls != null && MainApplication.brandImageUrls!!.containsKey(
                mBrandCode
            )
        ) {
            mBrandLogo = MainApplication.brandImageUrls!![mBrandCode]
            StringLookup.lookup("18571") + mBrandLogo!!.horizontalLogoImage
        } else {
            StringLookup.lookup("18572")
        }
    }

    /**
     * Returns the single shared handler that getResortDataFromAPI adds to Dispatchers.IO.
     */
    fun getCoroutineExceptionHandler(): CoroutineExceptionHandler {
        return coroutineExceptionHandler
    }

    /**
     * Binds every view field from mView and wires the click handlers; it must run after mView is
     * inflated and before any callback writes to these fields.
     */
    protected fun initiateFragment() {
        this.mHotelDirectionButton = mView!!.findViewById(R.id.check_reservation_detail_direction_button)

        this.mHotelDirectionButton
            ?.setOnClickListener { v ->
                val map_dataUri = "geo:0,0?q=" + Uri.encode(mHotelAddress?.text.toString())
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(map_dataUri))

                // The intent is limited to one maps package, unlike openHotelDirections, which
                // checks resolveActivity first.
                intent.setPackage("com.google.android.apps.maps")

                startActivity(intent)
            }

        val mFragmentManager = requireActivity().supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()

        mBackButton = mView!!.findViewById(R.id.check_reservation_detail_back_button)

        this.mHotelBrandImage = mView!!.findViewById(R.id.check_reservation_detail_hotel_brand_image)
        this.mHotelDirectionButton = mView!!.findViewById(R.id.check_reservation_detail_direction_button)

        this.mReservationCanceledContainer = mView!!.findViewById(R.id.cancellation_number_container)
        this.mReservationCancellationNumberTextView = mView!!.findViewById(R.id.cancellation_number_text_view)

        this.mHotelCheckinDay = mView!!.findViewById(R.id.check_reservation_detail_checkin_day)
        this.mHotelCheckinDate = mView!!.findViewById(R.id.check_reservation_detail_checkin_date)
        this.mHotelCheckinTime = mView!!.findViewById(R.id.check_reservation_detail_checkin_time)
        this.mHotelCheckoutDay = mView!!.findViewById(R.id.check_reservation_detail_checkout_day)
        this.mHotelCheckoutDate = mView!!.findViewById(R.id.check_reservation_detail_checkout_date)
        this.mHotelCheckoutTime = mView!!.findViewById(R.id.check_reservation_detail_checkout_time)
        this.mHotelName = mView!!.findViewById(R.id.check_reservation_detail_hotel_name)
        this.mHotelAddress = mView!!.findViewById(R.id.check_reservation_detail_hotel_address)
        this.mHotelConformationNumber = mView!!.findViewById(R.id.check_reservation_detail_confirmation_number)
        this.mHotelDirectNumber = mView!!.findViewById(R.id.check_reservation_detail_hotel_direct_number)
        this.mHotelTollfreeNumber = mView!!.findViewById(R.id.check_reservation_worldwide_number)
        this.mNightsCount = mView!!.findViewById(R.id.check_reservation_number_night)
        this.mTextviewNightsNumber = mView!!.findViewById(R.id.check_reservation_number_night_text)
        this.mTextviewRoomsNumber = mView!!.findViewById(R.id.check_reservation_number_room)
        this.mTextRoomsNumber = mView!!.findViewById(R.id.check_reservation_number_room_text)
        this.mRoomGuestCount = mView!!.findViewById(R.id.check_reservation_number_guest)
        this.mTextGuestNumber = mView!!.findViewById(R.id.check_reservation_number_guest_text)

        this.mViewHotelInfo =
            mView!!.findViewById(R.id.check_reservation_detail_view_hotel_info)
        // The info button and the book-another-stay button both go to onClick, which tells them
        // apart by view ID.
        this.mViewHotelInfo
            ?.setOnClickListener(this@CheckReservationDetailFragment)

        this.mHotelDirectNumber
            ?.setOnClickListener { v ->
                val intent = Intent(Intent.ACTION_DIAL)
                // ACTION_DIAL opens the dialer with the number filled in and needs no call
                // permission, unlike placing the call directly.
                intent.data = Uri.parse("tel:" + mHotelDirectNumber?.text)
                startActivity(intent)
            }
        // Dials the number shown in the clicked view itself
        this.mHotelTollfreeNumber
            ?.setOnClickListener { v ->
                val intent = Intent(Intent.ACTION_DIAL)
                // This one reads the number from the clicked view itself and starts the intent
                // from that view's context.
                intent.data = Uri.parse("tel:" + (v as TextView).text)
                v.context.startActivity(intent)
            }

        this.mTotalAmountSummary = mView?.findViewById(R.id.total_reservation_layout_id)
        // The summary views are looked up inside the total layout, so they stay null if that
        // layout is absent.
        this.mRoomSummaryTotalCost = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_subtotal)
        this.mRoomSummaryTotalCurrency = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_subtotal_currency)
        this.mTotalRoomTaxes = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_taxes_subtotal)
        this.mTotalRoomTaxesCurrency = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_taxes_subtotal_currency)

        this.mProductsLayout = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_products_total_layout)
        this.mProductTotal = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_products_subtotal)
        this.mProductCurrency = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_products_subtotal_currency)

        this.mRoomItemParentView1 = mView!!.findViewById(R.id.room_detail_main_layout1)
        this.mRoomItemParentView1?.removeAllViews()

        mBackButton?.setOnClickListener { view ->
            val fm = getFragmentManager()

            // One popBackStack per entry counted at click time; the pops are queued and run later,
            // not at once.
            for (i in 0 until fm !!.backStackEntryCount) {
                fm.popBackStack()
            }
        }

        this.mBookAnotherStay = mView?.findViewById(R.id.check_reservation_detail_book_another_stay)
        this.mBookAnotherStay?.setOnClickListener(this@CheckReservationDetailFragment)

        this.mCancellationDateLayout = mView!!.findViewById(R.id.cancellation_date_layout_id)
        this.mCancellationDateLayout?.removeAllViews()
    }

    /**
     * Both buttons need mResortSummary with a resort code, otherwise an error alert is shown. The
     * booking page replaces this fragment's child container and goes on the back stack, while the
     * hotel info page is opened through LoadingIndicator.replaceFragment; both use
     * WebViewFragment.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.check_reservation_detail_book_another_stay -> {
                LoadingIndicator.instance.showLoading()

                if ((mResortSummary != null) && (mResortSummary?.resort != null)) {
                    // The resort code fills a lookup format string to build the page URL.
                    var destinationUrl =
                        String.format(StringLookup.lookup("18580"), mResortSummary?.resort)

                    val hotelWebview: WebViewFragment = WebViewFragment.newInstance(
                        destinationUrl,
                        StringLookup.lookup("18581"),
                        StringLookup.lookup("18582"),
                        false,
                        true
                    )

                    val mFragmentManager = childFragmentManager
                    val mFragmentTransaction = mFragmentManager.beginTransaction()

                    mFragmentTransaction.replace(R.id.check_reservation_detail_container, hotelWebview)
                    // The back-stack entry lets Back return from the web page to the reservation
                    // view.
                    mFragmentTransaction.addToBackStack(null)
                    mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    mFragmentTransaction.commit()
                    LoadingIndicator.instance.hideLoading()
                } else {
                    AppSettings.showAlertDialog(this, getString(R.string.error), getString(R.string.oops_error))
                    LoadingIndicator.instance.hideLoading()
                }
            }

            R.id.check_reservation_detail_view_hotel_info -> {
                LoadingIndicator.instance.showLoading()
                // Stays empty, and unused, when there is no resort summary.
                var destinationUrl = ""

                if ((mResortSummary != null) && (mResortSummary?.resort != null)) {
                    destinationUrl = String.format(
                        StringLookup.lookup("18577"),
                        mResortSummary?.resort
                    )

                    val showMapFragment =
                        WebViewFragment.newInstance(
                            destinationUrl,
                            StringLookup.lookup("18578"),
                            StringLookup.lookup("18579"),
                            false,
                            true
                        )

                    LoadingIndicator.instance.replaceFragment(showMapFragment)
                    LoadingIndicator.instance.hideLoading()
                } else {
                    AppSettings.showAlertDialog(this, getString(R.string.error), getString(R.string.oops_error))
                    LoadingIndicator.instance.hideLoading()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reads confirmation number, payment type, resort name and reservation type from the
        // arguments; with no arguments they keep their defaults (0, null, null, 0) and only an
        // error is logged.
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        var bundle = getArguments()

        if (bundle != null) {
            // Bundle.getLong returns 0 when the key is absent, which is then sent as the
            // confirmation number.
            this.mConfNumber = bundle.getLong(StringLookup.lookup("18584"))
            this.mPaymentType = bundle.getString(StringLookup.lookup("18585"))
            this.mResortName = bundle.getString(StringLookup.lookup("18586"))
            this.mReservationType = bundle.getInt(StringLookup.lookup("18587"))
        } else {
            Log.e(StringLookup.lookup("18588"), StringLookup.lookup("18589"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Order matters: mContext and the bound views must exist before resetData and
        // getReservation, whose callbacks read both; every new view reloads the reservation from
        // scratch.
        mView = inflater.inflate(R.layout.check_reservation_detail_view_fragment, container, false)

        mContext = getActivity()
        initiateFragment()
        resetData()
        getReservation()

        return mView
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Fetches fee JSON URLs one at a time with Volley on a background thread and parses each into
     * resortFees; on the main thread it copies the first fee into mResortSummary, then redraws the
     * header and runs the completion check.
     */
    private inner class AsyncTaskRunner(private val mContext: Context) :
        AsyncTask<String?, String?, String>() {
        private val resortFees = ArrayList<HotelFeeInfo>()
        private var mRequestQueue: RequestQueue? = null

        protected override fun onPreExecute() {
        }

        /**
         * Each request blocks for up to 10 seconds on its future; an interrupt, error or timeout
         * cancels the task, yet the loop goes on with the remaining URLs.
         */
        override fun doInBackground(vararg urls: String?): String {
            val LOG_PREFIX = EncodedStrings.decode("17876")
            val RESULT = EncodedStrings.decode("17878")

            mRequestQueue = Volley.newRequestQueue(mContext)
            // An empty URL array cancels the task at once; a cancelled AsyncTask calls onCancelled
            // instead of onPostExecute, so no fee is applied.
            if (urls.size == 0) {
                cancel(true)
                return RESULT
            }
            for (url in urls) {
                val future = RequestFuture.newFuture<JSONObject>()
                val request = object : JsonObjectRequest(Request.Method.GET, url, null, future, future) {}

                if (mRequestQueue != null) {
                    mRequestQueue!!.add(request)
                }

                try {
                    val response = future.get(10, TimeUnit.SECONDS)
                    parseData(response)
                } catch (e: InterruptedException) {
                    Log.e(Companion.TAG, LOG_PREFIX, e)
                    cancel(true)
                    // Restores the interrupt flag that catching InterruptedException cleared.
                    Thread.currentThread().interrupt()
                } catch (e: ExecutionException) {
                    Log.e(Companion.TAG, LOG_PREFIX, e)
                    cancel(true)
                } catch (e: TimeoutException) {
                    Log.e(Companion.TAG, LOG_PREFIX, e)
                    cancel(true)
                }
            }
            return RESULT
        }

        protected override fun onProgressUpdate(vararg text: String?) {
        }

        protected override fun onPostExecute(result: String) {
            // Only the first parsed fee is applied; with none, the summary and screen stay as they
            // were.
            if (!resortFees.isEmpty()) {
                val summaryData = resortFees.get(0)

                mResortSummary!!.resortCode = summaryData.code
                // feeAmount is asserted non-null; parseData sets it before adding any entry.
                mResortSummary!!.resortFee = summaryData.feeAmount!!
                mResortSummary!!.resortFeeTitle = summaryData.title
                mResortSummary!!.setResortFeeInfoParagraph(summaryData.paragraphSentences)
                mResortSummary!!.setResortFeeInfoItems(summaryData.infoSentences)
                mResortSummary!!.setResortFeeFootnote(summaryData.footnotes)

                loadResortSummary()
                checkAllDataCompleted()
            }
        }

        /**
         * Parses {HotelFeeInfo}
         */
        private fun parseData(response: JSONObject) {
            // Applies the same checks as the outer parseData, but any early exit just adds
            // nothing, and a success is added to resortFees instead of returned.
            val KEY_FOOTNOTES = EncodedStrings.decode("17855")
            val KEY_SENTENCE_INFO = EncodedStrings.decode("17856")
            val KEY_FEE_RESORTID = EncodedStrings.decode("17857")
            val KEY_SENTENCE_PARAGRAPH = EncodedStrings.decode("17858")
            val KEY_FEE_AMOUNT = EncodedStrings.decode("17859")
            val LOG_PREFIX = EncodedStrings.decode("17860")

            var data = response

            Log.d(EncodedStrings.decode("17861"), data.toString())

            try {
                // Rebuilds the object from its own text; on failure the original object is used.
                data = JSONObject(String(data.toString().toByteArray(charset(EncodedStrings.decode("17863"))), StandardCharsets.UTF_8))
            } catch (buge: UnsupportedEncodingException) {
                Log.e(Companion.TAG, LOG_PREFIX, buge)
            } catch (e: JSONException) {
                Log.e(Companion.TAG, LOG_PREFIX, e)
            }

            var languageCode = AppContext.getLanguageCodeForGRS
            try {
                if (!data.isNull(EncodedStrings.decode("17867"))) {
                    return
                }

                if (languageCode == EncodedStrings.decode("17868")) {
                    languageCode = EncodedStrings.decode("17869")
                }

                if (data.isNull(KEY_FEE_RESORTID) ||
                    data.isNull(languageCode) ||
                    data.isNull(KEY_FEE_AMOUNT) ||
                    data.getString(KEY_FEE_AMOUNT) == EncodedStrings.decode("17870")
                ) return

                val detailObject = data.getJSONObject(languageCode)
                if (detailObject.isNull(KEY_SENTENCE_PARAGRAPH)) return

                val hotelFeeInfo = HotelFeeInfo()
                hotelFeeInfo.resortID = data.getString(KEY_FEE_RESORTID)
                hotelFeeInfo.code = data.getString(EncodedStrings.decode("17872"))
                hotelFeeInfo.feeAmount = data.getDouble(KEY_FEE_AMOUNT)

                if (!detailObject.isNull(KEY_SENTENCE_INFO)) {
                    val feeTitle = detailObject.get(KEY_SENTENCE_INFO)
                    val array = (feeTitle as JSONObject).getJSONArray(EncodedStrings.decode("17874"))
                    for (i in 0..<array.length()) {
                        hotelFeeInfo.infoSentences.plus(array.getString(i))
                    }
                }

                if (!detailObject.isNull(KEY_FOOTNOTES)) {
                    val array = detailObject.getJSONArray(KEY_FOOTNOTES)
                    for (i in 0..<array.length()) {
                        hotelFeeInfo.footnotes.plus(array.getString(i))
                    }
                }

                if (!detailObject.isNull(KEY_SENTENCE_PARAGRAPH)) {
                    val array = detailObject.getJSONArray(KEY_SENTENCE_PARAGRAPH)
                    for (i in 0..<array.length()) {
                        hotelFeeInfo.paragraphSentences.plus(array.getString(i))
                    }
                }

                resortFees.add(hotelFeeInfo)
            } catch (e: JSONException) {
                Log.e(Companion.TAG, LOG_PREFIX, e)
            }
        }
    }

    companion object {
        /**
         * Packs the arguments into a Bundle under lookup keys, widening the reservation ID to
         * Long; onCreate reads its values under its own lookup keys.
         */
        fun newInstance(reservationID: Int, promoID: Int, forcePoints: Boolean, propertyId: String?, referringCode: String?, corporateCode: String?, keep: Boolean): CheckReservationDetailFragment {
            val fragment = CheckReservationDetailFragment()

            val args = Bundle()
            args.putLong(EncodedStrings.decode("17899"), reservationID.toLong())
            args.putInt(EncodedStrings.decode("17900"), promoID)
            args.putBoolean(EncodedStrings.decode("17901"), forcePoints)
            args.putString(EncodedStrings.decode("17902"), propertyId)
            args.putString(EncodedStrings.decode("17903"), referringCode)
            args.putString(EncodedStrings.decode("17904"), corporateCode)
            args.putBoolean(EncodedStrings.decode("17905"), keep)
            fragment.setArguments(args)

            return fragment
        }

        @JvmStatic
        fun newInstance(reservationID: Long, promoID: Int, forcePoints: Boolean, referringCode: String?, corporateCode: String?, flow: Int): CheckReservationDetailFragment {
            val fragment = CheckReservationDetailFragment()

            val args = Bundle()
            args.putLong(EncodedStrings.decode("17906"), reservationID)
            args.putInt(EncodedStrings.decode("17907"), promoID)
            args.putBoolean(EncodedStrings.decode("17908"), forcePoints)
            args.putString(EncodedStrings.decode("17909"), referringCode)
            args.putString(EncodedStrings.decode("17910"), corporateCode)
            args.putInt(EncodedStrings.decode("17911"), flow)
            fragment.setArguments(args)

            return fragment
        }

        /**
         * Copies the map into a TreeMap so iteration follows ascending integer keys, e.g. keys {2,
         * 0, 1} iterate as 0, 1, 2; a null map fails the assertion.
         */
        fun sortByKeys(treeMap: MutableMap<Int, IndexedItem>?): MutableMap<Int, IndexedItem> {
            val sortedMap: MutableMap<Int, IndexedItem> = TreeMap()
            sortedMap.putAll(treeMap!!)

            return sortedMap
        }

        /**
         * Log tag from the class's simple name, shared by the instance code and the inner task.
         */
        val TAG: String = CheckReservationDetailFragment::class.java.getSimpleName()
        private val RESERVATION_TYPE = StringLookup.lookup("18437")

        /** Orders legs by ascending leg number, as sortLegs does. */
        fun compareLegs(x: ReservationLeg, y: ReservationLeg): Int =
            if (x.legNumber < y.legNumber) -1 else if (x.legNumber > y.legNumber) 1 else 0

        internal fun openWebPage(view: View) {
            // Opens a fixed lookup URL in WebViewFragment through LoadingIndicator, with the same
            // flag values used by the buttons in onClick.
            val fragment = WebViewFragment.newInstance(
                StringLookup.lookup("18484"),
                StringLookup.lookup("18485"),
                StringLookup.lookup("18486"),
                false,
                true
            )
            LoadingIndicator.instance.replaceFragment(fragment)
        }
        private val CANCELED = StringLookup.lookup("18436")

    }
}
