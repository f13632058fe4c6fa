package com.calritia.android.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calritia.android.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.booking.model2.HotelInfo
import app.booking.model2.RoomDescription
import app.booking.model2.ResortInfo
import app.booking.model2.Reservation2
import app.client.mobile.data.model.RoomProduct
import app.booking.model2.RoomReservation
import app.booking.model2.ReservationSummary
import app.client.mobile.data.model.RoomBooking
import app.client.mobile.data.payment.LegPaymentDetails
import app.adapter.ReservationTab as ReservationType
import app.adapter.RoomListAdapter
import com.app.build.MainApplication
import app.network.api.ApiServiceProvider
import app.network.api.BookingApiFactory
import app.build.ReservationDirections
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.services.RemoteConfigManager
import app.config.EndpointKey as ConfigKeys
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.strings.StringDecoder

class MyStayFragment : Fragment(), RoomListAdapter.RoomActionListener {
    private var mContext: Context? = null
    private var mRoomComponentRecyclerView: RecyclerView? = null
    private var mTextviewTotalCostNew: TextView? = null
    private var mBtnCancelAllRooms: Button? = null
    private var mResortSummary: ResortInfo? = null
    private var mCheckReservation: Reservation2? = null
    private var mResortLegRoomCount = 0

    // for cancel case
    private var mCanceledRoomCount = 0
    private var mConfirmationNumber: Long = 0
    private var mResortId: String? = null
    private var mResortID: String? = null
    private var mIsArchivedFlag = false

    private var mReservationLegPaymentDetails: MutableMap<Int, LegPaymentDetails> = HashMap()
    private var mRateDetailsByLegsList: MutableList<RoomDescription> = ArrayList()
    private var mDetailList: MutableList<RoomReservation> = ArrayList()
    private var roomCategoryCodes: MutableList<String> = ArrayList()
    private var excludedProductsList: MutableList<RoomProduct> = ArrayList()
    private var taxExclusiveList: MutableList<RoomProduct> = ArrayList()
    private var mRoomCardList: MutableList<RoomBooking> = ArrayList()
    private var mRoomDisplayCardList: MutableList<RoomBooking> = ArrayList()
    private var mImageUrls: MutableList<String> = ArrayList()
    private var mRecyclerViewList: MutableList<RecyclerView> = ArrayList()
    private var mReservationType = ReservationType.UPCOMING.ordinal
    private var eligibilityAPIError = false
    private var modifyEligibilityDone = false
    private var mIconViewAllRooms: ImageView? = null

    private var didLoadUI = false


    private fun hideRatesForCLReservations() {
        mTextviewTotalCostNew?.visibility = View.GONE
    }

    private fun getImageNames() {
        val resortForecastService = ApiServiceProvider.getResortInfoApiService(mContext!!)
        val call = resortForecastService?.getResortInformation(mResortId)!!
        call.enqueue(object : Callback<HotelInfo?> {
            override fun onResponse(
                call: Call<HotelInfo?>,
                response: Response<HotelInfo?>
            ) {
                if (response.body() != null) {
                    val list = getImageNamesFromReservationInfo(response.body()!!)
                    // The list is swapped before displayRoomComponent, so the new adapter gets the
                    // fresh URLs. A null body leaves the old list and the display unchanged.
                    mImageUrls = list
                    displayRoomComponent()
                }
            }

            override fun onFailure(call: Call<HotelInfo?>, t: Throwable) {
                MainApplication.loggingModule.error(
                    TAG,
                    call.request().url.encodedPath + StringDecoder.decode("65Km"),
                    mutableMapOf(
                        StringDecoder.decode("65K9") to t.cause,
                        StringDecoder.decode("65KK") to t.message
                    )
                )
                MainActivity.stopProgress()
            }
        })
    }

    fun getImageNamesFromReservationInfo(reservationInfo: HotelInfo): MutableList<String> {
        val images = mutableListOf<String>()
        // Prefers mResortId and falls back to mResortID, which the reservation response fills in.
        val imageHotelName = this.mResortId.let {
            if (it != null) {
                it
            } else {
                mResortID
            }
        }
        // Without a resort name no URL can be built, so no images are returned.
        if (imageHotelName.isNullOrEmpty()) {
            return images
        }

        val imageBaseUrl =
            RemoteConfigManager.get().appConfig.getString(ConfigKeys.IMAGES_URL) + StringDecoder.decode("65qw") + imageHotelName + StringDecoder.decode("65qE")

        reservationInfo.media.forEach { media ->
            val categoryCodeMatch = media.roomCategoryCodes?.intersect(roomCategoryCodes.toSet())
            if (!categoryCodeMatch.isNullOrEmpty()) {
                media.imagePath?.let {
                    val fullImageUrl = imageBaseUrl + it
                    images.add(fullImageUrl)
                }
            }
        }
        return images
    }

