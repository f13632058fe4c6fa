package com.calritia.android.fragments

import android.content.Context
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.calritia.android.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common.core.AppContext
import core.shared.common.network.service.ApiServiceFactory
import core.shared.common.network.service.ReservationServiceFactory
import core.shared.common.util.DateFormatConfig
import android.util.Log as Logger
import core.shared.common.util.Utils
import app.common.core.ui.LoadingIndicator
import core.shared.common.model.payment.LegPaymentDetail
import core.shared.common.model.reservation.RateDetailsByLeg
import core.shared.common.model.reservation.ReservationLegsResponse
import core.shared.common.model.reservation.ReservationResponse
import core.shared.common.model.reservation.ResortAttributes
import core.shared.common.model.callback.PointsBalanceListener
import stringguard.runtime.StringLookup
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

class CheckReservationDetailFragment : Fragment(), View.OnClickListener {
    /**
     * Returns null when the string does not match the expected pattern.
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
     * Returns null when the string does not match the expected pattern.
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

    internal var mContext: Context? = null
    private var mConfNumber: Long = 0
    private var mResortID: String? = null
    private var mRateDetailsByLegs: MutableList<RateDetailsByLeg?>? = ArrayList()
    private var mIsArchivedFlag: Boolean = false

    /**
     * Matches the room category without regard to case and returns the first match. Returns 0 when
     * no leg matches.
     */
    private fun getMaxOccupancyPerRoom(roomCategory: String): Int {
        for (rateDetailsByLeg in mRateDetailsByLegs!!) {
            if (roomCategory.equals(rateDetailsByLeg?.getId()!!.getRoomCategory(), ignoreCase = true)) {
                return rateDetailsByLeg.getMaxOccupancy()
            }
        }
        return 0
    }

    private fun getPointsBalance(pointsBalanceListener: PointsBalanceListener) {
        val authService = ApiServiceFactory.getAuthService(mContext!!)
        // The JWT is sent with a looked-up prefix. The result goes to the listener through
        // PointsBalanceCallback.
        val call = authService?.getPointsBalance(StringLookup.lookup("18459") + AppContext.getJWToken(), Utils.formatLanguageCode(AppContext.getLanguageCode()))
        call?.enqueue(PointsBalanceCallback(pointsBalanceListener))
    }

