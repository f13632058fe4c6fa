package com.calritia.android.fragments

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calritia.android.R
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineExceptionHandler
import shared.client.core.AppSession
import android.util.Log as Logger
import shared.client.core.model.BrandImageUrl
import shared.client.core.model.payment.LegPaymentDetail
import shared.client.core.model.reservation.ExcludedProduct
import shared.client.core.model.reservation.ProductItinerary
import shared.client.core.model.reservation.ReservationLeg
import stringguard.runtime.StringLookup

/**
 * [CheckReservationDetailFragment] is the view that displays the reservations detail
 * details in the current state.
 */
class CheckReservationDetailFragment : Fragment(), View.OnClickListener {

    private var mView: View? = null
    private var mRoomSummaryTotalCost: TextView? = null
    private var mRoomSummaryTotalCurrency: TextView? = null
    private var mTotalRoomTaxes: TextView? = null
    private var mTotalRoomTaxesCurrency: TextView? = null
    private var mCancellationDateLayout: LinearLayout? = null
    private var mProductsLayout: LinearLayout? = null
    private var mProductTotal: TextView? = null
    private var mProductCurrency: TextView? = null
    private var mReservationLegPaymentDetails: MutableMap<Int, LegPaymentDetail> = HashMap()
    private var mResortLegRoomCount: Int = 0
    private var mDetailList: MutableList<ReservationLeg>? = ArrayList()
    private var mTotalRoomTaxesDouble: Double = 0.0
    private var mCurrencySymbol: String? = null
    var mContext: Context? = null
    private val coroutineExceptionHandler: CoroutineExceptionHandler

    companion object {
        private val TAG: String = CheckReservationDetailFragment::class.java.simpleName
    }


