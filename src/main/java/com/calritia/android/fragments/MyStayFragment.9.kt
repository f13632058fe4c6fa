package com.calritia.android.fragments

import android.content.Context
import android.os.Bundle
import android.util.Log
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.calritia.android.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Collections
import java.util.TreeMap
import com.app.build.MainApplication
import app.build.ReservationDirections
import app.adapter.RoomListAdapter
import app.booking.model2.PolicyInfo
import app.booking.model2.Reservation2
import app.core.booking.data.model.ReservationLegs
import app.booking.model2.ResortInfo
import app.booking.model2.RoomAttribute
import app.core.booking.data.model.RoomCard
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.core.booking.data.payment.RoomBooking
import app.core.booking.data.reservation.Reservation
import app.network.api.BookingApiFactory
import app.core.booking.progress.ProgressHelper
import app.auth.refresh.HotelUtils
import app.config.ConfigKey
import app.services.RemoteConfigManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common3.ReflectUtils
import app.strings.StringDecoder

class MyStayFragment : Fragment(), RoomListAdapter.RoomActionListener {

    private var mConfirmationNumber: Long = 0
    private var mResvList: Reservation? = null
    private var mCheckReservation: Reservation2? = null
    private var mReservationLegPaymentDetails: MutableMap<Int, RoomBooking> = HashMap()
    private var mDetailList: MutableList<RoomReservation> = arrayListOf()

    private var mRateDetailsByLegsList: MutableList<RoomDescription> = arrayListOf()
    private var mRoomCardList: MutableList<RoomCard> = arrayListOf()
    private var mPolicies: MutableList<PolicyInfo> = arrayListOf()

    private var mResortLegRoomCount = 0

    private var mContext: Context? = null
    private var isRoomDetailsClicked: Boolean = false

    private var uuid: String? = null
    private var didLoadUI = false

    private var mIsArchivedFlag = false

    companion object {

        /**
         * This flag lives in the companion object, so it is shared by every instance. It is set to
         * true before leaving for the modify-room page.
         */
        var reloadData: Boolean = false

        @JvmStatic
        fun newInstance(
            resvList: Reservation?,
            wm: Reservation2? = null,
            resortSummary: ResortInfo? = null,
            reservationType: Int = -1
        ): MyStayFragment {
            val fragment = MyStayFragment()
            val args = Bundle()
            args.putParcelable(StringDecoder.decode("65T6"), resvList)
            args.putParcelable(StringDecoder.decode("65Tq"), wm)
            args.putParcelable(StringDecoder.decode("65TD"), resortSummary)
            args.putInt(StringDecoder.decode("65TU"), reservationType)
            fragment.arguments = args
            return fragment
        }

        // TreeMap keeps the payment details ordered by leg index
        fun sortByKeys(unsortedLegPaymentDetails: Map<Int, RoomBooking>?):  Map<Int, RoomBooking> {
            val toSort: MutableMap<Int, RoomBooking> = TreeMap()
            // A null map throws NullPointerException here rather than yielding an empty map.
            toSort.putAll(unsortedLegPaymentDetails!!)
            return toSort
        }
    }

    private fun getParkingPolicy(policyCode: String?, detailPolicyList: List<RoomAttribute>?): String? {

        // Returns the text of the first attribute whose udfDetailId matches the id paired with
        // this policy code. Any other code, or no match, gives null.
        if (ReflectUtils.objectsEqual(policyCode, StringDecoder.decode("6563"))) {
            return detailPolicyList?.firstOrNull { ReflectUtils.objectsEqual(it.udfDetailId, StringDecoder.decode("656J")) }?.text
        } else if (ReflectUtils.objectsEqual(policyCode, StringDecoder.decode("656a"))) {
            return detailPolicyList?.firstOrNull { ReflectUtils.objectsEqual(it.udfDetailId, StringDecoder.decode("656o")) }?.text
        }

        return null
    }

    /**
     * A policy is added only when specificValue is non-null. A name without a value is dropped.
     */
    private fun addPolicyViews(attributeValueCode: String?, specificValue: String?) {
        val policyInfo = PolicyInfo()

        if (attributeValueCode != null) {
            policyInfo.policyName = attributeValueCode
        }

        if (specificValue != null) {
            policyInfo.policyDescription = specificValue

            mPolicies.add(policyInfo)
        }
    }

    private fun getReservationLegs() {

        val userService = BookingApiFactory.getApiService(mContext!!)!!

        val call = userService.getReservationItinerary(
            mConfirmationNumber,
            HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()),
            mIsArchivedFlag
        )!!

