package com.calritia.android.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.adapter.ReservationTab as ReservationType
import app.adapter.RoomListAdapter
import app.shared.core.data.billing.PaymentDetails
import app.booking.model2.BookingLeg
import app.booking.model2.HotelPropertyInfo
import app.booking.model2.PolicyInfo
import app.shared.core.data.model.ProductInfo
import app.booking.model2.Reservation2
import app.booking.model2.ResortInfo
import app.shared.core.data.model.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.navigation.directions.models.Reservation
import app.navigation.dialogs.MainActivity
import com.calritia.android.R
import app.strings.StringDecoder

class MyStayFragment : Fragment(), RoomListAdapter.RoomActionListener {
    companion object {
        private val TAG = StringDecoder.decode("65S")

        @JvmField
        val RESERVATION_DETAILS = StringDecoder.decode("652")
        @JvmField
        val RESV_LIST = StringDecoder.decode("65C")
        @JvmField
        val RESERVATION_TYPE = StringDecoder.decode("655")
        @JvmField
        val RESORT_SUMMERY = StringDecoder.decode("65e")

        /**
         * Held in the companion object, so the flag is shared by every instance of this fragment
         * rather than belonging to one.
         */
        private var reloadData = false
    }

    private var mView: View? = null

    private var mBtnCancelAllRooms: Button? = null
    private var mCheckInDayNew: TextView? = null
    private var mCheckInMonthYearNew: TextView? = null
    private var mCheckInTimeNew: TextView? = null
    private var mCheckInWeekNew: TextView? = null
    private var mCheckOutDayNew: TextView? = null
    private var mCheckOutMonthYearNew: TextView? = null
    private var mCheckOutTimeNew: TextView? = null
    private var mCheckOutWeekNew: TextView? = null
    private var mCloseIcon: ImageView? = null
    private var mConfNumberNew: TextView? = null
    private var mHotelAddressNew: TextView? = null
    private var mHotelBrandIconNew: ImageView? = null
    private var mHotelNameNew: TextView? = null
    private var mIconViewAllRooms: ImageView? = null
    private var mImgHotelLocation: ImageView? = null
    private var mPolicyDescription: TextView? = null
    private var mPolicyHeader: TextView? = null
    private var mRoomComponentRecyclerView: RecyclerView? = null
    private var mRoomDescription: TextView? = null
    private var mRoomDetails: TextView? = null
    private var mTextViewAllRooms: TextView? = null
    private var mTextviewTotalCostNew: TextView? = null
    private var mTotalCostArrowIconNew: ImageView? = null
    private var mTotalCostLayoutNew: ConstraintLayout? = null
    private var mTotalRoomAmountNew: TextView? = null
    private var mTotalRoomChargedTodayAmountNew: TextView? = null
    private var mTotalRoomChargedUponArrivalAmountNew: TextView? = null
    private var mVatPolicy: TextView? = null

    private var mContext: Context? = null

    private var mResortSummary: ResortInfo? = null

    private lateinit var mResortAttributes: HotelPropertyInfo
    private var mResvList: Reservation? = null
    private var mCheckReservation: Reservation2? = null

    private var mConfirmationNumber: Long = 0

    private var mReservationLegPaymentDetails: MutableMap<Int, PaymentDetails> = HashMap()

    private var mRateDetailsByLegsList: MutableList<RoomDescription> = mutableListOf()
    private var mDetailList: MutableList<RoomReservation> = mutableListOf()
    private var roomCategoryCodes: MutableList<String> = mutableListOf()
    private var mRoomCardList: MutableList<RoomBooking> = mutableListOf()
    private var mRoomDisplayCardList: MutableList<RoomBooking> = mutableListOf()
    private var mImageUrls: MutableList<String> = mutableListOf()
    private var mPolicies: MutableList<PolicyInfo> = mutableListOf()
    private var mRecyclerViewList: MutableList<RecyclerView> = mutableListOf()
    private var mResortLegRoomCount: Int = 0
    private var mCanceledRoomCount: Int = 0

    private var isTotalPointsUsed: Boolean = false
    private var mTotalPointsUsed: Double = 0.0
    private var mTotalPoints: Double = 0.0
    private var mTotalTravelCardsPoints: Double = 0.0
    private var mTravelCardsAvailable: Boolean = false
    private var excludedProductsList: MutableList<ProductInfo> = mutableListOf()
    private var taxExclusiveList: MutableList<ProductInfo> = mutableListOf()