    private fun openGoogleMap() {
        val latitude = mResortSummary?.latitude
        val longitude = mResortSummary?.longitude
        val gmmIntentUri =
            Uri.parse("${StringDecoder.decode("6562")}$latitude${StringDecoder.decode("6565")}$longitude")
        val mapIntent = Intent(StringDecoder.decode("656e"), gmmIntentUri)
        // The flag lets the map screen start as its own task.
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Target the component explicitly when the app check passes
        if (HotelUtils.isAppInstalled()) {
            val mapsClassName = StringDecoder.decode("656C")
            val mapsPackageName = StringDecoder.decode("656S")
            mapIntent.setClassName(
                mapsPackageName,
                mapsClassName
            )
            mapIntent.setPackage(mapsPackageName)
        }
        activity?.startActivity(mapIntent)
    }

    private fun resetData(){
        // The reset sets -1 here, while the field starts at 0.
        mResortLegRoomCount = -1
        mCanceledRoomCount = 0
        // These are replaced rather than cleared, so a list taken from an earlier response body is
        // not emptied in place.
        mDetailList = ArrayList()
        mRateDetailsByLegsList = ArrayList()
        mReservationLegPaymentDetails = HashMap()
        mRoomCardList.clear()
        mRoomDisplayCardList.clear()
        mRecyclerViewList.clear()
        excludedProductsList.clear()
        taxExclusiveList.clear()
        modifyEligibilityDone = false
        eligibilityAPIError =false
        didLoadUI = false
    }

    private fun updateCancelButton(){
        // This only hides the button, and nothing in this method shows it again.
        if (mReservationType != ReservationType.UPCOMING.ordinal) {
            mBtnCancelAllRooms?.visibility = View.GONE}
    }

    /** Whether a reservation leg counts as cancelled when computing totals */
    private fun RoomReservation?.isCancelledForTotals(): Boolean {
        // A null leg never counts as cancelled.
        if (this == null) {
            return false
        }
        // A missing status becomes a fixed text, so the comparisons below never see null.
        val status = roomResvStatus ?: StringDecoder.decode("656F")
        return when {
            status.equals(StringDecoder.decode("656H"), ignoreCase = true) ||
                    status.equals(StringDecoder.decode("656d"), ignoreCase = true) -> true
            // Any non-blank cancellation number or date also counts as cancelled, whatever the
            // status says.
            !roomCancellationNo.isNullOrBlank() -> true
            !roomCancellationDate.isNullOrBlank() -> true
            else -> false
        }
    }

