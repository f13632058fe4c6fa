package com.calritia.android.fragments

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.PriceBreakdownAdapter
import app.adapter.ReservationTab as ReservationType
import app.adapter.RoomListAdapter
import app.main.booking.data.billing.PaymentLegDetails
import app.booking.model2.BookingLeg
import app.main.booking.data.model.ChargeLine
import app.booking.model2.HotelPropertyInfo
import app.booking.model2.ResortInfo
import app.main.booking.data.model.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.config.ConfigKey
import app.services.RemoteConfigManager
import com.calritia.android.R
import app.common3.ReflectUtils
import app.strings.StringDecoder
import java.text.NumberFormat
import java.util.Locale

class MyStayFragment : Fragment(), RoomListAdapter.RoomActionListener {
    private var mContext: Context? = null
    private var mView: View? = null
    private var mReservationLegPaymentDetails: MutableMap<Int, PaymentLegDetails> = HashMap()
    private var mRateDetailsByLegsList: MutableList<RoomDescription>? = ArrayList()

    private var mDetailList: MutableList<RoomReservation>? = ArrayList()
    private var excludedProductsList: MutableList<ChargeLine> = ArrayList()
    private var taxExclusiveList: MutableList<ChargeLine> = ArrayList()
    private var mRoomCardList: MutableList<RoomBooking> = ArrayList()

    private var isTotalPointsUsed = false
    private var mTotalPointsUsed = 0.0
    private var mTotalPoints = 0.0
    private var mTotalRoomAmountNew: TextView? = null
    private var mTotalRoomChargedTodayAmountNew: TextView? = null
    private var mTotalRoomChargedUponArrivalAmountNew: TextView? = null
    private var mPolicyHeader: TextView? = null
    private var mPolicyDescription: TextView? = null
    private var mTotalCostLayoutNew: ConstraintLayout? = null
    private var mBtnCancelAllRooms: Button? = null
    private var mTravelCardsAvailable = false
    private var mTotalTravelCardsPoints = 0.0

    private var mImageUrls: MutableList<String> = ArrayList()
    private var mResortLegRoomCount = 0
    private var mRecyclerViewList: MutableList<RecyclerView> = ArrayList()
    private var mModifyRoomsList: MutableList<BookingLeg?> = ArrayList()
    private var mResortSummary: ResortInfo? = null
    private var mResortAttributes: HotelPropertyInfo? = null
    private var mReservationType = ReservationType.UPCOMING.ordinal
    private var excludedProductsRvNew: RecyclerView? = null

