package com.calritia.android.fragments

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calritia.android.R
import app.data.remote.model.payment.ReservationLegPaymentDetail
import app.data.remote.model.reservation.ReservationDetail
import stringguard.runtime.StringLookup as x2a164f7e
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class CheckReservationDetailFragment : Fragment(),View.OnClickListener {

    private var mDetailList: MutableList<ReservationDetail>? = ArrayList()
    private var mCurrencySymbol                     : String? = null
    private var mReservationLegPaymentDetails: MutableMap<Int, ReservationLegPaymentDetail> = HashMap()



    private fun populateRoomRates(viewPosition: Int,  parentView: View) {
        // viewPosition is 1-based: row n reads index n - 1 of both mDetailList and
        // mReservationLegPaymentDetails, and the !! throw if either entry is absent.
        val roomDetailsList = mDetailList!![viewPosition - 1].ratePlan!!.roomDetailsList
        var count = 0;
        // Only the first room's dailyPriceMap is grouped, and an empty roomDetailsList throws
        // here. The runs are emitted in the map's iteration order.
        val size = roomDetailsList[0].dailyPriceMap.size
        var startDate: String
        var unitPrice: Double
        var checkoutRoomDate = x2a164f7e.ode2677be("18526")
        // date and price of the first night
        val firstIterator: Iterator<*> = mDetailList!![viewPosition - 1].ratePlan!!.roomDetailsList[0].dailyPriceMap.entries.iterator()
        if (firstIterator.hasNext()) {
            val entry = firstIterator.next() as Map.Entry<*, *>
            startDate = entry.key.toString()
            unitPrice = entry.value as Double
        } else {
            unitPrice = 0.0
            startDate = checkoutRoomDate
        }
        // Points mode is chosen when the rate code matches either of two codes. It switches every
        // price below to the points format, truncated to whole points.
        val isPoints: Boolean = (mReservationLegPaymentDetails[viewPosition - 1]!!.ratePlan!!.rateCode == x2a164f7e.ode2677be("18527") ||
                mReservationLegPaymentDetails[viewPosition - 1]!!.ratePlan!!.rateCode == x2a164f7e.ode2677be("18528"))

        val iterator: Iterator<*> = mDetailList!![viewPosition - 1].ratePlan!!.roomDetailsList[0].dailyPriceMap.entries.iterator()
        var initialDate = true
        var sum = 0;
        var totalRevisedPrice = checkoutRoomDate
        var endDate = checkoutRoomDate
        var numNightsText = checkoutRoomDate
        val nightsSuffix = x2a164f7e.ode2677be("18529")
        val pointsFormat = x2a164f7e.ode2677be("18530")
        val linePrefix = x2a164f7e.ode2677be("18531")
        val dateSeparator = x2a164f7e.ode2677be("18532")
        val currencyFormat = x2a164f7e.ode2677be("18533")

        // consecutive nights with the same price are shown as one date range
        while (iterator.hasNext()) {
            // The count is raised before the price check, so on a price change it briefly includes
            // the new night.
            count++
            val entry = iterator.next() as Map.Entry<*, *>
            val key = entry.key.toString()
            val value = entry.value as Double

            // Prices are compared exactly, with no tolerance. For example, nightly prices 100,
            // 100, 120 give the run d1–d2 as 2X at 100 when d3 is reached; the run d3 as 1X at 120
            // is emitted after the loop.
            if (unitPrice.compareTo(value) != 0) {
                count-- //as count include date for which next price is applied
                if (initialDate) {

                    numNightsText = "$count" + "X"
                    totalRevisedPrice = if (isPoints) {
                        String.format(
                            Locale.getDefault(),
                            x2a164f7e.ode2677be("18535"),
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
                    checkoutRoomDate = if(count == 1) changeDateFormate(startDate) else changeDateFormate(startDate) + dateSeparator + changeDateFormate(endDate)
                    initialDate = false
                }
                else {
                    checkoutRoomDate += if (count == 1) {
                        val dateWrapper = x2a164f7e.ode2677be("18536")
                        (dateWrapper + changeDateFormate(startDate) + dateWrapper).trimIndent()
                    } else {
                        "\n" + changeDateFormate(startDate) + dateSeparator + changeDateFormate(endDate)
                    }
                    numNightsText += (linePrefix + count + nightsSuffix).trimIndent()
                    totalRevisedPrice += (linePrefix + (if (isPoints) String.format(Locale.getDefault(), pointsFormat, getString(R.string.points), unitPrice.toInt()) else String.format(Locale.getDefault(), currencyFormat, mCurrencySymbol, unitPrice)) + linePrefix).trimIndent()
                }
                // sum holds the nights already written out. The loop compares it with size
                // afterwards to find the last run that was never written.
                sum += count
                startDate = key
                unitPrice = value
                // The night that broke the previous run is the first night of the new one.
                count = 1//reset count to 1
            }
            // endDate is updated after the check, so when a run is closed it still holds that
            // run's last night.
            endDate = key
        }//end of loop

        // The final run never triggers a price change, so it is written here. With an empty map,
        // sum and size are both 0 and the texts keep their initial value.
        if (sum != size) {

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
                    numNightsText = (linePrefix + count + nightsSuffix).trimIndent()
                } else {
                    checkoutRoomDate = checkoutRoomDate + "\n" + changeDateFormate(startDate) + dateSeparator + changeDateFormate(
                        endDate
                    )
                }
                val lineWrapper = x2a164f7e.ode2677be("18537")
                numNightsText += (lineWrapper + count + x2a164f7e.ode2677be(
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
        var totalRoomPrice = mReservationLegPaymentDetails[viewPosition - 1]!!.roomPrice
        val earlycheckInLL = parentView.findViewById<LinearLayout>(R.id.early_check_in_layout)
        // Only the first excluded product and the first itinerary's unit price are used. The "X"
        // count is the itinerary list size, and the shown price is not multiplied by it.
        if (mDetailList!![viewPosition-1].excludedProductList.isNotEmpty()){
            if (mDetailList!![viewPosition-1].excludedProductList[0].productItineraryList.isNotEmpty()){
                earlycheckInLL.visibility=View.VISIBLE
                val priceEarlyCheckIn = mDetailList!![viewPosition - 1].excludedProductList[0].productItineraryList[0].unitPrice
                (parentView.findViewById<View>(R.id.reservation_early_check_in_date) as TextView).text=changeDateFormate(startDate)
                (parentView.findViewById<View>(R.id.number_of_early_check_in) as TextView).text=mDetailList!![viewPosition - 1].excludedProductList[0].productItineraryList.size.toString()+"X"
                // The early check-in price always uses the currency format, even in points mode.
                val checkoutTotal = String.format(Locale.getDefault(), currencyFormat, mCurrencySymbol, priceEarlyCheckIn)
                (parentView.findViewById<View>(R.id.early_check_in_price) as TextView).text = checkoutTotal
                // In points mode the early check-in price is shown but not added to the room
                // total.
                if(!isPoints)
                    totalRoomPrice += priceEarlyCheckIn
            }
        }
        (parentView.findViewById<View>(R.id.priceRoom) as TextView).text = if (isPoints) {
            String.format(Locale.getDefault(), pointsFormat, getString(R.string.points), totalRoomPrice.toInt())
        }else {
            String.format(Locale.getDefault(), currencyFormat, mCurrencySymbol, totalRoomPrice)
        }
    }
    
}