    /**Initiates server call to get reservation details for the confirmation number**/
    private val reservation: Unit
        get() {
            val bookingApi = BookingApiFactory.getApiService(mContext!!)!!
            val call = bookingApi.getReservation(
                mConfirmationNumber, HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()),
                mIsArchivedFlag
            )
            call!!.enqueue(object : Callback<Reservation2?> {
                override fun onResponse(
                    call: Call<Reservation2?>,
                    response: Response<Reservation2?>
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        // Mark the reservation as cancelled based on its status
                        mCheckReservation = response.body()
                        // The status is checked before updateCancelButton, so a cancelled
                        // reservation hides the cancel button in the same pass.
                        if (null != mCheckReservation && mCheckReservation!!.reservationStatus != null && mCheckReservation!!.reservationStatus == StringDecoder.decode("65mP")) {
                            mReservationType = ReservationType.CANCELLED.ordinal
                        }
                        updateCancelButton()
                        val reservation = response.body()!!
                        // Take the resort of the first itinerary entry
                        for (roomReservationList in reservation.reservationItineraryDetailsMap.values) {
                            val reservationItinerary: List<ReservationSummary> = roomReservationList!!
                            mResortID = reservationItinerary[0].resort
                            break
                        }
                        // Reading this property starts the rate request, so it begins only after
                        // mResortID has been set from the response.
                        resortRatesDetailsByLeg
                    } else {
                        MainActivity.stopProgress()
                        // Show an alert for an invalid confirmation number
                        if (isAdded && !isDetached)
                            HotelUtils.showErrorDialog(
                                this@MyStayFragment,
                                getString(R.string.cancel_reservation),
                                getString(R.string.alert_message_invalid_conf_number)
                            )
                    }
                }

                /**If application fails to get reservation details from server call **/
                override fun onFailure(call: Call<Reservation2?>, t: Throwable) {
                    MainActivity.stopProgress()
                    MainApplication.loggingModule.error(
                        TAG,
                        call.request().url.encodedPath + StringDecoder.decode("65me"),
                        mutableMapOf(
                            StringDecoder.decode("65mC") to t.cause,
                            StringDecoder.decode("65mS") to t.message
                        )
                    )
                }
            })
        }

    private val resortRatesDetailsByLeg: Unit
        get() {

            val bookingApi = BookingApiFactory.getApiService(mContext!!)
            val call = bookingApi?.getResortRatePerLeg(
                mResortID,
                HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
            )
            call?.enqueue(object : Callback<List<RoomDescription>> {
                override fun onResponse(
                    call: Call<List<RoomDescription>>,
                    response: Response<List<RoomDescription>>
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        mRateDetailsByLegsList = response.body() as MutableList<RoomDescription>
                    }
                    // Runs even when the call fails or has no body, and in that case the rate list
                    // from before is kept.
                    checkAllDataCompleted()
                }

                override fun onFailure(call: Call<List<RoomDescription>>, t: Throwable) {
                    MainApplication.loggingModule.error(
                        TAG,
                        call.request().url.encodedPath + StringDecoder.decode("65T8"),
                        mutableMapOf(
                            StringDecoder.decode("65TB") to t.cause,
                            StringDecoder.decode("65Tv") to t.message
                        )
                    )
                }
            })
        }



    private fun clickedOnViewAllRooms() {
        // This toggles the list. Exactly two visible cards expand to all cards, and any other
        // count collapses to the first one or two. With only two cards in total, every tap leaves
        // the same two cards but still turns the icon.
        if (mRoomDisplayCardList.size == 2) {
            mIconViewAllRooms?.animate()?.rotationBy(180f)
            mRoomDisplayCardList.clear()
            mRoomDisplayCardList.addAll(mRoomCardList)
            mRoomComponentRecyclerView?.adapter = context?.let {
                RoomListAdapter(
                    it, mRoomDisplayCardList, mImageUrls,
                    this
                )
            }
        } else {
            mIconViewAllRooms?.animate()?.rotationBy(180f)
            mRoomDisplayCardList.clear()
            // Expects at least one room card, since index 0 is read without a check.
            mRoomDisplayCardList.add(mRoomCardList[0])
            if (mRoomCardList.size > 1) {
                mRoomDisplayCardList.add(
                    mRoomCardList[1]
                )
            }
            mRoomComponentRecyclerView?.adapter = context?.let {
                RoomListAdapter(
                    it, mRoomDisplayCardList, mImageUrls,
                    this
                )
            }
        }
    }

    private fun confirmCancelReservation() {
        // Runs after a 500 ms delay on the looper of the calling thread. The button is enabled
        // again only once that navigation call has returned.
        Handler().postDelayed({
            val gson = Gson()
            // Deep copy of mDetailList
            val jsonTree = gson.toJson(mDetailList)
            val listType = object : TypeToken<ArrayList<RoomReservation?>>() {}.type
            val castMDetailList = gson.fromJson<ArrayList<RoomReservation?>>(
                jsonTree, listType
            )
            // Filter reservation items by leg status
            val iterator = castMDetailList.iterator()
            while (iterator.hasNext()) {
                val `object` = iterator.next()
                // A null entry gives a null status, which never equals the text, so null entries
                // stay in the list.
                if (`object`?.roomResvStatus.equals(StringDecoder.decode("65p"), ignoreCase = true)) {
                    iterator.remove()
                }
            }
            val navOptions =
                NavOptions.Builder().setLaunchSingleTop(true).build()
            findNavController().navigate(
                ReservationDirections.actionCancelReservationReview(
                    castMDetailList.toTypedArray(),
                    (mRateDetailsByLegsList as ArrayList<RoomDescription>).toTypedArray(),
                    mCheckReservation
                ), navOptions
            )
            mBtnCancelAllRooms?.isEnabled = true
        }, 500)
    }
}