    /**
     * Update the reservations summary section
     */
    private fun updateReservationData() {
        var roomSummarySubTotal = 0.0
        var productItinerarySummarySubTotal = 0.0
        var isEachRoomSpecialRate = false
        var isNonRefundableProductAvailable = 0
        val floatDecimalFormat = StringLookup.lookup("18558")

        // Clearing first lets this method run again without duplicating rows.
        val subTotalContainer: LinearLayout = mView!!.findViewById(R.id.llSubTotalContainer)
        subTotalContainer.removeAllViews()
        // Loop bound is mResortLegRoomCount, so both mReservationLegPaymentDetails and mDetailList
        // must hold an entry for every index below it, or the !! and list access throw.
        for (index in 0 until mResortLegRoomCount) {

            val subTotalLayout = View.inflate(mContext, R.layout.reservation_sub_total, null)
            val rateCode = mReservationLegPaymentDetails[index]!!.ratePlan!!.rateCode
            // Reassigned on every pass, so after the loop it reflects only the last room; the tax
            // and currency display below depends on that value.
            isEachRoomSpecialRate = (rateCode == StringLookup.lookup("18559") || rateCode == StringLookup.lookup("18560"))

            val txtRoomSubTotal = StringLookup.lookup("18561")
            var cost: String
            // These rooms show fixed text instead of a price and add nothing to
            // roomSummarySubTotal.
            if (isEachRoomSpecialRate
                || (mDetailList!![index].roomResvStatus.equals(txtRoomSubTotal, ignoreCase = true)
                        && !isCancelledByHotel(mDetailList!![index]))
            ) {
                cost = StringLookup.lookup("18562")
            } else {
                roomSummarySubTotal += mDetailList!![index].roomPrice
                cost = String.format(Locale.getDefault(), floatDecimalFormat, mDetailList!![index].roomPrice)
            }

            if (mDetailList!![index].roomResvStatus.equals(txtRoomSubTotal, ignoreCase = true)) {
                subTotalLayout.findViewById<View>(R.id.btnCanceled).visibility = View.VISIBLE
            }

            // A room whose status matches txtRoomSubTotal and that carries products adds no
            // product price. Only the first itinerary of the first excluded product is ever
            // counted.
            if (!(mDetailList!![index].roomResvStatus.equals(
                    txtRoomSubTotal,
                    ignoreCase = true
                ) && !(mDetailList!![index].excludedProductList.isEmpty())
                        && !(mDetailList!![index].excludedProductList[0] as ExcludedProduct).productItineraryList.isEmpty())
            ) {
                // Repeats the emptiness checks so indexing [0] cannot throw when the outer
                // condition passed for a room without products.
                if (!mDetailList!![index].excludedProductList.isEmpty() && !(mDetailList!![index].excludedProductList[0] as ExcludedProduct).productItineraryList.isEmpty()) {
                    productItinerarySummarySubTotal += ((mDetailList!![index].excludedProductList[0] as ExcludedProduct).productItineraryList[0] as ProductItinerary).unitPrice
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
            // Room labels are 1-based: index 0 is shown as room 1.
            reservation.text = roomStr + (index + 1) + StringLookup.lookup("18564")

            subTotalContainer.addView(subTotalLayout)

            // Set for any room with a product, including rooms whose product price was left out of
            // the subtotal above.
            if (!mDetailList!![index].excludedProductList.isEmpty() && !(mDetailList!![index].excludedProductList[0] as ExcludedProduct).productItineraryList.isEmpty()) {
                isNonRefundableProductAvailable = 1
            }
        }

        if (isEachRoomSpecialRate) {
            // INVISIBLE keeps the currency view's space, so the tax value stays aligned.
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

        // Taxes are added whether or not a special rate applies. For example, rooms 100.0 and
        // 120.0, taxes 30.0 and product 15.0 give 265.0.
        val totalSubTotal =
            roomSummarySubTotal + mTotalRoomTaxesDouble + productItinerarySummarySubTotal
        mRoomSummaryTotalCurrency!!.text = this.mCurrencySymbol
        mRoomSummaryTotalCost!!.text =
            String.format(Locale.getDefault(), floatDecimalFormat, totalSubTotal)

        if (isNonRefundableProductAvailable == 1) {
            mProductsLayout!!.visibility = View.VISIBLE
            // A zero product total shows fixed text rather than a formatted 0.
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
        // Inputs of 9 characters or fewer return null. Only the part before the first separator is
        // parsed, and a string without the separator also returns null.
        if (!mDateStr.isNullOrEmpty() && (mDateStr.length > 9)) {
            val arrivalDateArray =
                mDateStr.split(StringLookup.lookup("18655").toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            if (arrivalDateArray.size >= 2) {
                isoDate = arrivalDateArray[0]

                var inputSdf: DateFormat = SimpleDateFormat(StringLookup.lookup("18656"), Locale.US)
                // An unparseable date part makes parse throw ParseException, which is not caught
                // here and reaches the caller. Locale.US keeps parsing independent of the device
                // locale.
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
        // Cleared first so repeated calls rebuild the list instead of appending to it.
        mCancellationDateLayout!!.removeAllViews()
        // A row is added only for legs with a non-null, displayable cancellation date, so there
        // can be fewer rows than legs.
        for (reservationLegResort: ReservationLeg in mDetailList!!) {
            val cancelledDateLayout = View.inflate(mContext, R.layout.cancellation_date_layout, null)
            if (reservationLegResort.roomCancellationDate != null) {

                // A null result skips this leg without adding its row.
                val value: String = getCancellationDateInDisplayFormat(
                    reservationLegResort.roomCancellationDate
                ) ?: continue


                if ((value.isEmpty()).not()) {
                    val txtRoomCancelledDue = cancelledDateLayout.findViewById<TextView>(R.id.tv_cancellation_date)
                    val txtRoomNonRefundable = cancelledDateLayout.findViewById<TextView>(R.id.tv_reservation_non_refundable)
                    val txtRoomNumber = cancelledDateLayout.findViewById<TextView>(R.id.tv_room_number)
                    txtRoomNumber.text = getString(R.string.room) +
                            " " + reservationLegResort.legNumber
                    txtRoomCancelledDue.visibility = View.VISIBLE
                    txtRoomCancelledDue.text = getString(R.string.cancellation_date) +
                            " " + value
                    // Legs matched by isCancelledByHotel show the non-refundable label. The else
                    // branch hides it explicitly, so the layout's default visibility never
                    // applies.
                    if (isCancelledByHotel(reservationLegResort)) {
                        txtRoomNonRefundable.visibility = View.VISIBLE
                    } else {
                        txtRoomNonRefundable.visibility = View.GONE
                    }

                    if (reservationLegResort.roomBookDate != null) {
                        val bookValue =
                            getReservationDateInDisplayFormat(reservationLegResort.roomBookDate)
                        val reservationDate = cancelledDateLayout.findViewById<TextView>(R.id.tv_reservation_date)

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
            // No locale is given, so the device default locale is used for both parsing and
            // formatting.
            val dateFormat: DateFormat = SimpleDateFormat(
                StringLookup.lookup("18566")
            )
            val convertedDate = dateFormat.parse(date)
            val newFormat: DateFormat = SimpleDateFormat(StringLookup.lookup("18567"))
            return newFormat.format(convertedDate)
        } catch (p: ParseException) {
            Logger.e(TAG, StringLookup.lookup("18569"))
        }
        // Reached only after a ParseException, so the caller gets fixed fallback text instead of
        // an exception.
        return StringLookup.lookup("18570")
    }


    /**
     * This method fetches brand image url based on [mBrandCode]
     * @param mBrandCode
     * @return String
     */
    fun getBrandImageURl(mBrandCode: String): String {

        val mBrandLogo: BrandImageUrl?

        return if (AppSession.brandImageUrls != null && AppSession.brandImageUrls!!.containsKey(
                mBrandCode
            )
        ) {
            mBrandLogo = AppSession.brandImageUrls!![mBrandCode]
            StringLookup.lookup("18571") + mBrandLogo!!.horizontalLogoImage
        } else {
            StringLookup.lookup("18572")
        }
    }

    fun getCoroutineExceptionHandler(): CoroutineExceptionHandler {
        return coroutineExceptionHandler
    }
}