    /**
     * Recomputes the stay totals and rebuilds the per-room price breakdowns and room cards.
     */
    private fun updateReservationData(isCLC: Boolean) {
        // requireContext throws when detached, and the views come from mView, so bail out before
        // either is used.
        if (!isAdded || context == null || mView == null) return
        val context = requireContext()
        val priceBreakDownContainer = mView?.findViewById<LinearLayout>(R.id.room_amount_layout_new)
        ?: return

        val isPoints = context.getString(R.string.points)

        val tvExcludedProductsCostNew: TextView? = mView?.findViewById(R.id.tv_excluded_products_cost_new)

        // The container is cleared before the leg check, so with zero legs it stays empty and
        // nothing below runs.
        priceBreakDownContainer.removeAllViews()
        // A positive resort room count takes precedence over the detail list size. Both index
        // mReservationLegPaymentDetails from 0, and mDetailList may be shorter, giving null room
        // data.
        val resortLegNumber = if (mResortLegRoomCount > 0) mResortLegRoomCount else mDetailList?.size ?: 0

        if (resortLegNumber > 0) {
            // Rate codes that are priced in points
            val pointRateCode = StringDecoder.decode("656v")
            val pointRateCodeAlt = StringDecoder.decode("656t")

            // Builds one (reward points, cash) pair per leg. Cancelled legs and legs without
            // payment details contribute zero pay-now, tax and room price.
            val productAmountList = (0 until resortLegNumber).map { i ->
                val roomData = mDetailList?.getOrNull(i)
                val paymentLegDetails = mReservationLegPaymentDetails[i]

                // Each excluded product adds unitPrice × requiredQuantity per itinerary day. For
                // example, 25.0 × 2 plus 10.0 × 1 gives 60.0.
                val excludedProductCost: Double = roomData?.excludedProductList?.sumOf { product ->
                    product.productItineraryList.sumOf { dailyRateDetail ->
                        dailyRateDetail.unitPrice * dailyRateDetail.requiredQuantity
                    }
                } ?: 0.0

                val isCancel = isCancelledForTotals(roomData)
                val totalPayNow =
                    if (isCancel || paymentLegDetails == null) 0.0 else paymentLegDetails.totalTaxCCFullpaySettlementAmt
                val taxPayNow =
                    if (isCancel || paymentLegDetails == null) {
                        0.0
                    } else {
                        paymentLegDetails.ratePlan?.taxExclusiveList?.sumOf { it.ccFullPayAmount } ?: 0.0
                    }

                val totalTravelCardsPoints = roomData?.ratePlan?.roomDetailsList
                    ?.firstOrNull()?.dailyCreditMap?.values
                    ?.sumOf { it.points } ?: 0.0

                var roomPriceNow =
                    if (isCancel || paymentLegDetails == null) 0.0 else paymentLegDetails.roomPrice

                val rateCode = paymentLegDetails?.ratePlan?.rateCode

                val isPointRate = ReflectUtils.objectsEqual(rateCode, pointRateCodeAlt) ||
                        ReflectUtils.objectsEqual(rateCode, pointRateCode)

                val vouchers = roomData?.vouchersList
                val canApplyVoucher = !vouchers.isNullOrEmpty()

                var formattedRewardPoints = 0.0
                var formattedCashPrice = 0.0
                // On a point rate, the room price counts as points, dropping to zero when vouchers
                // exist, and the fees go to cash. For example, room 16000, pay-now 12.5, tax 3,
                // products 60 give (16000, 75.5).
                if (isPointRate) {
                    if (canApplyVoucher) {
                        roomPriceNow = 0.0
                    }
                    formattedRewardPoints += roomPriceNow
                    formattedRewardPoints += 0.0
                    formattedCashPrice += totalPayNow
                    formattedCashPrice += taxPayNow
                    formattedCashPrice += excludedProductCost
                    formattedCashPrice += 0.0
                } else {
                    // On a cash rate with vouchers, nothing goes into cash. Travel card points are
                    // counted either way.
                    if (!canApplyVoucher) {
                        formattedCashPrice += roomPriceNow
                        formattedCashPrice += totalPayNow
                        formattedCashPrice += taxPayNow
                        formattedCashPrice += excludedProductCost
                    }
                    formattedCashPrice += 0.0

                    if (totalTravelCardsPoints > 0) {
                        formattedRewardPoints += totalTravelCardsPoints
                        formattedRewardPoints += 0.0
                    }
                }
                Pair(formattedRewardPoints, formattedCashPrice)
            }
            // Kept in a field because the arrival split and the free night check below read it.
            mTotalPoints = productAmountList.sumOf { it.first }
            val totalAmount = productAmountList.sumOf { it.second }
            val formattedPrice =
                getFormattedPrice(mTotalPoints, totalAmount - mTotalTravelCardsPoints)
            mTotalRoomAmountNew?.text = formattedPrice

            // Second pass computes what is charged today. Reward points are never set here, so
            // totalPointsToday is always zero and everything in points counts as due on arrival.
            val chargedTodayAmountList = (0 until resortLegNumber).map { i ->
                val data = mDetailList?.getOrNull(i)
                val paymentLegDetails = mReservationLegPaymentDetails[i]
                var formattedRewardPoints1 = 0.0
                var formattedCashPrice1 = 0.0

                val isCancel = isCancelledForTotals(data)
                // This pass reads the rate code from the reservation leg, while the first pass
                // reads it from the payment details.
                val rateCode = data?.ratePlan?.rateCode

                val rateCodePoints =
                    ReflectUtils.objectsEqual(rateCode, pointRateCodeAlt)
                        || ReflectUtils.objectsEqual(rateCode, pointRateCode)

                val totalPayNow = paymentLegDetails?.totalTaxCCFullpaySettlementAmt ?: 0.0
                val roomPrice = paymentLegDetails?.roomPrice ?: 0.0

                val depositPolicyCode = data?.reservationPolicies?.depositPolicyCode

                // Only non-point, non-cancelled legs charge today, and only under one of the two
                // deposit policy codes. Any other code contributes nothing.
                if (!rateCodePoints && !isCancel) {
                    if (ReflectUtils.objectsEqual(
                            depositPolicyCode, StringDecoder.decode("656j")
                        )
                    ) {
                        // Today's charge is the cheapest night plus that night scaled by the
                        // pay-now to room-price ratio. For example, nights 120, 100, 110 give 100.
                        // With totalPayNow 15 and roomPrice 300 the ratio is 0.05, so 100 × 0.05 +
                        // 100 = 105.
                        val roomPriceDefault =
                            data?.ratePlan?.roomDetailsList?.firstOrNull()?.dailyPriceMap?.minByOrNull { it.value }?.value ?: 0.0
                        // A zero room price leaves the ratio at zero instead of letting Double
                        // division give Infinity or NaN.
                        val roomPriceRatio = if (roomPrice == 0.0) {
                            0.0
                        } else {
                            totalPayNow / roomPrice
                        }
                        formattedCashPrice1 += roomPriceRatio * roomPriceDefault + roomPriceDefault
                    } else if (ReflectUtils.objectsEqual(
                            depositPolicyCode, StringDecoder.decode("65qM")
                        )
                    ) {
                        val vouchers = data?.vouchersList
                        val canApplyVoucher = !vouchers.isNullOrEmpty()
                        // With vouchers only the pay-now amount is due today; without them the
                        // room price is added. For example, 300 + 15 = 315.
                        var newTotalPayNow = totalPayNow
                        if (!canApplyVoucher) {
                            newTotalPayNow = roomPrice + newTotalPayNow
                        }
                        formattedCashPrice1 += newTotalPayNow
                        formattedCashPrice1 += 0.0
                    }
                }

                Pair(formattedRewardPoints1, formattedCashPrice1)
            }

            val totalPointsToday = chargedTodayAmountList.sumOf { it.first }
            val totalAmountToday = chargedTodayAmountList.sumOf { it.second }

            val chargedTodayOverallPrice = getFormattedPrice(totalPointsToday, totalAmountToday - mTotalTravelCardsPoints)

            mTotalRoomChargedTodayAmountNew?.text = chargedTodayOverallPrice

            // Whatever is not charged today is due on arrival. For example, a cash total of 400
            // with 105 today leaves 295. Unlike the two lines above, the travel card value is not
            // subtracted here.
            val totalPointsNotToday = mTotalPoints - totalPointsToday
            val totalAmountNotToday = totalAmount - totalAmountToday
            val totalChargedUponArrivalPrice = getFormattedPrice(totalPointsNotToday, totalAmountNotToday)
            mTotalRoomChargedUponArrivalAmountNew?.text = totalChargedUponArrivalPrice

            // Shared lists are cleared so repeated calls do not duplicate lines or recycler
            // entries.
            excludedProductsList.clear()
            taxExclusiveList.clear()
            mRoomCardList.clear()
            mRecyclerViewList.clear()

            for (i in 0 until resortLegNumber) {
                val roomData = mDetailList?.getOrNull(i)
                // Legs without payment details get no card and no layout. roomCount still follows
                // the index, so room numbers can skip.
                val paymentLegDetails = mReservationLegPaymentDetails[i] ?: continue
                val roomCount = i + 1
                val roomBookingCard = RoomBooking()
                val linearLayout =
                    View.inflate(mContext, R.layout.upcoming_reservation_sub_total, null)
                val currentLeg: RoomReservation? = mDetailList?.getOrNull(i)
                val isRecordCancelled = isCancelledForTotals(currentLeg)

                val rateCodeMatch = (ReflectUtils.objectsEqual(paymentLegDetails.ratePlan?.rateCode, pointRateCodeAlt)
                        || ReflectUtils.objectsEqual(paymentLegDetails.ratePlan?.rateCode, pointRateCode))
                val roomCurrency =
                    if (rateCodeMatch) isPoints else mReservationLegPaymentDetails[0]?.roomCurrency

                val roomAmount = linearLayout.findViewById<TextView>(R.id.room_amount)
                // A missing leg counts as one night.
                val totalDays = currentLeg?.numNights ?: 1

                val nameSuffixStart = StringDecoder.decode("65qq")
                val nameSuffixEnd = StringDecoder.decode("65qs")
                val amountFormat = StringDecoder.decode("65qm")
                val fallbackText = StringDecoder.decode("65qK")
                val separator = StringDecoder.decode("65q4")

                currentLeg?.excludedProductList?.let { excludedProducts ->
                    for (excludedDetails in excludedProducts) {
                        for (dailyRateDetail in excludedDetails.productItineraryList) {
                            // Cancelled legs add no excluded product lines.
                            if (!isRecordCancelled) {
                                val unitPrice = dailyRateDetail.unitPrice
                                val roomLabel = context.getString(R.string.room)
                                    .lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
                                var productName =
                                    excludedDetails.shortName ?: fallbackText
                                // The name is followed by the room label, capitalised with
                                // Locale.ROOT, and the room number.
                                productName =
                                    productName + nameSuffixStart + roomLabel + separator + roomCount + nameSuffixEnd
                                val formattedUnitPrice =
                                    String.format(Locale.ENGLISH, amountFormat, unitPrice)
                                val priceBreakdown =
                                    "$roomCurrency$separator$formattedUnitPrice"
                                val childCharge = ChargeLine(
                                    productName,
                                    totalDays,
                                    priceBreakdown,
                                    isOtherLine = true,
                                    rawAmount = unitPrice,
                                    requiredQuantity = dailyRateDetail.requiredQuantity,
                                    chargeCurrencyCode = roomCurrency ?: fallbackText,
                                    breakDownCost = if (roomCurrency.equals(
                                            isPoints, true
                                        )
                                    ) "${
                                        NumberFormat.getIntegerInstance(Locale.ENGLISH)
                                            .format(unitPrice)
                                    }$separator$roomCurrency" else {
                                        val currencyCode = roomCurrency?.let {
                                            HotelUtils.mapCurrencyCode(it)
                                        }
                                        val formatted =
                                            String.format(Locale.ENGLISH, amountFormat, unitPrice)
                                        "$currencyCode$separator$formatted"
                                    }
                                )
                                excludedProductsList.add(childCharge)
                            }

                        }
                    }
                }

                // True when the leg has no vouchers; isRedemption is its opposite.
                val isPointsOnly = currentLeg?.vouchersList.isNullOrEmpty()
                val isRedemption = isPointsOnly.not()

                val linearLayoutSubTotal =
                    linearLayout.findViewById<RecyclerView>(R.id.price_break_down_rv)
                mRecyclerViewList.add(linearLayoutSubTotal)

                // Used only for the arrival sum below; the displayed daily lines come from
                // getDailyPriceMapList.
                val mergeRateCharges =
                    (currentLeg?.ratePlan?.roomDetailsList?.firstOrNull()?.dailyPriceMap?.map { dailyRates ->
                        val date =
                            try {
                                // Any parse failure, or a missing formatter, leaves date null. The
                                // !! below then throws inside the second try, so the raw map key
                                // is shown.
                                HotelUtils.dateUtils?.mHotelReviewYearMonthDayFormat?.parse(dailyRates.key)
                            } catch (ex: Throwable) {
                                null
                            }

                        val dateString = try {
                            HotelUtils.dateUtils?.mSearchHotelDateViewFormat?.format(date!!) ?: dailyRates.key
                        } catch (ex: Throwable) {
                            dailyRates.key
                        }
                        // Cancelled legs keep their dates but show zero amounts.
                        val priceBreakdown = if (isRecordCancelled) 0.0 else dailyRates.value
                        val formattedPrice =
                            String.format(Locale.ENGLISH, amountFormat, priceBreakdown)
                        val dailyPriceBreakdown =
                            "$roomCurrency$separator$formattedPrice"
                        val dailyPriceItem = ChargeLine(
                            dateString,
                            totalDays,
                            dailyPriceBreakdown,
                            isOtherLine = true,
                            rawAmount = priceBreakdown,
                            chargeCurrencyCode = roomCurrency ?: fallbackText,
                            breakDownCost = if (roomCurrency.equals(
                                    isPoints, true
                                )
                            ) "${
                                NumberFormat.getIntegerInstance(Locale.ENGLISH)
                                    .format(priceBreakdown)
                            }$separator$roomCurrency" else {
                                val currencyCode = roomCurrency?.let {
                                    HotelUtils.mapCurrencyCode(it)
                                }
                                val formatted =
                                    String.format(Locale.ENGLISH, amountFormat, priceBreakdown)
                                "$currencyCode$separator$formatted"
                            }
                        )
                        dailyPriceItem
                    } ?: emptyList())

                val mergeDailyPriceMapList = currentLeg?.ratePlan
                    ?.roomDetailsList
                    ?.firstOrNull()
                    ?.dailyPriceMap
                    ?.let {
                        getDailyPriceMapList(
                            it,
                            isRedemption,
                            roomCurrency,
                            isRecordCancelled
                        )
                    }
                    ?: emptyList()

                // The room-only price is the sum of rawAmount × numOfNights. An empty list shows
                // the fallback text.
                val dailyPrice = if (mergeDailyPriceMapList.isNotEmpty()) {
                    mergeDailyPriceMapList.sumOf {
                        it.rawAmount * it.numOfNights
                    }.let {
                        // In redemption, the sum is shown with Double's own toString, such as
                        // "300.0", with no currency or grouping.
                        if (isRedemption) {
                            "$it"
                        } else {
                            if (roomCurrency.equals(
                                    isPoints,
                                    true
                                )
                            ) "${
                                NumberFormat.getIntegerInstance(Locale.ENGLISH).format(it)
                            }$separator$isPoints"
                            else {
                                "${roomCurrency?.let { currency -> HotelUtils.mapCurrencyCode(currency) }}$separator${
                                    String.format(
                                        Locale.ENGLISH,
                                        amountFormat,
                                        it
                                    )
                                }"
                            }
                        }
                    }
                } else fallbackText


                // Reward points come from the first room's daily credits and are zero when
                // cancelled.
                val rewardPoints =
                    if (!isRecordCancelled) roomData?.ratePlan?.roomDetailsList?.firstOrNull()?.dailyCreditMap?.values?.sumOf { it.points }
                        ?: 0.0 else 0.0

                var freeNightAwardItem: ChargeLine? = null

                if (rewardPoints > 0) {
                    freeNightAwardItem = ChargeLine(
                        isPoints,
                        totalDays,
                        String.format(Locale.ENGLISH, amountFormat, rewardPoints) + separator + context.getString(R.string.points),
                        isOtherLine = false,
                        rawAmount = rewardPoints,
                        chargeCurrencyCode = roomCurrency ?: fallbackText,
                        breakDownCost =
                            "${
                                NumberFormat.getIntegerInstance(Locale.ENGLISH).format(rewardPoints)
                            }$separator${context.getString(R.string.points)}"
                    )
                }

                val taxIncludedList =
                    paymentLegDetails.ratePlan?.taxInclusiveList?.map { taxItem ->
                        val priceBreakdown = if (isRecordCancelled) 0.0 else taxItem.ccFullPayAmount

                        val taxIncludedItem = ChargeLine(
                            taxItem.taxShortName ?: fallbackText,
                            totalDays,
                            "$roomCurrency$separator${
                                String.format(
                                    Locale.ENGLISH,
                                    amountFormat,
                                    priceBreakdown
                                )
                            }",
                            rawAmount = priceBreakdown,
                            chargeCurrencyCode = roomCurrency ?: fallbackText,
                            breakDownCost = if (roomCurrency.equals(
                                    isPoints, true
                                )
                            ) "${
                                NumberFormat.getIntegerInstance(Locale.ENGLISH)
                                    .format(priceBreakdown)
                            }$separator$roomCurrency" else {
                                val currencyCode = roomCurrency?.let {
                                    HotelUtils.mapCurrencyCode(it)
                                }
                                val formatted =
                                    String.format(Locale.ENGLISH, amountFormat, priceBreakdown)
                                "$currencyCode$separator$formatted"
                            }
                        )
                        taxIncludedItem

                    } ?: emptyList()

                val taxIncludedInRateList =
                    paymentLegDetails.ratePlan?.taxIncludedInRateList?.map { taxItem ->

                        ChargeLine(
                            taxItem.taxShortName ?: fallbackText,
                            totalDays,
                            resources.getString(R.string.included_in_rate),
                            rawAmount = if (isRecordCancelled) {
                                0.0
                            } else {
                                taxItem.ccFullPayAmount
                            },
                            chargeCurrencyCode = roomCurrency ?: fallbackText,
                            breakDownCost = resources.getString(R.string.included_in_rate)
                        )
                    } ?: emptyList()

                // Display order is award line first, then daily prices, inclusive taxes, then
                // taxes included in rate.
                val mergeList = if (freeNightAwardItem != null) {
                    mutableListOf<ChargeLine>().apply {
                        add(freeNightAwardItem)
                        addAll(mergeDailyPriceMapList)
                        addAll(taxIncludedList)
                        addAll(taxIncludedInRateList)
                    }
                } else {
                    mergeDailyPriceMapList + taxIncludedList + taxIncludedInRateList
                }

                // The room total is only filled when the leg has no vouchers; otherwise it shows
                // zero. It sums the raw daily rates plus both tax lists, and the included-in-rate
                // items still carry ccFullPayAmount. For example, nights 100 and 110 plus a 21 tax
                // give 231.
                var chargedUponArrival = 0.0
                if (isPointsOnly) {
                    chargedUponArrival =
                        (mergeRateCharges + taxIncludedList + taxIncludedInRateList).sumOf { it.rawAmount }
                }

                val roomTotalAmount = "${
                    if (roomCurrency.equals(
                            isPoints,
                            true
                        )
                    ) {
                        "${
                            NumberFormat.getIntegerInstance(Locale.ENGLISH).format(chargedUponArrival)
                        }$separator$isPoints"
                    } else {
                        val currencyCode = roomCurrency?.let {
                            HotelUtils.mapCurrencyCode(it)
                        }
                        val formatted = String.format(Locale.ENGLISH, amountFormat, chargedUponArrival)
                        "$currencyCode$separator$formatted"
                    }
                }"

                roomBookingCard.roomAmount = roomTotalAmount
                roomAmount.text = roomTotalAmount

                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutSubTotal.layoutManager = linearLayoutManager
                val priceBreakDownAdapter =
                    PriceBreakdownAdapter(mergeList)
                linearLayoutSubTotal.adapter = priceBreakDownAdapter

                roomBookingCard.productList = mergeList

                // Each leg's exclusive taxes are gathered from every leg, but a tax is added only
                // if no existing entry's itemType starts with its short name. Since
                // taxExclusiveList is not cleared between legs, the first leg to list a tax name
                // claims it. A name that is a prefix of an earlier entry is also dropped.
                for (index in 0 until resortLegNumber) {
                    val roomReservation = mReservationLegPaymentDetails[index]
                    roomReservation?.ratePlan?.taxExclusiveList?.forEach { taxItem ->
                        if (isRecordCancelled) {
                            return@forEach
                        }
                        val priceBreakdown = taxItem.ccFullPayAmount
                        val roomText =
                            context.getString(R.string.room).lowercase(Locale.ROOT).replaceFirstChar { char ->
                                char.uppercase()
                            }
                        val currencyType =
                            if (rateCodeMatch) mReservationLegPaymentDetails[index]?.roomCurrency else roomCurrency
                        val roomCount = index + 1
                        val taxShortName = taxItem.taxShortName
                        if (!taxShortName.isNullOrBlank()) {
                            if (!taxExclusiveList.any { tet ->
                                    tet.itemType.startsWith(taxShortName)
                                }) {
                                val taxIncludedItem = ChargeLine(
                                    "$taxShortName$nameSuffixStart$roomText$separator$roomCount$nameSuffixEnd",
                                    totalDays,
                                    "$currencyType$separator${String.format(Locale.ENGLISH, amountFormat, priceBreakdown)}",
                                    isOtherLine = false,
                                    rawAmount = priceBreakdown,
                                    chargeCurrencyCode = roomCurrency ?: fallbackText,
                                    breakDownCost =
                                        if (currencyType.equals(
                                                isPoints, true
                                            )
                                        ) "${
                                            NumberFormat.getIntegerInstance(Locale.ENGLISH)
                                                .format(priceBreakdown)
                                        }$separator$currencyType" else {
                                            val currencyCode = currencyType?.let {
                                                HotelUtils.mapCurrencyCode(it)
                                            }
                                            val formatted =
                                                String.format(Locale.ENGLISH, amountFormat, priceBreakdown)
                                            "$currencyCode$separator$formatted"
                                        }
                                )
                                taxExclusiveList.add(taxIncludedItem)
                            }
                        }
                    }
                }

                // This line is appended once per processed leg, so with three legs it appears
                // three times. Its rawAmount is zero, so totalPoints below is unchanged.
                if (mTravelCardsAvailable) {
                    val freeNight = ChargeLine(
                        context.getString(R.string.less_gift_card_award),
                        totalDays,
                        StringDecoder.decode("65q3") + mTotalTravelCardsPoints,
                        isOtherLine = false,
                        rawAmount = 0.0,
                        chargeCurrencyCode = roomCurrency ?: fallbackText,
                        breakDownCost = StringDecoder.decode("65qJ") + mTotalTravelCardsPoints
                    )
                    taxExclusiveList.add(freeNight)
                }

                // This fires only when points were used but no leg produced reward points in the
                // first pass. Like the travel card line, it repeats once per processed leg.
                if (isTotalPointsUsed && mTotalPoints == 0.0) {
                    val freeNight = ChargeLine(
                        context.getString(R.string.less_free_night_award),
                        totalDays,
                        "${StringDecoder.decode("65qa")}$mTotalPointsUsed$separator$isPoints",
                        isOtherLine = false,
                        rawAmount = 0.0,
                        chargeCurrencyCode = roomCurrency ?: fallbackText,
                        breakDownCost = "${StringDecoder.decode("65qo")}$mTotalPointsUsed$separator$isPoints"
                    )
                    taxExclusiveList.add(freeNight)
                }

                val excludedAndTaxExclusiveList = excludedProductsList + taxExclusiveList

                excludedProductsRvNew?.let {
                    val priceBreakDownLinearLayoutManager = LinearLayoutManager(context)
                    it.layoutManager = priceBreakDownLinearLayoutManager
                }

                // A new adapter replaces the last one on every leg, so the list left on screen is
                // the one from the last processed leg.
                excludedProductsRvNew?.adapter = PriceBreakdownAdapter(excludedAndTaxExclusiveList)

                // The same RecyclerView is added once per processed leg.
                excludedProductsRvNew?.let { mRecyclerViewList.add(it) }

                // excludedProductsList and taxExclusiveList build up across the loop, so this card
                // gets a fresh list holding lines from every leg processed so far, not only its
                // own.
                roomBookingCard.excludedList = excludedAndTaxExclusiveList

                // Adds rawAmount × requiredQuantity over product and tax lines. The zero-amount
                // award lines add nothing.
                val totalPoints = excludedAndTaxExclusiveList.sumOf {
                    it.rawAmount * it.requiredQuantity
                }

                // Uses this leg's own currency, unlike roomCurrency above.
                val totalAmountNew = paymentLegDetails.roomCurrency?.let { HotelUtils.mapCurrencyCode(it) } +
                        separator +
                        String.format(Locale.ENGLISH, StringDecoder.decode("65qV"), totalPoints)

                // This is overwritten each leg, so the last processed leg's currency and running
                // total are shown.
                tvExcludedProductsCostNew?.text = totalAmountNew

                val tvRoom = linearLayout.findViewById<TextView>(R.id.text_room)

                val tvRateDescription = linearLayout.findViewById<TextView>(R.id.text_room_amount_description)
                val adultsNumber = currentLeg?.numAdult ?: 1
                val childNumber = currentLeg?.numChild ?: 1

                val adults = resources.getQuantityString(R.plurals.adults, adultsNumber, adultsNumber)

                val roomAmountDescription = currentLeg?.ratePlan?.shortDescription ?: fallbackText

                tvRateDescription.text = StringDecoder.decode("65qI") + roomAmountDescription +
                        StringDecoder.decode("65qZ") + adults + nameSuffixEnd

                val roomRateType = currentLeg?.ratePlan?.shortDescription ?: fallbackText
                roomBookingCard.rateType = roomRateType

                val roomNumberText =
                    context.getString(R.string.room_all_caps, roomCount.toString())
                tvRoom.text = roomNumberText

                priceBreakDownContainer.addView(linearLayout)

                roomBookingCard.roomNumber = roomCount
                roomBookingCard.adultsNumber = adultsNumber
                // Falls back to the room number when the leg is absent. The modify lookup below
                // matches on this value.
                roomBookingCard.legNumber = currentLeg?.legNumber ?: roomCount
                roomBookingCard.childNumber = childNumber

                roomBookingCard.roomCurrency = roomCurrency

                roomBookingCard.paymentPolicy =
                    currentLeg?.reservationPolicies?.depositPolicyDesc

                roomBookingCard.cancellationPolicy =
                    getCancelPolicy(roomCount)

                // The VAT policy is set only for one country code, from the facility picked by its
                // header display sequence.
                if (mResortSummary != null && mResortSummary?.countryCode != null) {
                    if (ReflectUtils.objectsEqual(
                            mResortSummary?.countryCode,
                            StringDecoder.decode("65qN")
                        )
                    ) {
                        val vatFacility = mResortAttributes?.beFacilities?.firstOrNull { facility ->
                            facility.headerAttribute?.displaySequence == 500500
                        }
                        if (vatFacility != null) {
                            roomBookingCard.vatPolicy = vatFacility.headerAttribute?.text
                        }
                    }
                }

                roomBookingCard.bedInfo =
                    currentLeg?.ratePlan?.roomDetailsList?.firstOrNull()?.roomBedInfo

                roomBookingCard.roomDescription =
                    currentLeg?.ratePlan?.longDescription ?: fallbackText

                roomBookingCard.imagesList = mImageUrls

                roomBookingCard.cancelledDate = currentLeg?.roomCancellationDate
                roomBookingCard.cancellationNumber = currentLeg?.roomCancellationNo
                roomBookingCard.cancelledOffline = currentLeg?.let { isCancelledOffline(it) } ?: false
                roomBookingCard.totalStayCost = formattedPrice
                roomBookingCard.totalChargedToday = chargedTodayOverallPrice
                roomBookingCard.cancelled = isRecordCancelled
                roomBookingCard.totalChargedUponArrival = totalChargedUponArrivalPrice
                roomBookingCard.feesChargedUponArrival = totalAmountNew

                roomBookingCard.cLC = isCLC

                roomBookingCard.onlyRoomPrice = dailyPrice

                // Amenities come from the rate details whose room category matches this leg, minus
                // two keys. With no match the fallback text is used.
                mRateDetailsByLegsList?.let { rateDetailsByLegs ->
                    val rateDetails = rateDetailsByLegs.firstOrNull { rate ->
                        ReflectUtils.objectsEqual(
                            rate.id?.roomCategory,
                            currentLeg?.ratePlan?.roomDetailsList?.firstOrNull()?.roomCategoryCode
                        )
                    }

                    val excludedPropertyKeys = setOf(
                        StringDecoder.decode("65qh"),
                        StringDecoder.decode("65qT")
                    )

                    val resortFacilities = rateDetails?.roomDescriptionQualifier

                    val resortAmenities = if (resortFacilities != null) {
                        val filteredMap = resortFacilities.filterKeys { key ->
                            key !in excludedPropertyKeys
                        }
                        filteredMap.values.joinToString(StringDecoder.decode("65qy"))
                    } else fallbackText

                    roomBookingCard.roomAmenities = resortAmenities
                }
                // A room is modifiable only when the remote flag is on and the entry for this leg
                // number, compared as text, is eligible.
                roomBookingCard.modify =
                    if (RemoteConfigManager.get().appConfig.getBoolean(
                            ConfigKey.MODIFY_ROOM,
                        )
                    ) mModifyRoomsList.firstOrNull { modify ->
                        ReflectUtils.objectsEqual(
                            modify?.legNumber,
                            roomBookingCard.legNumber.toString()
                        )
                    }?.eligible == true else false
                roomBookingCard.reservationType = mReservationType
                mRoomCardList.add(roomBookingCard)
            }
            // Cards are shown only after every leg is built.
            displayRoomComponent()
            val resortLegySize = mDetailList?.size ?: 0
            // Policies are filled for every entry in mDetailList, even legs that got no card.
            for (index in 0 until resortLegySize) {
                populateRoomPolicies(resortLegySize, mDetailList!![index].legNumber)
            }
            // With CLC the stay totals, policy text and cancel-all button are hidden.
            if (isCLC) {
                mTotalCostLayoutNew?.visibility = View.GONE
                mPolicyHeader?.visibility = View.GONE
                mPolicyDescription?.visibility = View.GONE
                mBtnCancelAllRooms?.visibility = View.GONE
            }
            MainActivity.stopProgress()
        }
    }
}