    private fun getReservation() {
        LoadingIndicator.show()
        val reservationService = ReservationServiceFactory.getReservationService(mContext!!)
        val call = reservationService!!.getReservation(mConfNumber.toString().toLong(), Utils.formatLanguageCode(AppContext.getLanguageCode()))

        call!!.enqueue(object : Callback<ReservationResponse> {
            override fun onResponse(call: Call<ReservationResponse>, response: Response<ReservationResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    mCheckReservation = response.body()
                    // Later leg and payment requests pass this flag, so it must be set before they
                    // start.
                    mIsArchivedFlag = response.body()!!.isArchived
                    // only fetching the first occurrence of the resort in reservationItineraryDetailsMap
                    for ((_, reservationLegList) in response.body()!!.getReservationItineraryDetailsMap()) {
                        // Expects the first entry's list to hold at least one leg.
                        mResortID = reservationLegList!![0].getResort()
                        mCheckInDate = reservationLegList[0].getCheckinDate()
                        break
                    }

                    // Check if check-in date is in the future
                    try {
                        // If the date fails to parse, mIsCheckinDateInFuture keeps its earlier
                        // value.
                        mIsCheckinDateInFuture = DateFormatConfig.isInFuture(Utils.getDateFormatConfig()!!.mHotelReviewYearMonthDayFormat.parse(mCheckInDate))
                    } catch (e: ParseException) {
                        Log.e(TAG, StringLookup.lookup("17992"), e)
                    }


                    // Check cancellation number
                    if (null != response.body()!!.getCancellationNo()) {
                        // A cancellation number marks the reservation as cancelled, so the
                        // cancelled block is shown; otherwise it is hidden.
                        mReservationCanceledContainer?.visibility = View.VISIBLE
                        mReservationCancellationNumberTextView?.text = response.body()!!.getCancellationNo()

                    } else {
                        mReservationCanceledContainer?.visibility = View.GONE
                    }


                    // These four requests run in parallel and may finish in any order. They must
                    // start after mResortID and mIsArchivedFlag are set above, because the
                    // requests read those fields.
                    getResortDataFromAPI(mResortID)
                    getResortRatesDetailsByLeg()
                    getResortAttributes()
                    getReservationLegs()
                } else {
                    // The loading indicator is hidden here only on failure. On success it stays up
                    // while the follow-up requests run.
                    LoadingIndicator.hide()
                    Utils.showAlertDialog(this@CheckReservationDetailFragment, getString(R.string.cancel_reservation), getString(R.string.alert_message_invalid_conf_number))
                }
            }

            // A network failure hides the indicator without showing any dialog.
            override fun onFailure(call: Call<ReservationResponse>, t: Throwable) {
                Logger.e(TAG, t.message)
                LoadingIndicator.hide()
            }
        })
    }

    private fun getReservationDateInDisplayFormat(dateString: String): String {
        var dateString = dateString
        try {
            // Reads the reservation date and writes it in the display pattern.
            val date = SimpleDateFormat(StringLookup.lookup("18460")).parse(dateString)
            val newPattern = SimpleDateFormat(StringLookup.lookup("18461"))
            dateString = newPattern.format(date)
        } catch (e: ParseException) {
            Logger.e(TAG, StringLookup.lookup("18463"))
            // On a parse failure a fixed looked-up text is returned instead of the input.
            dateString = StringLookup.lookup("18464")
        }

        return dateString
    }

    private fun getReservationLegPaymentDetail(legNumber: Int) {
        val reservationService = ReservationServiceFactory.getReservationService(mContext!!)
        val call = reservationService!!.getReservationLegPaymentDetail(mConfNumber, legNumber + 1, mIsArchivedFlag, Utils.formatLanguageCode(AppContext.getLanguageCode()))
        call!!.enqueue(object : Callback<LegPaymentDetail> {
            override fun onResponse(call: Call<LegPaymentDetail>, response: Response<LegPaymentDetail>) {
                // A successful response with no body stores nothing but still counts towards
                // completion; only a failed status shows the error dialog.
                if (response.isSuccessful) {
                    if (response.body() != null) {
                        mReservationLegPaymentDetails.put(legNumber, response.body())
                    }
                    checkAllDataCompleted()
                } else {
                    Utils.showAlertDialog(this@CheckReservationDetailFragment, getString(R.string.error_retrieving_reservation), getString(R.string.error_retrieving_reservation_message))
                }
            }

            override fun onFailure(call: Call<LegPaymentDetail>, t: Throwable) {
                Utils.showAlertDialog(this@CheckReservationDetailFragment, getString(R.string.error_retrieving_reservation), getString(R.string.error_retrieving_reservation_message))
            }
        })
    }

    private fun getReservationLegs() {
        val reservationService = ReservationServiceFactory.getReservationService(mContext!!)
        val call = reservationService!!.getReservationLegs(mConfNumber, Utils.formatLanguageCode(AppContext.getLanguageCode()), mIsArchivedFlag)

        call!!.enqueue(object : Callback<ReservationLegsResponse> {
            override fun onResponse(call: Call<ReservationLegsResponse>, response: Response<ReservationLegsResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    for ((_, value) in response.body()!!.reservationItineraryDetailsMap.entries) {
                        // With several itinerary entries, the count ends up as the size of the
                        // last entry, and legs are requested once per entry.
                        mResortLegRoomCount = value!!.size
                        // Legs are counted from zero here and stored under that index, but the
                        // service calls add one, so the server sees them numbered from one.
                        for (legNumber in 0 until mResortLegRoomCount) {
                            getReservationLegsDetail(legNumber)
                            getReservationLegPaymentDetail(legNumber)

                        }
                    }
                }


            }

            override fun onFailure(call: Call<ReservationLegsResponse>, t: Throwable) {
                LoadingIndicator.hide()
            }
        })
    }

    private fun getReservationLegsDetail(legNumber: Int) {
        val reservationService = ReservationServiceFactory.getReservationService(mContext!!)
        val call = reservationService!!.getReservationLegsDetail(mConfNumber, legNumber + 1, Utils.formatLanguageCode(AppContext.getLanguageCode()), mIsArchivedFlag)

        call!!.enqueue(object : Callback<ReservationLegsResponse> {
            override fun onResponse(call: Call<ReservationLegsResponse>, response: Response<ReservationLegsResponse>) {
                if (response.isSuccessful && response.body() != null) {
                    for ((_, value) in response.body()!!.reservationItineraryDetailsMap.entries) {
                        mDetailList!!.addAll(value!!)
                    }
                    // Each detail response appends to the shared list, so the legs are sorted only
                    // when the collected size equals mResortLegRoomCount.
                    if (mDetailList!!.size == mResortLegRoomCount) {
                        // once every leg detail has been loaded, sort the legs
                        sortLegs(mDetailList)
                    }

                    // Runs after every detail response, not just the last, so it is reached
                    // several times as data arrives.
                    checkAllDataCompleted()
                }
            }

            override fun onFailure(call: Call<ReservationLegsResponse>, t: Throwable) {
            }
        })
    }

    private fun getResortAttributes() {
        val reservationService = ReservationServiceFactory.getReservationService(mContext!!)
        val call = reservationService!!.getResortAttributes(mResortID, Utils.formatLanguageCode(AppContext.getLanguageCode()))

        call!!.enqueue(object : Callback<ResortAttributes> {
            override fun onResponse(call: Call<ResortAttributes>, response: Response<ResortAttributes>) {
                if (response.isSuccessful && response.body() != null) {
                    mResortAttributes = response.body()
                    checkAllDataCompleted()
                }
            }

            override fun onFailure(call: Call<ResortAttributes>, t: Throwable) {

            }
        })
    }

    companion object {

        val TAG = CheckReservationDetailFragment::class.java!!.getSimpleName()
    }
}
