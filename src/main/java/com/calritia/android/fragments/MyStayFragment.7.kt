package com.calritia.android.fragments

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.build.MainApplication
import app.adapter.RoomListAdapter
import app.core.mobile.model.booking.DailyPrice
import app.booking.model2.PolicyInfo
import app.core.mobile.model.booking.RoomBooking
import app.booking.model2.RoomReservation
import app.core.mobile.model.payment.PaymentDetails
import app.auth.refresh.HotelUtils
import com.calritia.android.R
import app.common3.ReflectUtils
import app.strings.StringDecoder
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyStayFragment : Fragment(), RoomListAdapter.RoomActionListener {

    private var mIconViewAllRooms: ImageView? = null
    private var mRoomComponentRecyclerView: RecyclerView? = null
    private var mTextViewAllRooms: TextView? = null
    private var mReservationLegPaymentDetails: MutableMap<Int, PaymentDetails?> = HashMap()
    private var mDetailList: MutableList<RoomReservation>? = ArrayList()
    private var mRoomCardList = mutableListOf<RoomBooking>()
    private var mRoomDisplayCardList = mutableListOf<RoomBooking>()
    private var mImageUrls: MutableList<String?> = ArrayList()
    private var mPolicies: MutableList<PolicyInfo> = ArrayList()

    // A leg counts as cancelled offline when it has a cancellation number and was cancelled after its cancel-by date
    private fun isCancelledOffline(leg: RoomReservation): Boolean {
        // Both dates must parse. If either is missing or unparseable, the leg is not counted as
        // cancelled offline.
        val cancelledDate = leg.roomCancellationDate?.let { getParsedDate(it) }
        val cancellationDate = leg.reservationPolicies?.run {
            cancelByDate?.let { getParsedDate(it) }
        }
        return leg.roomCancellationNo.isNullOrEmpty().not()
                && cancelledDate != null
                && cancellationDate != null
                && cancelledDate > cancellationDate
    }

    private fun getParsedDate(cancelledDate: String?): Date? {
        return try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared.
            // The Z pattern expects a numeric offset such as +0000.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .parse(cancelledDate)
        } catch (ex: ParseException) {
            // Logs the failed input and returns null so that callers treat the date as absent.
            MainApplication.loggingModule.error(
                TAG, StringDecoder.decode("656Z"), mutableMapOf(
                    StringDecoder.decode("656V") to cancelledDate,
                    StringDecoder.decode("656f") to ex.cause,
                    StringDecoder.decode("656I") to ex.message
                )
            )
            null
        }
    }


    private fun displayRoomComponent() {
        // Every card receives the same image and policy list instances, not per-room lists.
        for (x in mRoomCardList) {
            x.imagesList = mImageUrls
            x.policyList = mPolicies
        }
        updateCancelButton()
        mRoomComponentRecyclerView?.layoutManager = LinearLayoutManager(context)
        // With more than two rooms, only the first two are listed and the view-all controls are
        // shown. Otherwise every room is listed and the controls are hidden.
        if (mRoomCardList.size > 2) {
            // The view-all views must already be bound. The !! throws if this runs before they are
            // set.
            mTextViewAllRooms!!.visibility = View.VISIBLE
            mIconViewAllRooms!!.visibility = View.VISIBLE
            mRoomDisplayCardList.clear()
            mRoomDisplayCardList.add(mRoomCardList[0])
            mRoomDisplayCardList.add(mRoomCardList[1])
            mRoomComponentRecyclerView?.adapter =
                context?.let {
                    RoomListAdapter(
                        it,
                        mRoomDisplayCardList, mImageUrls, this
                    )
                }
        } else {
            mIconViewAllRooms!!.visibility = View.GONE
            mTextViewAllRooms!!.visibility = View.GONE
            mRoomComponentRecyclerView?.adapter = context?.let {
                RoomListAdapter(
                    it,
                    mRoomCardList,
                    mImageUrls, this
                )
            }
        }
    }

    private fun getDailyPriceMapList(
        dateRateMap:Map<String?, Double>,
        isFnv: Boolean,
        currencyType: String?,
        isCancelled: Boolean = false
    )
            : List<DailyPrice> {
        val fallbackText = StringDecoder.decode("658")

        // Exits early because entries[0] below needs at least one entry.
        if (dateRateMap.isEmpty())
            return emptyList()

        // Zeroing every price makes all entries equal, so a cancelled stay collapses into a single
        // run covering every date.
        val cancelledDateMap =
            if (isCancelled) dateRateMap.entries.map { Pair(it.key, 0.0) }.toMap() else dateRateMap;
        val entries = cancelledDateMap.entries.toList()

        return mutableListOf<DailyPrice>().apply {
            var previousPrice = entries[0].value
            var startDayString = entries[0].key
            var latestEndDate = startDayString
            var dateDifference: Int

            // Runs to entries.size inclusive so the final pass (i == size) flushes the last open
            // run. Consecutive dates with equal prices merge into one DailyPrice, and the result
            // depends on the map's iteration order. For example, {d1:100, d2:100, d3:120} gives
            // d1–d2 with dayCount 2 at 100, then d3 with dayCount 1 at 120.
            for (i in 1..entries.size) {
                if (i != entries.size) {
                    if (entries[i].value != previousPrice) {

                        //End of current
                        latestEndDate = entries[i - 1].key
                        // Reset before the try so a failed parse still yields a one-day run.
                        dateDifference = 1
                        try {
                            val startTimeInMillis : Long? =  HotelUtils.dateUtils?.mHotelReviewYearMonthDayFormat
                                ?.parse(startDayString)?.time
                            val endTimeMillis : Long? =
                                HotelUtils.dateUtils?.mHotelReviewYearMonthDayFormat?.parse(latestEndDate)?.time

                            // Whole days between the start and end dates, plus one
                            dateDifference = if(startTimeInMillis != null && endTimeMillis != null){
                                // Long division truncates, so the ceil below changes nothing. The
                                // +1 makes the range inclusive: start and end two days apart gives
                                // dayCount 3.
                                val days = (endTimeMillis - startTimeInMillis) / (24 * 60 * 60 * 1000)

                                Math.ceil(days.toDouble()).toInt() + 1
                            }else{
                                1
                            }

                            val startDate = HotelUtils.dateUtils?.mSearchHotelDateViewFormat?.format(startTimeInMillis!!)
                            val endDate = HotelUtils.dateUtils?.mSearchHotelDateViewFormat?.format(endTimeMillis!!)
                            // A single-day run shows one formatted date, and a longer run shows
                            // "start - end".
                            latestEndDate = if (ReflectUtils.objectsEqual(startDayString, latestEndDate)) "$startDate" else "$startDate - $endDate"

                        }catch (exception: Exception){
                            // Any parse or format failure, including a thrown null check on the
                            // millis, replaces the label with the fallback text.
                            latestEndDate = fallbackText
                        }
                        // A points currency is shown as a whole-number count followed by the
                        // points label. Any other currency uses the mapped currency code and a
                        // decimal format.
                        val formattedTotalCash = if(currencyType.equals(getString(R.string.points),true)){
                            "${NumberFormat.getIntegerInstance(Locale.ENGLISH).format(previousPrice)}${StringDecoder.decode("65t")}${getString(R.string.points)}"
                        }else {
                            "${if(currencyType != null) HotelUtils.mapCurrencyCode(currencyType) else null}${StringDecoder.decode("65t")}${String.format(Locale.ENGLISH, StringDecoder.decode("65v"), previousPrice)}"
                        }
                        this.add(
                            DailyPrice(
                                date = latestEndDate,
                                dayCount = dateDifference,
                                dayPrice = if (isFnv) "${fallbackText}${StringDecoder.decode("65j")}${
                                    String.format(
                                        Locale.ENGLISH,
                                        StringDecoder.decode("65v"),
                                        previousPrice
                                    )
                                }" else "$currencyType${StringDecoder.decode("65j")}${
                                    String.format(
                                        Locale.ENGLISH, StringDecoder.decode("65v"), previousPrice
                                    )
                                }",
                                isAvailable = true,
                                currencyType = if (currencyType != null) currencyType else fallbackText,
                                formattedTotalCash = formattedTotalCash,
                                dayPriceValue = previousPrice
                            )
                        )

                        //Starting for new
                        startDayString = entries[i].key
                        if (i < entries.size) {
                            previousPrice = entries[i].value
                        }
                    }
                }else{
                    //End case;
                    latestEndDate = entries[i - 1].key
                    // Mirrors the in-loop flush for the last run, which never meets a price
                    // change.
                    dateDifference = 1
                    try {
                        val startTimeInMillis : Long? =  HotelUtils.dateUtils?.mHotelReviewYearMonthDayFormat
                            ?.parse(startDayString)?.time
                        val endTimeMillis : Long? =
                            HotelUtils.dateUtils?.mHotelReviewYearMonthDayFormat?.parse(latestEndDate)?.time

                        // Whole days between the start and end dates, plus one
                        dateDifference = if(startTimeInMillis != null && endTimeMillis != null){
                            val days = (endTimeMillis - startTimeInMillis) / (24 * 60 * 60 * 1000)

                            Math.ceil(days.toDouble()).toInt() + 1
                        }else{
                            1
                        }

                        val startDate = HotelUtils.dateUtils?.mSearchHotelDateViewFormat?.format(startTimeInMillis!!)
                        val endDate = HotelUtils.dateUtils?.mSearchHotelDateViewFormat?.format(endTimeMillis!!)
                        latestEndDate = if (ReflectUtils.objectsEqual(startDayString, latestEndDate)) "$startDate" else "$startDate - $endDate"

                    }catch (exception: Exception){
                        latestEndDate = fallbackText
                    }
                    val formattedTotalCash = if(currencyType.equals(getString(R.string.points),true)){
                        "${NumberFormat.getIntegerInstance(Locale.ENGLISH).format(previousPrice)}${StringDecoder.decode("65t")}${getString(R.string.points)}"
                    }else {
                        "${if(currencyType != null) HotelUtils.mapCurrencyCode(currencyType) else null}${StringDecoder.decode("65t")}${String.format(Locale.ENGLISH, StringDecoder.decode("65v"), previousPrice)}"
                    }
                    this.add(
                        DailyPrice(
                            date = latestEndDate,
                            dayCount = dateDifference,
                            dayPrice = if (isFnv) "$fallbackText${StringDecoder.decode("65j")}${String.format(
                                    Locale.ENGLISH,
                                    StringDecoder.decode("65v"),
                                    previousPrice
                                )
                            }" else "$currencyType${StringDecoder.decode("65j")}${
                                String.format(
                                    Locale.ENGLISH, StringDecoder.decode("65v"), previousPrice
                                )
                            }",
                            isAvailable = true,
                            currencyType = currencyType ?: fallbackText,
                            formattedTotalCash = formattedTotalCash,
                            dayPriceValue = previousPrice
                        )
                    )
                }
            }

        }
    }

    private fun getFormattedTotalPrice(totalPoints: Double, totalCash: Double): String {
        val separator = StringDecoder.decode("656s")
        // firstNotNullOf throws NoSuchElementException when no leg has a roomCurrency, even on the
        // points-only branch.
        val base = mReservationLegPaymentDetails.entries.firstNotNullOf { it.value?.roomCurrency }

        // Both totals positive shows points and cash together. Points alone shows only points.
        // Every other case, including both zero, shows cash.
        return if(totalPoints > 0.0 && totalCash > 0.0){
            "${getString(R.string.points)}$separator${String.format(Locale.ENGLISH, StringDecoder.decode("6569"), totalPoints)}${StringDecoder.decode("656K")}$base$separator${String.format(Locale.ENGLISH, StringDecoder.decode("6569"), totalCash)}"
        }else if(totalPoints > 0.0){
            "${getString(R.string.points)}$separator${String.format(Locale.ENGLISH, StringDecoder.decode("6569"), totalPoints)}"
        }else{
            "$base$separator${String.format(Locale.ENGLISH, StringDecoder.decode("6569"), totalCash)}"
        }
    }

    private fun getFormattedPrice(totalPoints: Double, totalCash: Double): String {
        val separator = StringDecoder.decode("656D")
        // Same rule as the total price: this throws if no payment details carry a roomCurrency.
        val base = mReservationLegPaymentDetails.entries.firstNotNullOf { it.value?.roomCurrency }

        return if(totalPoints > 0.0 && totalCash > 0.0){
            "${NumberFormat.getIntegerInstance(Locale.ENGLISH).format(totalPoints)}${separator}${getString(R.string.points)}${StringDecoder.decode("656U")}${HotelUtils.mapCurrencyCode(base)}${StringDecoder.decode("656u")}${String.format(
                Locale.ENGLISH,
                StringDecoder.decode("656q"),
                totalCash
            )}"
        }else if(totalPoints > 0.0){
            "${NumberFormat.getIntegerInstance(Locale.ENGLISH).format(totalPoints)}${separator}${getString(R.string.points)}"
        }else{
            "${HotelUtils.mapCurrencyCode(base)}${separator}${String.format(
                Locale.ENGLISH,
                StringDecoder.decode("656q"),
                totalCash
            )}"
        }
    }

    private fun populateRoomPolicies(roomsCount: Int, roomNumber: Int) {
        // roomNumber is 1-based. The prefix is only added when there is more than one room.
        val roomId = if (roomsCount > 1) {
            getString(R.string.room_all_caps, (roomNumber).toString())
        } else {
            StringDecoder.decode("656P")
        }
        //Deposit Policy
        val depositPolicy = roomId + mDetailList!![roomNumber - 1].reservationPolicies!!.depositPolicyDesc
        //Cancel Policy
        val cancelHint = getCancelPolicy(roomNumber)
        val cancelPolicy: String = roomId + cancelHint
        // Skips the card update when the card list is shorter than roomNumber, so policies for a
        // room without a card are dropped.
        if (mRoomCardList.isNotEmpty() && mRoomCardList.size > roomNumber - 1) {
            // A single room keeps the cancel text without the room prefix. The deposit text always
            // carries the prefix.
            if (roomsCount == 1) {
                mRoomCardList[roomNumber - 1].cancellationPolicy = cancelHint
            } else {
                mRoomCardList[roomNumber - 1].cancellationPolicy = cancelPolicy
            }
            mRoomCardList[roomNumber - 1].paymentPolicy = depositPolicy
        }
    }

    companion object {
        private val TAG: String = MyStayFragment::class.java.simpleName
    }

}