    private lateinit var mResortID: String

    private var mReservationType: Int = ReservationType.UPCOMING.ordinal

    private lateinit var excludedProductsRvNew: RecyclerView

    private var isSingleRoomModifiedReservation: Boolean = false

    private var uuid: String? = null
    private var mIsArchivedFlag: Boolean = false
    private var mResortId: String? = null
    private var didLoadUI = false
    private var eligibilityAPIError = false
    private var modifyEligibilityDone = false
    private var mModifyRoomsList: MutableList<BookingLeg> = mutableListOf()
    private var isRoomDetailsClicked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity
        if (arguments != null) {
            try {

                var reservation: Reservation2? = null
                // API 33 adds the typed getParcelable; older levels use the untyped call with a
                // safe cast, so a value of another type gives null instead of throwing.
                if (Build.VERSION.SDK_INT >= 33) {
                    reservation =
                        requireArguments().getParcelable("reservation", Reservation2::class.java)
                } else {
                    reservation = requireArguments().getParcelable<Parcelable>("reservation") as? Reservation2
                }

                var resortInfo: ResortInfo? = null
                if (Build.VERSION.SDK_INT >= 33) {
                    resortInfo  = requireArguments().getParcelable("resortSummary", ResortInfo::class.java)
                } else {
                    resortInfo = requireArguments().getParcelable<Parcelable>("resortSummary") as? ResortInfo
                }

                // A missing key gives -1 here, replacing the UPCOMING ordinal the field starts
                // with.
                mReservationType = requireArguments().getInt("reservationType", -1)
                // The presence of "resortSummary" picks the source: with it, the Reservation2
                // under "reservation" is used; without it, everything comes from the Reservation
                // under "resvList".
                if (resortInfo != null) {
                    mResortSummary = resortInfo
                    // A missing or non-numeric book number becomes 0.
                    mConfirmationNumber = reservation?.bookNumber?.toLongOrNull() ?: 0L
                    mIsArchivedFlag = (reservation?.isArchived ?: false) ?: false
                    mCheckReservation = reservation
                } else {
                    mResvList = if (Build.VERSION.SDK_INT >= 33) {
                        requireArguments().getParcelable("resvList", Reservation::class.java)
                    } else {
                        requireArguments().getParcelable<Parcelable>("resvList") as? Reservation
                    }?.let { it }
                    mResortSummary = mResvList?.resortSummary

                    // Falls back to 0 when the Reservation or its book number is absent.
                    mConfirmationNumber = mResvList?.bookNumber ?: 0

                    // Only the exact string "true" marks the stay archived; null or any other
                    // value gives false.
                    mIsArchivedFlag = mResvList?.isArchived == "true"
                }
            } catch (e: Exception){

            }
        }
    }

    /**
     * Same API 33 split as in onCreate: a typed lookup on newer levels, otherwise an untyped
     * lookup with a safe cast that yields null on a type mismatch.
     */
    inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? {
        return if (Build.VERSION.SDK_INT >= 33) {
            getParcelable(key, T::class.java)
        } else {
            getParcelable(key) as? T
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Reloads only when a reload was flagged, the fragment is becoming visible and it is still
        // attached; the flag is cleared first so the next show does not fetch again.
        if (reloadData && !hidden && isAdded) {
            reloadData = false
            // Cleared so the UI is treated as not yet loaded while the data is fetched again.
            didLoadUI = false
            // Same sequence as onCreateView: views are set up and state reset before the loader
            // shows and the three fetches start.
            initUI()
            resetData()
            MainActivity.showLoader()
            getReservation()
            getResortAttributes()
            getReservationLegs()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Reset so a recreated view loads its data again and an earlier eligibility error does not
        // carry over.
        didLoadUI = false
        eligibilityAPIError = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.fragment_my_stay, container, false)

        // Runs after mView is assigned, so the setup works on the newly inflated layout.
        initUI()
        resetData()
        MainActivity.showLoader()
        getReservation()
        getResortAttributes()
        getReservationLegs()
        return mView
    }

}