        call.enqueue(object : Callback<ReservationLegs> {
            override fun onResponse(call: Call<ReservationLegs>, response: Response<ReservationLegs>) {
                if (response.isSuccessful && response.body() != null) {
                    for (leg in response.body()!!.reservationItineraryDetailsMap) {

                        val roomReservationList = leg.value

                        Log.d(StringDecoder.decode("65u6"), StringDecoder.decode("65uM") + (response.body()))

                        // Each itinerary entry overwrites this count, so after the loop it holds
                        // the size of the last entry's list.
                        mResortLegRoomCount = roomReservationList!!.size

                        // One detail request and one payment request go out per room index. Their
                        // callbacks finish in any order.
                        for (i in 0 until mResortLegRoomCount)
                        {
                            Log.d(StringDecoder.decode("65uD"), StringDecoder.decode("65uq") + i)
                            getReservationLegsDetail(i)
                            getReservationLegPaymentDetail(i)
                        }
                    }
                } else {
                    ProgressHelper.stopProgress()
                }
            }

            override fun onFailure(call: Call<ReservationLegs>, t: Throwable) {
                ProgressHelper.stopProgress()
            }
        })
    }

    private fun getReservationLegsDetail(leg: Int) {
        val userService = BookingApiFactory.getApiService(mContext!!)!!

        // The service counts legs from 1
        val call = userService.getReservationLegDetail(
            mConfirmationNumber,
            (leg + 1),
            HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()),
            mIsArchivedFlag
        )!!

        call.enqueue(object : Callback<ReservationLegs> {
            override fun onResponse(call: Call<ReservationLegs>, response: Response<ReservationLegs>) {
                if (response.isSuccessful && response.body() != null) {
                    for (detailList in response.body()!!.reservationItineraryDetailsMap) {
                        val detailsListObj = detailList.value
                        mDetailList.addAll(detailsListObj!!)
                    }

                    // Detail responses can arrive in any order, so this runs only once the
                    // collected rooms match the room count. With 3 rooms it fires after the third
                    // detail response, and the list is then sorted by legNumber.
                    if (mDetailList.size == mResortLegRoomCount) {

                        sortLegs(mDetailList)

                        // Eligible rooms are fetched only when the MODIFY_ROOM remote config flag
                        // is on.
                        if(RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.MODIFY_ROOM))
                            getEligibleRoomsList()

                        checkAllDataCompleted()
                    }
                }
            }

            override fun onFailure(call: Call<ReservationLegs>, t: Throwable) {
                ProgressHelper.stopProgress()
            }
        })
    }

    private fun  sortLegs(details: MutableList<RoomReservation>) {
        // Sorts ascending by legNumber. Collections.sort is stable, so rooms with the same
        // legNumber keep their arrival order.
        Collections.sort(details) { lhs, rhs ->
            if (lhs.legNumber < rhs.legNumber) -1 else if (lhs.legNumber > rhs.legNumber) 1 else 0
        }
    }

    private fun getReservationLegPaymentDetail(leg: Int) {
        val userService = BookingApiFactory.getApiService(mContext!!)!!

        val call = userService.getReservationLegPaymentDetail(
            mConfirmationNumber,
            (leg + 1),
            mIsArchivedFlag,
            HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
        )!!

        call.enqueue(object : Callback<RoomBooking> {
            override fun onResponse(call: Call<RoomBooking>, response: Response<RoomBooking>) {
                if (response.isSuccessful) {
                    response.body()?.let {
                        // Payments are stored under the 0-based index although the request used
                        // leg + 1. A success with an empty body stores nothing but still runs the
                        // completion check.
                        mReservationLegPaymentDetails[leg] = it
                    }
                    checkAllDataCompleted()
                } else {
                    ProgressHelper.stopProgress()
                    // The callback may run after the fragment is removed, so the dialog is shown
                    // only while it is attached.
                    if (isAdded && !isDetached)
                        HotelUtils.showErrorDialog(
                            this@MyStayFragment,
                            getString(R.string.error_retrieving_reservation),
                            getString(R.string.error_retrieving_reservation_message)
                        )
                }
            }

            override fun onFailure(call: Call<RoomBooking>, t: Throwable) {
                ProgressHelper.stopProgress()
                if (isAdded && !isDetached)
                    HotelUtils.showErrorDialog(
                        this@MyStayFragment,
                        getString(R.string.error_retrieving_reservation),
                        getString(R.string.error_retrieving_reservation_message)
                    )
            }
        })
    }

    override fun onRoomCancel(position: Int) {

        mDetailList.let {
            for (item in it) {
                // position is 0-based and legNumber 1-based, so position 0 selects the room with
                // legNumber 1. Every other room is deselected, leaving at most one selected room
                // per legNumber match.
                item.isSelected = position == item.legNumber - 1
            }
        }
        confirmCancelReservation()
    }

    override fun viewDetails(position: Int) {
        isRoomDetailsClicked = true

        // Deep copy through JSON so the removals below leave mDetailList untouched
        val gson = Gson()
        val detailsList: MutableList<RoomReservation> = gson.fromJson(
            gson.toJson(mDetailList),
            object : TypeToken<ArrayList<RoomReservation>>() {}.type
        )
        val iterator = detailsList.iterator()
        while (iterator.hasNext()) {
            val roomReservation = iterator.next()
            when {
                isCancelledForTotals(roomReservation) -> iterator.remove()
            }

        }

        findNavController().navigate(
            ReservationDirections.actionRoomDetails(
                position,
                mRoomCardList.toTypedArray(),
                detailsList.toTypedArray(),
                (mRateDetailsByLegsList as ArrayList<RoomDescription>).toTypedArray(),
                mCheckReservation!!,
                uuid,
                mResvList?.resort
            ),
            NavOptions.Builder().setLaunchSingleTop(true).build()
        )
    }

    override fun onRoomModify(position: Int) {

        reloadData = true
        // didLoadUI is cleared so the UI counts as not loaded after returning from the modify
        // page.
        didLoadUI = false
        openModifyRoomLink()
    }

    private fun openModifyRoomLink() {
        // The resort comes from mResvList when it is set. Otherwise it is the first key of
        // mCheckReservation's itinerary map, and it is null if neither is present.
        val resortId = if (mResvList != null) mResvList?.resort else (this.mCheckReservation?.reservationItineraryDetailsMap?.keys?.firstOrNull())

        findNavController().navigate(
            ReservationDirections.actionWebview(
                WebViewFragment.WebViewPages.MODIFY_ROOM.ordinal, bundle = bundleOf(
                    StringDecoder.decode("656x") to resortId,
                    StringDecoder.decode("656A") to uuid
                ), withNavigationView = false, withToolbarBack = false, withToolbarClose = true

            )
        )
    }
}
