/*
 * Shows one hotel stay: the hotel header, the check-in and check-out dates, the stay totals, a
 * price breakdown per room, the room cards and the resort policies. onCreate reads the
 * confirmation number, archive flag and resort summary from the arguments. onCreateView and reload
 * then reset state and start three request chains: the reservation (followed by the rates per
 * leg), the resort attributes, and the leg list, which fans out into one detail request and one
 * payment request per leg. Every callback writes into shared fields and calls
 * checkAllDataCompleted, which builds the screen through loadConfData and updateReservationData
 * once legs, payments, rates and, when enabled, modify eligibility are all present; didLoadUI
 * keeps it from building twice. Room card actions navigate away with JSON copies of the leg data,
 * and a modify action sets the shared reloadData flag so everything is fetched again when the
 * screen is shown next.
 */
package com.calritia.android.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import app.adapter.PriceBreakdownAdapter
import app.adapter.ReservationTab as ReservationType
import app.adapter.RoomListAdapter
import app.auth.refresh.HotelDateFormatter
import app.auth.refresh.HotelUtils
import app.booking.model2.BookingLeg
import app.booking.model2.BookingLegKey
import app.booking.model2.DigitalKeyToken
import app.booking.model2.EligibilityResponse
import app.booking.model2.HotelInfo
import app.booking.model2.HotelPropertyInfo
import app.booking.model2.PolicyHolder
import app.booking.model2.PolicyInfo
import app.booking.model2.RatePlan2
import app.booking.model2.Reservation as ReservationLegs
import app.booking.model2.Reservation2
import app.booking.model2.ReservationDetails2
import app.booking.model2.ReservationItem as ChargeLine
import app.booking.model2.ReservationItem as DailyPrice
import app.booking.model2.ReservationItem as ProductInfo
import app.booking.model2.ReservationSummary
import app.booking.model2.ResortInfo
import app.booking.model2.RoomAttribute
import app.booking.model2.RoomBooking
import app.booking.model2.RoomDescription
import app.booking.model2.RoomReservation
import app.build.ReservationDirections
import app.common3.ReflectUtils
import app.config.ConfigKey
import app.config.EndpointKey as ConfigKeys
import app.navigation.dialogs.MainActivity
import app.navigation.directions.models.Reservation
import app.network.api.ApiServiceFactory
import app.network.api.ApiServiceProvider
import app.network.api.BookingApiFactory
import app.network.api.SiwayApiClient
import app.services.RemoteConfigManager
import app.shared.core.util.DateFormatConfig
import app.strings.StringDecoder
import booking.billing.RoomBooking as PaymentDetails
import com.app.build.MainApplication
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.calritia.android.R
import com.google.gson.Gson
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.Locale
import java.util.TreeMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Also acts as the RoomListAdapter.RoomActionListener handed to every RoomListAdapter it creates,
 * so onRoomCancel, viewDetails and onRoomModify receive the card actions.
 */
class MyStayFragment : Fragment(), RoomListAdapter.RoomActionListener {
    companion object {
        /**
         * Log tag passed to every loggingModule.error call in this class.
         */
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
         * Shared by every instance because it lives in the companion object. onRoomModify sets it
         * before opening the modify page, and onResume or onHiddenChanged then call reload, which
         * clears it first so the reload runs once.
         */
        var reloadData: Boolean = false

        /**
         * Packs the reservation list entry, the reservation, the resort summary and the
         * reservation type into the arguments bundle. Every parameter but the first is optional,
         * and reservationType is -1 when the caller gives none.
         */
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
        fun sortByKeys(unsortedLegPaymentDetails: Map<Int, PaymentDetails?>?):  MutableMap<Int, PaymentDetails?> {
            val toSort: MutableMap<Int, PaymentDetails?> = TreeMap()
            toSort.putAll(unsortedLegPaymentDetails!!)
            return toSort
        }
    }

    /**
     * Root view inflated in onCreateView. Every findViewById in this class goes through it, so
     * each lookup returns null before the view exists.
     */
    private var mView: View? = null

    /**
     * View references that initUI looks up from mView; every call to initUI, including the one in
     * reload, looks them up again.
     */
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

    /**
     * The hosting activity, captured in onCreate. Every service factory call uses it with a
     * non-null assertion, so the request methods need onCreate to have run while the fragment was
     * attached.
     */
    private var mContext: Context? = null

    /**
     * Resort summary, taken from the arguments or from the reservation list entry. It fills the
     * hotel name, address and check-in times, and checkAllDataCompleted will not build the screen
     * while it is null.
     */
    private var mResortSummary: ResortInfo? = null

    /**
     * Property details from the public attributes service; updateReservationData reads its
     * facilities to find the VAT policy text.
     */
    private var mResortAttributes: HotelPropertyInfo? = null
    /**
     * Reservation list entry, set only when no resort summary argument was given. When present it
     * supplies the stay dates, the resort for the modify page and the resort for the token
     * request.
     */
    private var mResvList: Reservation? = null
    /**
     * Reservation object from the arguments, later replaced by the reservation response. It
     * supplies the cancellation status, the itinerary dates when mResvList is null, the customer
     * names, and the reservation passed to the room details and cancellation screens.
     */
    private var mCheckReservation: Reservation2? = null

    /**
     * Confirmation number sent with every booking request; it stays 0 when the argument is missing
     * or its number does not parse.
     */
    private var mConfirmationNumber: Long = 0

    /**
     * Payment details keyed by zero-based leg index, as getReservationLegPaymentDetail writes
     * them. loadConfData swaps in a sorted TreeMap copy, and reconcileModifiedLegs rebuilds the
     * map so its keys match positions in mDetailList.
     */
    private var mReservationLegPaymentDetails: MutableMap<Int, PaymentDetails?> = HashMap()

    /**
     * Rate descriptions per room category from the rates request. Each room card picks the entry
     * with its room category code to show amenities, and the whole list is passed along when
     * navigating.
     */
    private var mRateDetailsByLegsList: MutableList<RoomDescription> = mutableListOf()
    /**
     * One RoomReservation per leg. Each detail response appends to it in arrival order, and it is
     * sorted by leg number once complete; its positions line up with the keys of
     * mReservationLegPaymentDetails.
     */
    private var mDetailList: MutableList<RoomReservation> = mutableListOf()
    /**
     * Room category codes from the first room detail of each leg, refilled in
     * checkAllDataCompleted; only hotel images tagged with one of these codes are kept.
     */
    private var roomCategoryCodes: MutableList<String> = mutableListOf()
    /**
     * Room cards that updateReservationData builds, one for each leg that has payment details.
     */
    private var mRoomCardList: MutableList<RoomBooking> = mutableListOf()
    /**
     * The cards actually shown: the first two while the list is collapsed, or all of them after
     * view all rooms is tapped.
     */
    private var mRoomDisplayCardList: MutableList<RoomBooking> = mutableListOf()
    private var mImageUrls: MutableList<String> = mutableListOf()
    private var mPolicies: MutableList<PolicyInfo> = mutableListOf()
    /**
     * Price breakdown lists that the total cost arrow shows or hides together; refilled on every
     * build of the cards.
     */
    private var mRecyclerViewList: MutableList<RecyclerView> = mutableListOf()
    /**
     * Expected number of legs, taken from the leg list response. resetData sets it to -1 so that
     * checkAllDataCompleted falls back to the size of mDetailList until the count arrives, and
     * reconcileModifiedLegs lowers it when legs are merged.
     */
    private var mResortLegRoomCount: Int = 0
    private var mCanceledRoomCount: Int = 0

    /**
     * Points totals set by loadConfData. isTotalPointsUsed and mTotalPointsUsed drive the free
     * night award line, mTotalTravelCardsPoints is subtracted from the cash totals, and
     * mTravelCardsAvailable keeps the value from the last leg that populateTotalTravelCardPoints
     * processed.
     */
    private var isTotalPointsUsed: Boolean = false
    private var mTotalPointsUsed: Double = 0.0
    private var mTotalPoints: Double = 0.0
    private var mTotalTravelCardsPoints: Double = 0.0
    private var mTravelCardsAvailable: Boolean = false
    /**
     * Charge lines gathered across all legs in updateReservationData for the shared excluded items
     * list.
     */
    private var excludedProductsList: MutableList<ProductInfo> = mutableListOf()
    private var taxExclusiveList: MutableList<ProductInfo> = mutableListOf()

    /**
     * Resort id from the first itinerary entry of the reservation response. The rates request uses
     * it, and image loading falls back to it. It is separate from mResortId below, which comes
     * from the resort summary.
     */
    private var mResortID: String? = null

    /**
     * Ordinal of ReservationType. onCreate overwrites it with the argument, which is -1 when
     * absent, and a cancelled status in the reservation response sets CANCELLED.
     * updateCancelButton hides the cancel button for anything but UPCOMING.
     */
    private var mReservationType: Int = ReservationType.UPCOMING.ordinal

    private var excludedProductsRvNew: RecyclerView? = null

    /**
     * Set by reconcileModifiedLegs when all legs fall into one alias group and there are at least
     * two legs; in that case the surviving leg is chosen differently.
     */
    private var isSingleRoomModifiedReservation: Boolean = false

    /**
     * Token uuid from the service token request, passed to the room details screen and the modify
     * room page; it stays null when that request fails or is never made.
     */
    private var uuid: String? = null
    private var mIsArchivedFlag: Boolean = false
    /**
     * Resort id copied from the resort summary in initUI. getResortAttributes and image loading
     * read it, and initUI runs before those requests start.
     */
    private var mResortId: String? = null
    /**
     * Guard that keeps checkAllDataCompleted from building the screen twice. resetData,
     * onDestroyView, onRoomModify and getUUIDForModifyRoom lower it so a later callback can
     * rebuild.
     */
    private var didLoadUI = false
    /**
     * Together with modifyEligibilityDone, decides whether the modify eligibility step counts as
     * finished: when the modify feature is on, either flag being true lets the screen build.
     */
    private var eligibilityAPIError = false
    private var modifyEligibilityDone = false
    /**
     * Eligibility results per leg. A card is marked modifiable when an entry with the same leg
     * number string reports eligible.
     */
    private var mModifyRoomsList: MutableList<BookingLeg> = mutableListOf()
    /**
     * Set when a room's details are opened and cleared on the next build of the screen.
     */
    private var isRoomDetailsClicked: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stored before any request is made, because every request method needs a context.
        mContext = activity
        if (arguments != null) {
            // Any exception while reading the arguments is dropped. Fields keep whatever was set
            // so far, so the requests can then run with confirmation number 0.
            try {

                var reservation: Reservation2? = null
                // API 33 added the typed getParcelable overload. Older versions use the untyped
                // call with a safe cast, which gives null for a value of another type.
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

                // A missing key gives -1, which matches no ordinal, so updateCancelButton hides
                // the cancel button in that case.
                mReservationType = requireArguments().getInt("reservationType", -1)
                // Two argument shapes. With a resort summary, the Reservation2 object supplies the
                // confirmation number and the archive flag. Without one, the reservation list
                // entry supplies them along with its own resort summary.
                if (resortInfo != null) {
                    mResortSummary = resortInfo
                    // A missing or non-numeric booking number becomes 0; for example, "AB12" gives
                    // 0.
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

                    mConfirmationNumber = mResvList?.bookNumber ?: 0

                    // Only the exact string "true" counts as archived; "TRUE" or null give false.
                    mIsArchivedFlag = mResvList?.isArchived == "true"
                }
            } catch (e: Exception){

            }
        }
    }

    /**
     * Uses the typed getParcelable on API 33 and later and the untyped call with a safe cast
     * before that, returning null when the stored value has another type.
     */
    inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? {
        return if (Build.VERSION.SDK_INT >= 33) {
            getParcelable(key, T::class.java)
        } else {
            getParcelable(key) as? T
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads only after a modify action set the flag, and only while attached, so an ordinary
        // return to this screen keeps the data already loaded.
        if (reloadData && isAdded) {
            reload()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Show and hide fragment transactions do not call onResume, so the same reload check also
        // runs here when the fragment becomes visible again.
        if (reloadData && !hidden && isAdded) {
            reload()
        }

    }

    /**
     * Fetches everything again for the current arguments; runs only after reloadData was set.
     */
    private fun reload() {
        // Cleared first, so that onResume and onHiddenChanged firing close together do not start a
        // second reload.
        reloadData = false
        didLoadUI = false
        // Same sequence as onCreateView: views are set up and state reset before the loader
        // shows and the three fetches start, so responses land on empty state.
        initUI()
        resetData()
        MainActivity.startProgress()
        // Reading this Unit property runs its getter, which enqueues the reservation request; the
        // value itself is discarded.
        reservation
        getResortAttributes()
        getReservationLegs()
    }

    /**
     * Clearing these flags makes a recreated view start unbuilt. Other fields keep their values
     * until resetData runs in onCreateView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        didLoadUI = false
        eligibilityAPIError = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated without attaching; the container attaches the returned view.
        mView = inflater.inflate(R.layout.fragment_my_stay, container, false)

        // initUI reads the resort summary and confirmation number set in onCreate. It has to run
        // before the requests, because getResortAttributes and image loading use the mResortId it
        // sets.
        initUI()
        resetData()
        // Stopped later by loadConfData or updateReservationData, or by a failure path in one of
        // the request callbacks.
        MainActivity.startProgress()
        // Evaluated only for its getter, which starts the reservation request and, once that
        // succeeds, the rates request.
        reservation
        getResortAttributes()
        getReservationLegs()
        return mView
    }

    private fun initUI() {
        mCloseIcon = mView?.findViewById(R.id.img_close_icon)
        mCloseIcon?.setOnClickListener {
            // Pops this screen off the navigation back stack.
            findNavController().popBackStack()
        }
        mRoomDetails = mView?.findViewById(R.id.txt_room_details)
        mRoomDescription = mView?.findViewById(R.id.txt_room_details_description)
        mRoomComponentRecyclerView = mView?.findViewById(R.id.rv_room_component)
        mTextViewAllRooms = mView?.findViewById(R.id.tv_view_all_rooms)
        mIconViewAllRooms = mView?.findViewById(R.id.img_view_all_rooms)
        mBtnCancelAllRooms = mView?.findViewById(R.id.btn_cancel_all_rooms)
        // The label and the arrow icon toggle the same collapsed or expanded room list.
        mTextViewAllRooms?.setOnClickListener {
            clickedOnViewAllRooms()
        }

        mIconViewAllRooms?.setOnClickListener {
            clickedOnViewAllRooms()
        }

        mTotalCostLayoutNew =
                mView?.findViewById(R.id.cl_total_cost_layout_new)
        mTextviewTotalCostNew = mView?.findViewById(R.id.tv_text_total_cost_new)
        mTotalCostArrowIconNew = mView?.findViewById(R.id.img_total_cost_arrow_icon_new)

        mTotalCostLayoutNew?.visibility = View.VISIBLE
        mRoomDescription?.text = getString(R.string.room_details_description)
        // Appends the info icon to the room description through HotelUtils.addImage, with the icon
        // drawn as a square the size of the dp_twenty dimension in pixels.
        mContext?.let {
            it.resources?.let { res ->
                val dimension = res.getDimensionPixelOffset(R.dimen.dp_twenty)
                mRoomDescription?.let { roomDescription ->
                    (with(HotelUtils) { roomDescription.addImage(
                            StringDecoder.decode("656y"),
                            R.drawable.info_black_icon,
                            dimension,
                            dimension
                    ) })
                }
            }
        }
        mVatPolicy = mView?.findViewById(R.id.tv_my_stay_vat_policy)
        mPolicyHeader = mView?.findViewById(R.id.tv_my_stay_policy_terms_conditions)
        mPolicyDescription =
                mView?.findViewById(R.id.tv_my_stay_policy_terms_conditions_description)
        //Hotel section
        mHotelBrandIconNew = mView?.findViewById(R.id.img_hotel_image_logo_new)
        mHotelNameNew = mView?.findViewById(R.id.txt_hotel_name_new)
        mImgHotelLocation = mView?.findViewById(R.id.img_location_icon_new)
        mHotelAddressNew = mView?.findViewById(R.id.txt_hotel_address_new)
        mConfNumberNew = mView?.findViewById(R.id.txt_confirmation_number_new)
        // Setting null text, when there is no resort summary, leaves the hotel name empty.
        mHotelNameNew?.text = mResortSummary?.name
        mContext?.let {
            val TEXT_CONFIRMATION_NUMBER = it.getString(R.string.text_confirmation_number)
            val labelSuffix = StringDecoder.decode("656Q")

            // Label, suffix and confirmation number joined into one string; the number is 0 when
            // no valid confirmation number was read.
            val fullTextString =
                    it.getString(R.string.text_confirmation_number) + labelSuffix + mConfirmationNumber

            //mSelectSpan changes the styling of the label part of the complete string
            val mSelectSpan = SpannableStringBuilder(fullTextString)
            // Bold and black cover only the label and suffix, from index 0 to their combined
            // length, so the number keeps the default style. For a 19-character label and a
            // 2-character suffix the spans end at 21.
            mSelectSpan.setSpan(
                    StyleSpan(Typeface.BOLD),
                    0,
                    TEXT_CONFIRMATION_NUMBER.length + labelSuffix.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mSelectSpan.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(it, R.color.black)),
                    0,
                    TEXT_CONFIRMATION_NUMBER.length + labelSuffix.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            mConfNumberNew?.text = mSelectSpan
        }
        // Tapping the location icon opens a map at the resort's coordinates.
        mImgHotelLocation?.setOnClickListener {
            openGoogleMap()

        }
        mTotalRoomAmountNew = mView?.findViewById(R.id.tv_total_room_cost_new)
        mTotalRoomChargedTodayAmountNew = mView?.findViewById(R.id.tv_charge_today_cost_new)
        mTotalRoomChargedUponArrivalAmountNew =
                mView?.findViewById(R.id.tv_charge_upon_arrival_cost_new)
        excludedProductsRvNew = mView?.findViewById(R.id.rv_excluded_items_new)

        mTotalCostArrowIconNew?.setOnClickListener {
            // Without the main layout the tap does nothing.
            val mainLayout =
                    mView?.findViewById<ViewGroup>(R.id.cl_my_stay_main_layout) ?: return@setOnClickListener
            // The first list's visibility stands for all of them, so every list is set to the
            // opposite of that one. Before any list exists the tap does nothing.
            mRecyclerViewList.takeIf { it.isEmpty().not() }?.get(0)?.let {
                // Lets AutoTransition animate the layout change that the visibility switch below
                // causes.
                TransitionManager.beginDelayedTransition(
                        mainLayout,
                        AutoTransition() as Transition
                )
                if (it.visibility == View.GONE) {
                    for (view in mRecyclerViewList) {
                        view.visibility = View.VISIBLE
                    }
                } else {
                    for (view in mRecyclerViewList) {
                        view.visibility = View.GONE
                    }
                }
                // Rotates a further 180 degrees on each tap, so the arrow flips along with the
                // lists.
                mTotalCostArrowIconNew?.animate()?.rotationBy(180f)
            }
        }
        mResortSummary?.let {
            val brandLogoUrl = HotelUtils.getBrandLogoUrl(it.resortCategory)
            // The elvis return leaves initUI itself when the logo view is missing, so the address,
            // dates, policy text and cancel button set up below are skipped as well.
            HotelUtils.loadImage(
                    mHotelBrandIconNew ?: return,
                    brandLogoUrl,
                    R.drawable.navbar_default_header,
                    true,
                    DiskCacheStrategy.NONE
            )
            // The address starts from a StringDecoder prefix, with address1 appended when present.
            // Each later part is added after the separator only when it is non-empty, so missing
            // parts leave no empty separators.
            var addressSting: String = StringDecoder.decode("656W")
            if (!TextUtils.isEmpty(it.address1)) {
                addressSting = StringBuilder(addressSting)
                        .append(it.address1)
                        .toString()
            }
            val addressSeparator = StringDecoder.decode("656w")
            if (!TextUtils.isEmpty(it.city)) {
                addressSting += (addressSeparator) + it.city
            }
            if (!TextUtils.isEmpty(it.stateCode)) {
                addressSting += (addressSeparator) + it.state
            }
            if (!TextUtils.isEmpty(it.postalCode)) {
                addressSting += (addressSeparator) + it.postalCode
            }
            if (!TextUtils.isEmpty(it.country)) {
                addressSting += (addressSeparator) + it.country
            }
            mHotelAddressNew?.text = addressSting
        }
        mCheckInDayNew = mView?.findViewById(R.id.tv_text_check_in_day_new)
        mCheckOutDayNew = mView?.findViewById(R.id.tv_text_check_out_day_new)
        mCheckInWeekNew = mView?.findViewById(R.id.tv_text_check_in_week_name_new)
        mCheckOutWeekNew = mView?.findViewById(R.id.tv_text_check_out_week_name_new)
        mCheckInMonthYearNew = mView?.findViewById(R.id.tv_text_check_in_month_year_new)
        mCheckOutMonthYearNew = mView?.findViewById(R.id.tv_text_check_out_month_year_new)
        mCheckInTimeNew = mView?.findViewById(R.id.tv_text_check_in_time_new)
        mCheckOutTimeNew = mView?.findViewById(R.id.tv_text_check_out_time_new)
        // mResortId is taken from the summary here, before getResortAttributes and image loading
        // need it.
        mResortSummary?.let {
            mCheckInTimeNew?.text = it.checkinNoticeTime
            mCheckOutTimeNew?.text = it.checkoutNoticeTime
            mResortId = it.resort
        }
        showPolicyText()
        // Cancel all marks every leg as selected and disables the button until
        // confirmCancelReservation has navigated, so a second tap cannot start another navigation.
        mBtnCancelAllRooms?.setOnClickListener {
            mDetailList?.let {
                for (room in it) {
                    room.isSelected = true
                }
            }
            mBtnCancelAllRooms?.isEnabled = false
            confirmCancelReservation()
        }
        updateCheckInCheckOutDate()
    }

    private fun showPolicyText() {
        mContext?.let { context ->

            val textTaxInformation = context.getString(R.string.text_taxes_and_or_fees)
            // The link word is placed into the full sentence through the string resource argument,
            // then found with indexOf so that the clickable span covers exactly that word.
            val fullText = context.getString(R.string.applicable_taxes_fees_text, textTaxInformation)

            val textLinkClick = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val webViewPage = WebViewFragment.WebViewPages.TAXES_AND_FEES
                    // Pops back to this screen, keeping it, before opening the web page, so back
                    // returns here without piling up copies.
                    var options = NavOptions.Builder()
                        .setPopUpTo(R.id.myStayFragment, false, false)
                        .build()
                    findNavController().navigate(
                        ReservationDirections.actionWebview(
                            webViewPage.ordinal,
                            goBackToHome = false,
                            enableBackArrowNavigation = true,
                            showTitleBar = true,
                        ),
                        options
                    )
                }

                // Draws the link underlined in the primary color.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = context.getColor(R.color.colorPrimary)
                }

            }
            val wordToSpan: Spannable = SpannableString(fullText)
            val startIndex = fullText.indexOf(textTaxInformation)
            val endIndex = startIndex + textTaxInformation.length
            wordToSpan.setSpan(textLinkClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mPolicyDescription?.text = wordToSpan
            // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
            // transparent highlight hides the box that would otherwise be drawn on tap.
            mPolicyDescription?.movementMethod = LinkMovementMethod.getInstance()
            mPolicyDescription?.highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * For the reservations that isCLCReservation detects, only the total cost label is hidden
     * here; updateReservationData hides the other totals and the policy views.
     */
    private fun hideRatesForCLReservations() {
        mTextviewTotalCostNew?.visibility = View.GONE
    }

    /**
     * Fetches hotel information for mResortId and keeps the image URLs that match the legs' room
     * categories. On success it replaces mImageUrls and refreshes the room cards. On failure it
     * logs and stops progress, and the cards stay without images.
     */
    private fun getImageNames() {
        val resortForecastService = ApiServiceProvider.getResortInfoApiService(mContext!!)
        val call = resortForecastService?.getResortInformation(mResortId.orEmpty())!!
        call.enqueue(object : Callback<HotelInfo?> {
            override fun onResponse(
                call: Call<HotelInfo?>,
                response: Response<HotelInfo?>
            ) {
                // A missing body leaves the current images unchanged and does not stop progress;
                // loadConfData, which runs right after this request is enqueued, stops it.
                if (response.body() != null) {
                    val list = getImageNamesFromReservationInfo(response.body()!!)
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

    /**
     * Builds full image URLs for hotel media that share a room category with the legs. The folder
     * name prefers mResortId and falls back to mResortID; with neither set, the list is empty.
     */
    fun getImageNamesFromReservationInfo(reservationInfo: HotelInfo): MutableList<String> {
        val images = mutableListOf<String>()
        val imageHotelName = this.mResortId.let {
            if (it != null) {
                it
            } else {
                mResortID
            }
        }
        if (imageHotelName.isNullOrEmpty()) {
            return images
        }

        // The base URL is the remote config images URL, then a StringDecoder piece, the hotel
        // folder and another StringDecoder piece; each media path is appended to it.
        val imageBaseUrl =
            RemoteConfigManager.get().appConfig.getString(ConfigKeys.IMAGES_URL) + StringDecoder.decode("65qw") + imageHotelName + StringDecoder.decode("65qE")

        reservationInfo.media.forEach { media ->
            val categoryCodeMatch = media.roomCategoryCodes?.intersect(roomCategoryCodes.toSet())
            // Uses a set intersection with the legs' category codes. Media tagged [B, C] is kept
            // when some leg has B; media tagged only [C], or with no codes, is dropped.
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
        val latitude = mResortSummary?.getLatitude()
        val longitude = mResortSummary?.getLongitude()
        // Builds the map URI from StringDecoder pieces around the latitude and longitude.
        val gmmIntentUri =
            Uri.parse("${StringDecoder.decode("6562")}$latitude${StringDecoder.decode("6565")}$longitude")
        val mapIntent = Intent(StringDecoder.decode("656e"), gmmIntentUri)
        // NEW_TASK lets the map open in its own task.
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        // Target the component explicitly when the app check passes
        if (HotelUtils.isAppInstalled()) {
            val mapsClassName = StringDecoder.decode("656C")
            val mapsPackageName = StringDecoder.decode("656S")
            mapIntent.setClassName(
                mapsPackageName,
                mapsClassName
            )
            // Setting the package as well as the class name ties resolution to that one package.
            mapIntent.setPackage(mapsPackageName)
        }
        // Nothing is started when the fragment has no activity.
        activity?.startActivity(mapIntent)
    }

    /**
     * Clears the collected data before a load. mResortLegRoomCount becomes -1, meaning the leg
     * count is unknown. The leg and payment collections are replaced with new empty ones, the card
     * and breakdown lists are cleared in place, and every completion flag is lowered so the gate
     * waits for fresh responses.
     */
    private fun resetData(){
        mResortLegRoomCount = -1
        mCanceledRoomCount = 0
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

    /**
     * Only ever hides the button; nothing here shows it again.
     */
    private fun updateCancelButton(){
        if (mReservationType != ReservationType.UPCOMING.ordinal) {
            mBtnCancelAllRooms?.visibility = View.GONE}
    }

    /** Whether a reservation leg counts as cancelled when computing totals */
    private fun RoomReservation?.isCancelledForTotals(): Boolean {
        if (this == null) {
            return false
        }
        // A null status is replaced by a StringDecoder default before comparing, so the status
        // test never sees null.
        val status = roomResvStatus ?: StringDecoder.decode("656F")
        // A leg counts as cancelled when its status matches either value, ignoring case, or when
        // it has a non-blank cancellation number or cancellation date. For example, an active
        // status with a cancellation date still returns true.
        return when {
            status.equals(StringDecoder.decode("656H"), ignoreCase = true) ||
                    status.equals(StringDecoder.decode("656d"), ignoreCase = true) -> true
            !roomCancellationNo.isNullOrBlank() -> true
            !roomCancellationDate.isNullOrBlank() -> true
            else -> false
        }
    }

    /**Initiates server call to get reservation details for the confirmation number**/
    private val reservation: Unit
        get() {
            // The non-null assertions throw when the factory or the call is null, and the request
            // is then never sent.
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
                        // Only a status equal to the StringDecoder value switches the type to
                        // CANCELLED; any other status keeps the type from the arguments.
                        if (null != mCheckReservation && mCheckReservation!!.reservationStatus != null && mCheckReservation!!.reservationStatus == StringDecoder.decode("65mP")) {
                            mReservationType = ReservationType.CANCELLED.ordinal
                        }
                        updateCancelButton()
                        val reservation = response.body()!!
                        // Take the resort of the first itinerary entry
                        for (roomReservationList in reservation.reservationItineraryDetailsMap.values) {
                            // Only the first list in the map's iteration order is read, and only
                            // its first entry's resort; an empty list would throw at index 0.
                            val reservationItinerary: List<ReservationSummary> = roomReservationList!!
                            mResortID = reservationItinerary[0].resort
                            break
                        }
                        // The rates request is started here so that it runs only after mResortID
                        // is known.
                        resortRatesDetailsByLeg
                    } else {
                        MainActivity.stopProgress()
                        // Show an alert for an invalid confirmation number
                        if (isAdded && !isDetached)
                            // Showing the dialog needs an attached fragment, so a late response
                            // after leaving the screen only stops progress.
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
            // mResortID is null when the reservation response had no itinerary; the request is
            // sent anyway.
            val call = bookingApi?.getResortRatePerLeg(
                mResortID,
                HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
            )
            call?.enqueue(object : Callback<List<RoomDescription?>?> {
                override fun onResponse(
                    call: Call<List<RoomDescription?>?>,
                    response: Response<List<RoomDescription?>?>
                ) {
                    if (response.isSuccessful && response.body() != null) {
                        // Replaces the list with the response; a failed or empty response leaves
                        // the previous list in place.
                        mRateDetailsByLegsList = response.body() as MutableList<RoomDescription>
                    }
                    // The gate runs on success and on failure alike, but isRatePlansLoaded needs a
                    // non-empty rates list, so without rates the screen is never built.
                    checkAllDataCompleted()
                }

                override fun onFailure(call: Call<List<RoomDescription?>?>, t: Throwable) {
                    MainApplication.loggingModule.error(
                        TAG,
                        call.request().url.encodedPath + StringDecoder.decode("65T8"),
                        mutableMapOf(
                            StringDecoder.decode("65TB") to t.cause,
                            StringDecoder.decode("65Tv") to t.message
                        )
                    )
                    checkAllDataCompleted()
                    MainActivity.stopProgress()
                }
            })
        }



    /**
     * Switches between the first two cards and all cards. Exactly two shown cards means the list
     * is collapsed, so it expands; otherwise it collapses to the first card, plus the second when
     * there is one. With four cards, successive taps show 2, 4, 2 cards, and a new adapter is set
     * each time.
     */
    private fun clickedOnViewAllRooms() {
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
        // Handler() binds to the current thread's Looper, the main thread here. The half-second
        // delay runs the navigation later, and the isAdded check drops it if the screen has gone
        // in the meantime.
        Handler().postDelayed({
            if (!isAdded) return@postDelayed
            val gson = Gson()
            // Deep copy of mDetailList
            val jsonTree = gson.toJson(mDetailList)
            // The Type from ConfirmCancelReservationListType lets Gson rebuild an ArrayList of
            // RoomReservation from the JSON.
            val listType = ConfirmCancelReservationListType().type
            val castMDetailList = gson.fromJson<ArrayList<RoomReservation>>(
                jsonTree, listType
            )
            // Filter reservation items by leg status
            val iterator = castMDetailList.iterator()
            while (iterator.hasNext()) {
                val `object` = iterator.next()
                // Legs whose status equals the StringDecoder value, ignoring case, are left out of
                // what the review screen receives; the selection flags set by the callers travel
                // with the copy.
                if (`object`?.roomResvStatus.equals(StringDecoder.decode("65p"), ignoreCase = true)) {
                    iterator.remove()
                }
            }
            val navOptions =
                NavOptions.Builder().setLaunchSingleTop(true).build()
            // The review screen receives the filtered legs, the rate details and the reservation.
            // launchSingleTop keeps a repeated navigation from stacking another copy of the
            // destination.
            findNavController().navigate(
                ReservationDirections.actionCancelReservationReview(
                    castMDetailList.toTypedArray(),
                    (mRateDetailsByLegsList as ArrayList<RoomDescription>).toTypedArray(),
                    mCheckReservation
                ), navOptions
            )
            // Re-enables the button that the cancel all tap disabled.
            mBtnCancelAllRooms?.isEnabled = true
        }, 500)
    }

    private fun updateCheckInCheckOutDate() {
        val day = StringDecoder.decode("6561")
        val monthYearPattern = StringDecoder.decode("656X")
        val weekPattern = StringDecoder.decode("656k")
        // A SimpleDateFormat created without a locale uses the default locale; all the patterns
        // come from StringDecoder.
        val dateInputFormat = SimpleDateFormat(StringDecoder.decode("6560"))
        try {
            val checkinDate: Date
            val checkoutDate: Date

            if (mResvList == null) {
                // No reservation list entry: take the dates from the first itinerary detail
                val dq = mCheckReservation?.reservationItineraryDetailsMap?.values?.first()?.first()
                // first() throws on an empty map or list, and the non-null assertion throws for a
                // missing date. The catch below logs either case and leaves the date views
                // unchanged.
                checkinDate = dateInputFormat.parse(dq?.checkinDate!!)
                checkoutDate = dateInputFormat.parse(dq?.checkoutDate!!)
            } else {
                // Check-out is the check-in date plus the minimum number of nights
                checkinDate = dateInputFormat.parse(mResvList?.checkinDate!!)
                val initialCalendar = Calendar.getInstance()
                initialCalendar.time = dateInputFormat.parse(mResvList?.checkinDate!!)

                // Calendar.add rolls over into the next month; for example, day 30 of a 31-day
                // month plus 3 nights gives day 2 of the following month.
                initialCalendar.add(Calendar.DAY_OF_MONTH, mResvList!!.minimumNights)

                checkoutDate = initialCalendar.time
            }
            val mCheckInDayStr = DateFormat.format(weekPattern, checkinDate) as String
            val mCheckOutDayStr = DateFormat.format(weekPattern, checkoutDate) as String
            // These assertions throw when initUI did not find the views; the catch below handles
            // that as well.
            mCheckInWeekNew!!.text = mCheckInDayStr
            mCheckOutWeekNew!!.text = mCheckOutDayStr
            val mCheckInMonthYearStr = DateFormat.format(monthYearPattern, checkinDate) as String
            val mCheckOutMonthYearStr = DateFormat.format(monthYearPattern, checkoutDate) as String
            mCheckInMonthYearNew!!.text = mCheckInMonthYearStr
            mCheckOutMonthYearNew!!.text = mCheckOutMonthYearStr
            val mCheckInDateStr = DateFormat.format(day, checkinDate) as String
            val mCheckOutDateStr = DateFormat.format(day, checkoutDate) as String
            mCheckInDayNew!!.text = mCheckInDateStr
            mCheckOutDayNew!!.text = mCheckOutDateStr
        } catch (e: Exception) {
            // Logs the dates from mResvList, which are null in the Reservation2 path.
            MainApplication.loggingModule.error(
                TAG,
                StringDecoder.decode("656B"),
                mutableMapOf(StringDecoder.decode("656O") to mResvList?.checkinDate,StringDecoder.decode("656R") to mResvList?.checkoutDate, StringDecoder.decode(
                    "656n"
                ) to e.cause, StringDecoder.decode("6568") to e.message)
            )
        }
    }

    /**
     * Gate called from every data callback. It builds the screen only when the resort summary,
     * every expected leg detail, every leg's payment, the rate list and, when enabled, the modify
     * eligibility step are all in, and only while didLoadUI is false. Callbacks that arrive
     * earlier just return.
     */
    private fun checkAllDataCompleted() {
        try {
            // True unless the modify feature is on and eligibility has neither finished nor
            // failed; with the feature off, or with either flag set, this check passes.
            val isModifyQuotesLoaded =
                !(RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.MODIFY_ROOM) && !modifyEligibilityDone && !eligibilityAPIError)

            // Uses the leg count from the leg list when it is known. While the count is -1 or 0
            // the current number of details is used instead, so with no details the expected count
            // is 0 and nothing is built.
            val expectedLegCount = when {
                mResortLegRoomCount > 0 -> mResortLegRoomCount
                else -> mDetailList?.size ?: 0
            }

            // Every expected leg detail must be present; for example, 2 details against an
            // expected 3 keeps the gate waiting.
            val isRLDLoaded =
                expectedLegCount > 0 && (mDetailList?.size ?: 0) >= expectedLegCount

            val isRatePlansLoaded =
                mResortSummary != null && isRLDLoaded &&
                        !mRateDetailsByLegsList.isNullOrEmpty()

            // Every zero-based index below the expected count needs payment details. With 3 legs
            // and payments only at 0 and 2, the check fails until index 1 arrives.
            val isRoomChargesLoaded =
                expectedLegCount > 0 && (0 until expectedLegCount).all {
                    mReservationLegPaymentDetails[it] != null
                }

            if (
                isRatePlansLoaded &&
                isRoomChargesLoaded &&
                isModifyQuotesLoaded &&
                !didLoadUI
            ) {
                // Reconciling first means the category codes, the totals and the cards below all
                // work from the merged leg list and the renumbered payments.
                reconcileModifiedLegs()
                roomCategoryCodes.clear()
                mDetailList?.forEach {
                    it.ratePlan?.getRoomDetailsList()?.firstOrNull()
                        ?.roomCategoryCode?.let { code ->
                            roomCategoryCodes.add(code)
                        }
                }

                // Images are requested only once. Their response calls displayRoomComponent again
                // to attach them to the cards that were already built.
                if (mImageUrls.isEmpty()) {
                    getImageNames()
                }

                loadConfData()

                // Set after building, so later callbacks in the same load return early unless a
                // reset, such as the one in getUUIDForModifyRoom, lowers it again.
                didLoadUI = true
                isRoomDetailsClicked = false
            }
        } catch (e: Exception){
            // Any exception while building the screen shows the retrieval error dialog.
            showRetrievalError()
        }
    }

    /**
     * Stops the progress and reports that the reservation could not be retrieved. A callback may
     * run after the fragment is removed, so the dialog is shown only while it is attached.
     */
    private fun showRetrievalError() {
        MainActivity.stopProgress()
        if (isAdded && !isDetached)
            HotelUtils.showErrorDialog(
                this@MyStayFragment,
                getString(R.string.error_retrieving_reservation),
                getString(R.string.error_retrieving_reservation_message)
            )
    }

    /**
     * A payment is still active when either the room price or the full-pay settlement amount is
     * positive. For example, room price 0 with settlement 12.5 returns true, and a null payment
     * returns false.
     */
    private fun isPaymentStillActive(
        pay: PaymentDetails?
    ): Boolean {
        if (pay == null) return false
        val roomPrice = pay.roomPrice > 0
        val loyaltyPoints = pay.totalTaxCCFullpaySettlementAmt > 0
        return roomPrice || loyaltyPoints
    }

    /**
     * A leg that isTrulyCanceled reports as cancelled, but whose payment is still active, counts
     * as pseudo-cancelled; reconcileModifiedLegs passes over such legs when picking a survivor.
     */
    private fun isPseudoCancelled(
        leg: RoomReservation?,
        pay: PaymentDetails?
    ): Boolean {
        if (leg == null) return false
        return leg.isTrulyCanceled() && (pay != null && isPaymentStillActive(pay))
    }

    /**
     * Checked in order. A leg that is not cancelled is never shown as cancelled. Outside a
     * single-room modified reservation, a cancelled leg always is. Otherwise it is only when there
     * is no payment or the payment is no longer active.
     */
    private fun isCancelledForUI(
        leg: RoomReservation?,
        pay: PaymentDetails?
    ): Boolean {
        if (leg == null) return false
        val trulyCanceled = leg.isTrulyCanceled()
        return when {
            !trulyCanceled -> false
            !isSingleRoomModifiedReservation -> true
            pay == null -> true
            else -> !isPaymentStillActive(pay)
        }
    }

    /**
     * Groups the legs by alias (or leg number when there is no alias) and keeps the first leg of
     * each group after sorting it in descending order. For a single-room modified reservation the
     * kept leg is the first one that is not pseudo-cancelled. The survivors are re-numbered
     * consecutively and mReservationLegPaymentDetails is rebuilt so its indices match the new list.
     * Returns true when legs were removed.
     */
    private fun reconcileModifiedLegs(): Boolean {
        val legs = mDetailList ?: return false
        if (legs.isEmpty()) return false

        // withIndex keeps each leg's original position, which is the key of its payment details.
        // Legs with a positive alias are grouped by alias, the others by their own leg number. For
        // example, leg 1 with alias 0 and legs 2 and 3 with alias 1 all get key 1 and form a
        // single group, which sets the single-room flag.
        val kept = legs.withIndex()
            .groupBy { if (it.value.alias > 0) it.value.alias else it.value.legNumber }
            .also { isSingleRoomModifiedReservation = it.size == 1 && legs.size > 1 }
            .map { (_, bucket) ->
                val sorted = bucket.sortedByDescending { it.value.legNumber }
                // Each group is sorted by descending leg number, so its latest leg comes first,
                // for example legs 3, 2, 1.
                if (isSingleRoomModifiedReservation) {
                    // In the single-room case, the first leg in that order that is not
                    // pseudo-cancelled survives; when every leg is pseudo-cancelled, the highest
                    // leg number is kept.
                    val survivor = sorted.firstOrNull {
                        !isPseudoCancelled(it.value, mReservationLegPaymentDetails[it.index])
                    } ?: sorted.first()
                    survivor.index to survivor.value
                } else {
                    val keep = sorted.first()
                    keep.index to keep.value
                }
            }

        // When nothing was merged, the lists and counts stay untouched, though the single-room
        // flag was still updated above.
        if (kept.size == legs.size) return false

        // Survivors keep their original order and are renumbered 1, 2, 3 and so on. If an
        // assignment fails inside runCatching, that leg keeps its old number.
        val survivors = kept.sortedBy { it.first }.map { it.second }.toMutableList()
        survivors.forEachIndexed { i, r ->
            runCatching { r.legNumber = i + 1 }
        }

        val oldPay = mReservationLegPaymentDetails
        // New index i gets the payment at the old index of the i-th survivor; survivors from old
        // indices 0 and 2 give payments {0: old 0, 1: old 2}.
        val keptPay = kept.sortedBy { it.first }
            .withIndex().associate { (i, pair) -> i to oldPay[pair.first] }

        // Replace the contents of the existing list in place
        mDetailList?.let {
            it.clear()
            it.addAll(survivors)
        }
        // The expected leg count now matches the survivors, so later loops and the gate use the
        // reduced size.
        mResortLegRoomCount = survivors.size
        mReservationLegPaymentDetails.clear()
        mReservationLegPaymentDetails.putAll(keptPay)

        return true
    }

    /**
     * True when any leg's payment has a rate plan code equal to either StringDecoder value. The
     * result chooses the branch in loadConfData and hides the totals in updateReservationData.
     */
    private fun isCLCReservation(): Boolean {
        return mReservationLegPaymentDetails.values.any {
            ReflectUtils.objectsEqual(it?.ratePlan?.rateCode, StringDecoder.decode("656E")) ||
                ReflectUtils.objectsEqual(it?.ratePlan?.rateCode, StringDecoder.decode("656g"))
        }
    }


    private fun loadConfData() {
        // The payment map is replaced here by a TreeMap copy, so from now on it stays sorted by
        // leg index.
        mReservationLegPaymentDetails = Companion.sortByKeys(mReservationLegPaymentDetails)
        when (isCLCReservation()) {
            true -> {
                hideRatesForCLReservations()
                // Leg numbers are used as one-based positions in mDetailList. This holds when the
                // legs are numbered 1 to n in list order, which sortLegs and reconcileModifiedLegs
                // arrange.
                for (i in 0 until mDetailList?.size!!) {
                    populateRoomPolicies(mDetailList?.size!!, mDetailList!![i].legNumber.toInt())
                }
                updateReservationData(true)
            }

            false -> {
                // The totals are reset before summing, so a rebuild does not add to the previous
                // load.
                mTotalTravelCardsPoints = 0.0
                mTotalPointsUsed = 0.0
                for (i in mDetailList!!.indices) {
                    mTotalTravelCardsPoints += populateTotalTravelCardPoints(mDetailList!![i].legNumber)
                    mTotalPointsUsed += populateTotalPointsUsed(mDetailList!![i].legNumber)
                }
                // Points used on any leg turns on the free night award line in
                // updateReservationData, which adds that line only when the totals counted no
                // points.
                isTotalPointsUsed = mTotalPointsUsed > 0
                updateReservationData(false)
            }
        }

        MainActivity.stopProgress()
    }

    /**
     * Returns the sum of the leg's travel card amounts, skipping null amounts, so [50, null, 25]
     * gives 75. The availability flag is overwritten on every call.
     */
    private fun populateTotalTravelCardPoints(roomNumber: Int): Double {
        val mRoomTravelCardsList = mDetailList!![roomNumber - 1].travelCardsList

        var totalPoints: Double = 0.0;
        if (mRoomTravelCardsList.isEmpty()) {
            mTravelCardsAvailable = false
        } else {
            totalPoints = mRoomTravelCardsList
                .mapNotNull { it.tcAmount }
                .sum()
            mTravelCardsAvailable = true
        }

        return totalPoints
    }

    private fun populateTotalPointsUsed(roomNumber: Int): Double {
        var totalPoints = 0.0
        val roomReservation = mDetailList!![roomNumber - 1]

        // A leg whose status equals the StringDecoder value counts no points.
        if (roomReservation.roomResvStatus.equals(StringDecoder.decode("656p"), ignoreCase = true)) {
            return 0.0
        }

        // A points rate without daily values is treated as an error
        if (isRateIndicatorInPoints(roomReservation.ratePlan)) {
            // Points rates add up the nightly prices, so two nights at 10000 give 20000.
            // Points-and-cash rates add up the points of each daily credit. All other rates give
            // 0.
            roomReservation.ratePlan?.getRoomDetailsList()?.firstOrNull()?.dailyPriceMap?.values!!.forEach {
                totalPoints += it
            }
        } else if (isRateIndicatorInPointsAndCash(roomReservation.ratePlan)) {
            roomReservation.ratePlan?.getRoomDetailsList()?.firstOrNull()?.dailyCreditMap?.values!!.forEach {
                totalPoints += it.points
            }
        }
        return totalPoints
    }

    /**
     * True when the rate code equals either StringDecoder value, compared with
     * ReflectUtils.objectsEqual.
     */
    private fun isRateIndicatorInPoints(ratePlan: RatePlan2?): Boolean {
        val rateCode = ratePlan?.rateCode
        val pattern = StringDecoder.decode("656L")
        return ReflectUtils.objectsEqual(rateCode, pattern) ||
                ReflectUtils.objectsEqual(rateCode, StringDecoder.decode("656c"))
    }

    private fun isRateIndicatorInPointsAndCash(ratePlan: RatePlan2?): Boolean {
        val rateCode = ratePlan?.rateCode
        val pattern = StringDecoder.decode("656b")
        return ReflectUtils.objectsEqual(rateCode, pattern)
    }

    /**
     * Asks which legs may be modified. It sends one key per leg, numbered from 1 to the leg count
     * and carrying the confirmation number, so 3 legs send keys for legs "1", "2" and "3", and a
     * count of -1 sends none. The missing-token path and both callbacks mark the eligibility step
     * finished and lead to a gate run, either directly or through getUUIDForModifyRoom.
     */
    private fun getEligibleRoomsList()
    {
        val keys = mutableListOf<BookingLegKey>()

        for (i in 1..mResortLegRoomCount) {
            keys.add(
                BookingLegKey(
                    legNumber = i.toString(),
                    bookNumber = mConfirmationNumber.toString()
                )
            )
        }

        val apiService = mContext?.let { context ->
            ApiServiceFactory.getMobileApiService(context)
        }


        var call: retrofit2.Call<EligibilityResponse>? = null

        // The header is a StringDecoder prefix followed by the cached access token. A missing or
        // blank token marks the step as failed and finished, then runs the gate again so loading
        // is not held up.
        val authHeader = MainApplication.getCachedToken()?.accessToken
            ?.takeIf { it.isNotBlank() }
            ?.let { StringDecoder.decode("656M") + it }
        if (authHeader == null) {
            eligibilityAPIError = true
            modifyEligibilityDone = true
            checkAllDataCompleted()
            return
        }
        apiService?.let {
            call = it.getModificationRooms(
                authHeader,
                request = keys,
            )
        }
        call?.enqueue(object : retrofit2.Callback<EligibilityResponse> {
            override fun onResponse(
                call1: retrofit2.Call<EligibilityResponse>,
                response: retrofit2.Response<EligibilityResponse>,
            ) {
                // Marked done before the body is handled, so the gate can pass even when the token
                // request that follows fails.
                modifyEligibilityDone = true
                if (response.isSuccessful) {
                    mModifyRoomsList.clear()
                    mModifyRoomsList = response.body()?.eligibilityResults?.toMutableList() ?: mutableListOf()
                    // On success the gate runs from the token request's callbacks rather than from
                    // here.
                    getUUIDForModifyRoom()
                } else {
                    eligibilityAPIError = true
                    checkAllDataCompleted()
                }
            }

            override fun onFailure(
                call2: retrofit2.Call<EligibilityResponse>,
                throwable: Throwable,
            ) {
                eligibilityAPIError = true
                modifyEligibilityDone = true
                val context = call2.request().url.encodedPath + StringDecoder.decode("65Zk")
                val message = mutableMapOf<String, Any?>()
                message[StringDecoder.decode("65Zz")] = throwable.cause
                message[StringDecoder.decode("65Z0")] = throwable.message
                MainApplication.loggingModule.error(TAG, context, message)
                checkAllDataCompleted()
            }
        })


    }

    private fun buildGuestExpirationSameFormat(): String {
        // Guests get an expiration 86400 seconds (one day) from now, formatted in the device time
        // zone with the StringDecoder pattern.
        val expiration = Instant.now().plusSeconds(86400)
        val formatter = DateTimeFormatter
            .ofPattern(StringDecoder.decode("65x"))
            .withZone(ZoneId.systemDefault())
        return formatter.format(expiration)
    }

    private fun getUUIDForModifyRoom() {
        val customer = MainApplication.accountDetails
        val accessToken = MainApplication.getCachedToken()?.accessToken
        // Lowering the guard lets the gate rebuild the screen once the token arrives, even if the
        // screen was already built.
        didLoadUI = false

        var expirationAccessToken: String? = null
        // Without an access token, the one-day guest expiration is used. With one, the token's own
        // expiration in seconds is formatted through formatExpiration.
        if (accessToken.isNullOrEmpty()) {
            expirationAccessToken = buildGuestExpirationSameFormat()
        } else {
            val expiration = MainApplication.getTokenExpirationTime(accessToken)
            expirationAccessToken = expiration?.let { formatExpiration(it.toLong()) }
        }
        // With no expiration there is no token request; the gate still runs, so the screen can
        // finish loading without a uuid.
        if (expirationAccessToken == null) {
            checkAllDataCompleted()
            return
        }

        // Names come from the signed-in profile, then from the reservation's customer, then from a
        // StringDecoder default, and are trimmed.
        var bodyFirstName = customer?.userProfile?.name?.first
        var bodyLastName = customer?.userProfile?.name?.last
        if (bodyFirstName == null) bodyFirstName = mCheckReservation?.customer?.firstName ?: StringDecoder.decode("656h")
        if (bodyLastName == null) bodyLastName = mCheckReservation?.customer?.lastName ?: StringDecoder.decode("656h")
        bodyFirstName = bodyFirstName.trim()
        bodyLastName = bodyLastName.trim()

        // The resort id falls back, in order, through the list entry, the reservation's first
        // itinerary resort, the id taken from the summary, the summary's own resort and a
        // StringDecoder default.
        var resort_id = mResvList?.resort ?: mResortID ?: mResortId ?: mResortSummary?.resort ?: StringDecoder.decode("656h")
        val tokenObj = ReservationDetails2(
            expiration = expirationAccessToken,
            confirmationNumber = mConfirmationNumber.toString(),
            resortID = resort_id,
            firstName = bodyFirstName,
            lastName = bodyLastName
        )
        val apiService = mContext?.let { context ->
            ApiServiceFactory.getMobileApiService(context)
        }
        // Guests send an empty authorization value, and blank names or resort ids go as empty
        // header values.
        val rawToken = accessToken?.takeIf { it.isNotEmpty() }?.let { StringDecoder.decode("656T") + it }
        // With a token, the authorization value is a StringDecoder prefix followed by the token;
        // without one it is null, and orEmpty sends it as an empty string.
        val call = apiService?.getServiceToken(
            rawToken.orEmpty(),
            expirationAccessToken,
            confirmationNumber = mConfirmationNumber.toString(),
            resortId = resort_id?.takeIf { it.isNotEmpty() }.orEmpty(),
            firstName = bodyFirstName.takeIf { it.isNotEmpty() }.orEmpty(),
            lastName = bodyLastName.takeIf { it.isNotEmpty() }.orEmpty(),
            body = tokenObj
        )

        call?.enqueue(object :
            retrofit2.Callback<DigitalKeyToken?> {
            override fun onResponse(
                call: retrofit2.Call<DigitalKeyToken?>,
                response: retrofit2.Response<DigitalKeyToken?>,
            ) {
                // uuid changes only on success; the gate runs either way.
                if (response.isSuccessful) {
                    val token = response.body()
                    uuid = token?.uuid
                }

                checkAllDataCompleted()
            }

            override fun onFailure(call: retrofit2.Call<DigitalKeyToken?>, t: Throwable) {
                checkAllDataCompleted()
            }
        })
    }

    /**
     * Formats epoch seconds in the device time zone with a StringDecoder pattern;
     * getUUIDForModifyRoom passes the access token's expiration through it.
     */
    fun formatExpiration(
        expirationSeconds: Long,
    ): String {
        val zoneId = ZoneId.systemDefault()
        val formatter = DateTimeFormatter.ofPattern(StringDecoder.decode("65qQ"))

        return Instant.ofEpochSecond(expirationSeconds)
            .atZone(zoneId)
            .format(formatter)
    }

    /**
     * Same test as isCancelledForTotals, but with its own StringDecoder values and a non-null
     * receiver: a leg is cancelled by status, by cancellation number or by cancellation date.
     */
    private fun RoomReservation.isTrulyCanceled(): Boolean {
        val status = roomResvStatus ?: StringDecoder.decode("656Y")
        val hasStatusCanceled = status.equals(StringDecoder.decode("656G"), ignoreCase = true) ||
                status.equals(StringDecoder.decode("656l"), ignoreCase = true)

        val hasCancellationNo = !roomCancellationNo.isNullOrBlank()
        val hasCancellationDate = !roomCancellationDate.isNullOrBlank()

        return hasStatusCanceled || hasCancellationNo || hasCancellationDate
    }


    /**
     * Recomputes the stay totals and rebuilds the per-room price breakdowns and room cards.
     */
    private fun updateReservationData(isCLC: Boolean) {
        // Late callbacks can arrive after the fragment is detached or before the view exists; in
        // those cases this returns without touching any view.
        if (!isAdded || context == null || mView == null) return
        val context = requireContext()
        val priceBreakDownContainer = mView?.findViewById<LinearLayout>(R.id.room_amount_layout_new)
        ?: return

        val isPoints = context.getString(R.string.points)

        val tvExcludedProductsCostNew: TextView? = mView?.findViewById(R.id.tv_excluded_products_cost_new)

        // Removes the previous room rows, so a rebuild does not append a second set.
        priceBreakDownContainer.removeAllViews()
        // Uses the expected leg count when it is positive, otherwise the number of legs held.
        val resortLegNumber = if (mResortLegRoomCount > 0) mResortLegRoomCount else mDetailList?.size ?: 0

        if (resortLegNumber > 0) {
            // Rate codes that are priced in points
            val pointRateCode = StringDecoder.decode("656v")
            val pointRateCodeAlt = StringDecoder.decode("656t")

            // First pass: a (points, cash) pair per leg, used for the whole stay total.
            val productAmountList = (0 until resortLegNumber).map { i ->
                val roomData = mDetailList?.getOrNull(i)
                val paymentLegDetails = mReservationLegPaymentDetails[i]

                // Excluded products cost unit price times quantity for every itinerary day; one
                // product with two days at 15.0 and quantity 2 adds 60.0.
                val excludedProductCost: Double = roomData?.getExcludedProductList()?.sumOf { product ->
                    product.getProductItineraryList().sumOf { dailyRateDetail ->
                        dailyRateDetail.unitPrice * dailyRateDetail.requiredQuantity
                    }
                } ?: 0.0

                // Cancelled legs, and legs without payment details, count zero for pay-now, tax
                // and room price; this check does not zero the excluded product cost computed
                // above.
                val isCancel = roomData.isCancelledForTotals()
                val totalPayNow =
                    if (isCancel || paymentLegDetails == null) 0.0 else paymentLegDetails.totalTaxCCFullpaySettlementAmt
                val taxPayNow =
                    if (isCancel || paymentLegDetails == null) {
                        0.0
                    } else {
                        paymentLegDetails.ratePlan?.getTaxExclusiveList()?.sumOf { it.ccFullPayAmount } ?: 0.0
                    }

                // Travel card points for this leg, summed from the daily credits of its first room
                // detail.
                val totalTravelCardsPoints = roomData?.ratePlan?.getRoomDetailsList()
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
                // Point rates count the room price as points, set to zero when vouchers exist, and
                // add pay-now, tax and excluded products as cash. Room 30000, pay-now 45, tax 5
                // and excluded products 10 give (30000, 60).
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
                    // Other rates add room price, pay-now, tax and excluded products as cash, but
                    // only when there are no vouchers; for example 200 + 20 + 10 + 0 = 230. Travel
                    // card points from the daily credits count as points.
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
            mTotalPoints = productAmountList.sumOf { it.first }
            val totalAmount = productAmountList.sumOf { it.second }
            // The stay-wide travel card points are subtracted from the cash total, so 230 in cash
            // with 50 in travel cards shows 180.
            val formattedPrice =
                getFormattedPrice(mTotalPoints, totalAmount - mTotalTravelCardsPoints)
            mTotalRoomAmountNew?.text = formattedPrice

            // Second pass: what each leg is charged today. Only legs that are neither on a point
            // rate nor cancelled contribute, and the amount depends on the deposit policy code.
            val chargedTodayAmountList = (0 until resortLegNumber).map { i ->
                val data = mDetailList?.getOrNull(i)
                val paymentLegDetails = mReservationLegPaymentDetails[i]
                var formattedRewardPoints1 = 0.0
                var formattedCashPrice1 = 0.0

                val isCancel = data.isCancelledForTotals()
                // This pass reads the rate code from the leg's own rate plan, while the first pass
                // used the rate plan in the payment details.
                val rateCode = data?.ratePlan?.rateCode

                val rateCodePoints =
                    ReflectUtils.objectsEqual(rateCode, pointRateCodeAlt)
                        || ReflectUtils.objectsEqual(rateCode, pointRateCode)

                val totalPayNow = paymentLegDetails?.totalTaxCCFullpaySettlementAmt ?: 0.0
                val roomPrice = paymentLegDetails?.roomPrice ?: 0.0

                val depositPolicyCode = data?.reservationPolicies?.depositPolicyCode

                if (!rateCodePoints && !isCancel) {
                    if (ReflectUtils.objectsEqual(
                            depositPolicyCode, StringDecoder.decode("656j")
                        )
                    ) {
                        // For the first deposit code, the charge is the lowest nightly price plus
                        // that price scaled by pay-now over room price. A lowest night of 100,
                        // pay-now 20 and room price 200 give 0.1 × 100 + 100 = 110; a room price
                        // of 0 makes the ratio 0.
                        val roomPriceDefault =
                            data?.ratePlan?.getRoomDetailsList()?.firstOrNull()?.dailyPriceMap?.minByOrNull { it.value }?.value ?: 0.0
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
                        // For the second deposit code, the charge is pay-now plus the room price
                        // unless vouchers exist, so room 200 and pay-now 20 give 220. Any other
                        // code charges nothing today.
                        val vouchers = data?.vouchersList
                        val canApplyVoucher = !vouchers.isNullOrEmpty()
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

            // Travel card points are subtracted from today's cash as well.
            val chargedTodayOverallPrice = getFormattedPrice(totalPointsToday, totalAmountToday - mTotalTravelCardsPoints)

            mTotalRoomChargedTodayAmountNew?.text = chargedTodayOverallPrice

            // The amount due on arrival is the stay total minus today's charge, with no second
            // travel card deduction: a total of 230 and 110 today leave 120.
            val totalPointsNotToday = mTotalPoints - totalPointsToday
            val totalAmountNotToday = totalAmount - totalAmountToday
            val totalChargedUponArrivalPrice = getFormattedPrice(totalPointsNotToday, totalAmountNotToday)
            mTotalRoomChargedUponArrivalAmountNew?.text = totalChargedUponArrivalPrice

            // The shared lists are cleared before the third pass, which builds one card and one
            // breakdown row per leg.
            excludedProductsList.clear()
            taxExclusiveList.clear()
            mRoomCardList.clear()
            mRecyclerViewList.clear()

            for (i in 0 until resortLegNumber) {
                val roomData = mDetailList?.getOrNull(i)
                // A leg without payment details gets no card and no row.
                val paymentLegDetails = mReservationLegPaymentDetails[i] ?: continue
                val roomCount = i + 1
                val roomBookingCard = RoomBooking()
                val linearLayout =
                    View.inflate(mContext, R.layout.upcoming_reservation_sub_total, null)
                val currentLeg: RoomReservation? = mDetailList?.getOrNull(i)
                val isRecordCancelled = currentLeg.isCancelledForTotals()

                val rateCodeMatch = (ReflectUtils.objectsEqual(paymentLegDetails.ratePlan?.rateCode, pointRateCodeAlt)
                        || ReflectUtils.objectsEqual(paymentLegDetails.ratePlan?.rateCode, pointRateCode))
                // Point rates use the localized points label as their currency; all other legs use
                // the first leg's currency.
                val roomCurrency =
                    if (rateCodeMatch) isPoints else mReservationLegPaymentDetails[0]?.roomCurrency

                val roomAmount = linearLayout.findViewById<TextView>(R.id.room_amount)
                // Missing leg data counts as one night.
                val totalDays = currentLeg?.numNights ?: 1

                val nameSuffixStart = StringDecoder.decode("65qq")
                val nameSuffixEnd = StringDecoder.decode("65qs")
                val amountFormat = StringDecoder.decode("65qm")
                val fallbackText = StringDecoder.decode("65qK")
                val separator = StringDecoder.decode("65q4")

                // One charge line per itinerary day of each excluded product, skipped for
                // cancelled legs. Each name gets the room label and the one-based room number
                // appended, so lines from different rooms stay distinct in the shared list.
                currentLeg?.getExcludedProductList()?.let { excludedProducts ->
                    for (excludedDetails in excludedProducts) {
                        for (dailyRateDetail in excludedDetails.getProductItineraryList()) {
                            if (!isRecordCancelled) {
                                val unitPrice = dailyRateDetail.unitPrice
                                val roomLabel = context.getString(R.string.room)
                                    .lowercase(Locale.ROOT).replaceFirstChar { it.uppercase() }
                                var productName =
                                    excludedDetails.shortName ?: fallbackText
                                productName =
                                    productName + nameSuffixStart + roomLabel + separator + roomCount + nameSuffixEnd
                                val formattedUnitPrice =
                                    String.format(Locale.ENGLISH, amountFormat, unitPrice)
                                val priceBreakdown =
                                    "$roomCurrency$separator$formattedUnitPrice"
                                // When the currency is the points label, the amount shows as a
                                // grouped integer followed by that label; otherwise the mapped
                                // currency code comes before the formatted amount. The lines built
                                // below follow the same rule.
                                val childCharge = ChargeLine(
                                    productName,
                                    totalDays,
                                    priceBreakdown,
                                    showNights = true,
                                    rawAmount = unitPrice,
                                    requiredQuantity = dailyRateDetail.requiredQuantity,
                                    currency = roomCurrency ?: fallbackText,
                                    amountNew = if (roomCurrency.equals(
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

                // A leg with no vouchers is isPointsOnly; any voucher makes it a redemption.
                val isPointsOnly = currentLeg?.vouchersList.isNullOrEmpty()
                val isRedemption = isPointsOnly.not()

                val linearLayoutSubTotal =
                    linearLayout.findViewById<RecyclerView>(R.id.price_break_down_rv)
                // Registered so that the total cost arrow toggles this leg's breakdown too.
                mRecyclerViewList.add(linearLayoutSubTotal)

                // One line per night from the daily price map. The date is reformatted when it
                // parses, otherwise the raw key is shown, and cancelled legs show 0. These lines
                // only feed the arrival sum below.
                val mergeRateCharges =
                    (currentLeg?.ratePlan?.getRoomDetailsList()?.firstOrNull()?.dailyPriceMap?.map { dailyRates ->
                        val date =
                            try {
                                HotelUtils.dateUtils?.mHotelReviewYearMonthDayFormat?.parse(dailyRates.key)
                            } catch (ex: Throwable) {
                                null
                            }

                        val dateString = try {
                            HotelUtils.dateUtils?.mSearchHotelDateViewFormat?.format(date!!) ?: dailyRates.key
                        } catch (ex: Throwable) {
                            dailyRates.key
                        }
                        val priceBreakdown = if (isRecordCancelled) 0.0 else dailyRates.value
                        val formattedPrice =
                            String.format(Locale.ENGLISH, amountFormat, priceBreakdown)
                        val dailyPriceBreakdown =
                            "$roomCurrency$separator$formattedPrice"
                        val dailyPriceItem = ChargeLine(
                            dateString,
                            totalDays,
                            dailyPriceBreakdown,
                            showNights = true,
                            rawAmount = priceBreakdown,
                            currency = roomCurrency ?: fallbackText,
                            amountNew = if (roomCurrency.equals(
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

                // Nights with equal prices, grouped into date ranges by getDailyPriceMapList;
                // these are the lines the breakdown shows.
                val mergeDailyPriceMapList = currentLeg?.ratePlan
                    ?.getRoomDetailsList()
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

                // Room-only price: each range's amount times its nights, so ranges of 100 × 2 and
                // 120 × 1 give 320. Redemptions show the bare number, the points currency shows a
                // grouped integer with the label, and other currencies show the code and amount.
                // With no ranges the fallback text is used.
                val dailyPrice = if (mergeDailyPriceMapList.isNotEmpty()) {
                    mergeDailyPriceMapList.sumOf {
                        it.rawAmount * it.numOfNights
                    }.let {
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


                // Reward points from the leg's daily credits, or zero for a cancelled leg.
                val rewardPoints =
                    if (!isRecordCancelled) roomData?.ratePlan?.getRoomDetailsList()?.firstOrNull()?.dailyCreditMap?.values?.sumOf { it.points }
                        ?: 0.0 else 0.0

                var freeNightAwardItem: ChargeLine? = null

                // A positive reward total adds an award line, which goes first in the breakdown.
                if (rewardPoints > 0) {
                    freeNightAwardItem = ChargeLine(
                        isPoints,
                        totalDays,
                        String.format(Locale.ENGLISH, amountFormat, rewardPoints) + separator + context.getString(R.string.points),
                        showNights = false,
                        rawAmount = rewardPoints,
                        currency = roomCurrency ?: fallbackText,
                        amountNew =
                            "${
                                NumberFormat.getIntegerInstance(Locale.ENGLISH).format(rewardPoints)
                            }$separator${context.getString(R.string.points)}"
                    )
                }

                // Inclusive tax lines at their full-pay amount, zero for a cancelled leg.
                val taxIncludedList =
                    paymentLegDetails.ratePlan?.getTaxInclusiveList()?.map { taxItem ->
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
                            currency = roomCurrency ?: fallbackText,
                            amountNew = if (roomCurrency.equals(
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

                // Taxes included in the rate show the included-in-rate text instead of an amount,
                // but keep the raw amount for the sums.
                val taxIncludedInRateList =
                    paymentLegDetails.ratePlan?.getTaxIncludedInRateList()?.map { taxItem ->

                        ChargeLine(
                            taxItem.taxShortName ?: fallbackText,
                            totalDays,
                            resources.getString(R.string.included_in_rate),
                            rawAmount = if (isRecordCancelled) {
                                0.0
                            } else {
                                taxItem.ccFullPayAmount
                            },
                            currency = roomCurrency ?: fallbackText,
                            amountNew = resources.getString(R.string.included_in_rate)
                        )
                    } ?: emptyList()

                // Breakdown order: the award line when present, then the grouped nights, the
                // inclusive taxes and the included-in-rate taxes.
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

                // Only legs without vouchers show an amount due on arrival: the per-night lines
                // plus both tax lists. Nights of 100 + 100, tax 15 and included tax 5 give 220;
                // legs with vouchers show 0.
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

                // Walks the exclusive taxes of every leg on each pass of the outer loop, and skips
                // them all when the current leg is cancelled. A tax is added only when no line in
                // taxExclusiveList already starts with its short name, so a tax shared by rooms 1
                // and 2 appears once, labelled with the first room that has it.
                for (index in 0 until resortLegNumber) {
                    val roomReservation = mReservationLegPaymentDetails[index]
                    roomReservation?.ratePlan?.getTaxExclusiveList()?.forEach { taxItem ->
                        if (isRecordCancelled) {
                            return@forEach
                        }
                        val priceBreakdown = taxItem.ccFullPayAmount
                        val roomText =
                            context.getString(R.string.room).lowercase(Locale.ROOT).replaceFirstChar { char ->
                                char.uppercase()
                            }
                        // For point rates the currency comes from the leg that owns the tax;
                        // otherwise roomCurrency is used.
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
                                    showNights = false,
                                    rawAmount = priceBreakdown,
                                    currency = roomCurrency ?: fallbackText,
                                    amountNew =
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

                // When travel cards were found, adds a gift card award line showing the stay-wide
                // travel card total. Its raw amount is 0, so it does not change any sum.
                if (mTravelCardsAvailable) {
                    val freeNight = ChargeLine(
                        context.getString(R.string.less_gift_card_award),
                        totalDays,
                        StringDecoder.decode("65q3") + mTotalTravelCardsPoints,
                        showNights = false,
                        rawAmount = 0.0,
                        currency = roomCurrency ?: fallbackText,
                        amountNew = StringDecoder.decode("65qJ") + mTotalTravelCardsPoints
                    )
                    taxExclusiveList.add(freeNight)
                }

                // When points were used but the totals counted none, adds a free night award line,
                // again with a raw amount of 0.
                if (isTotalPointsUsed && mTotalPoints == 0.0) {
                    val freeNight = ChargeLine(
                        context.getString(R.string.less_free_night_award),
                        totalDays,
                        "${StringDecoder.decode("65qa")}$mTotalPointsUsed$separator$isPoints",
                        showNights = false,
                        rawAmount = 0.0,
                        currency = roomCurrency ?: fallbackText,
                        amountNew = "${StringDecoder.decode("65qo")}$mTotalPointsUsed$separator$isPoints"
                    )
                    taxExclusiveList.add(freeNight)
                }

                // The shared excluded list is given a new adapter on every pass, so after the loop
                // it shows the lines gathered from all legs.
                val excludedAndTaxExclusiveList = excludedProductsList + taxExclusiveList

                excludedProductsRvNew?.let {
                    val priceBreakDownLinearLayoutManager = LinearLayoutManager(context)
                    it.layoutManager = priceBreakDownLinearLayoutManager
                }

                excludedProductsRvNew?.adapter = PriceBreakdownAdapter(excludedAndTaxExclusiveList)

                excludedProductsRvNew?.let { mRecyclerViewList.add(it) }

                roomBookingCard.excludedList = excludedAndTaxExclusiveList

                // Sums raw amount times quantity over the excluded and exclusive lines, then
                // formats the result with the current leg's mapped currency code and a
                // StringDecoder pattern.
                val totalPoints = excludedAndTaxExclusiveList.sumOf {
                    it.rawAmount * it.requiredQuantity
                }

                val totalAmountNew = paymentLegDetails.roomCurrency?.let { HotelUtils.mapCurrencyCode(it) } +
                        separator +
                        String.format(Locale.ENGLISH, StringDecoder.decode("65qV"), totalPoints)

                tvExcludedProductsCostNew?.text = totalAmountNew

                val tvRoom = linearLayout.findViewById<TextView>(R.id.text_room)

                val tvRateDescription = linearLayout.findViewById<TextView>(R.id.text_room_amount_description)
                // Missing leg data counts as one adult and one child.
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
                roomBookingCard.legNumber = currentLeg?.legNumber ?: roomCount
                roomBookingCard.childNumber = childNumber

                roomBookingCard.roomCurrency = roomCurrency

                roomBookingCard.paymentPolicy =
                    currentLeg?.reservationPolicies?.depositPolicyDesc

                // The card position roomCount serves as the one-based index into mDetailList;
                // populateRoomPolicies replaces these policy texts later.
                roomBookingCard.cancellationPolicy =
                    getCancelPolicy(roomCount)

                // The VAT text is looked up only for resorts with the StringDecoder country code,
                // from the first facility whose header has display sequence 500500.
                if (mResortSummary != null && mResortSummary?.countryCode != null) {
                    if (ReflectUtils.objectsEqual(
                            mResortSummary?.countryCode,
                            StringDecoder.decode("65qN")
                        )
                    ) {
                        val vatFacility = mResortAttributes?.getBeFacilities()?.firstOrNull { facility ->
                            facility.headerAttribute?.displaySequence == 500500
                        }
                        if (vatFacility != null) {
                            roomBookingCard.vatPolicy = vatFacility.headerAttribute?.text
                        }
                    }
                }

                roomBookingCard.bedInfo =
                    currentLeg?.ratePlan?.getRoomDetailsList()?.firstOrNull()?.roomBedInfo

                roomBookingCard.roomDescription =
                    currentLeg?.ratePlan?.longDescription ?: fallbackText

                // This list may still be empty; displayRoomComponent attaches the images once they
                // arrive.
                roomBookingCard.imagesList = mImageUrls

                roomBookingCard.cancelledDate = currentLeg?.roomCancellationDate
                roomBookingCard.cancellationNumber = currentLeg?.roomCancellationNo
                roomBookingCard.isCancelledOffline = currentLeg?.let { isCancelledOffline(it) } ?: false
                // The stay-wide totals are copied onto every card.
                roomBookingCard.totalStayCost = formattedPrice
                roomBookingCard.totalChargedToday = chargedTodayOverallPrice
                roomBookingCard.isCancelled = isRecordCancelled
                roomBookingCard.totalChargedUponArrival = totalChargedUponArrivalPrice
                roomBookingCard.feesChargedUponArrival = totalAmountNew

                roomBookingCard.isCLC = isCLC

                roomBookingCard.onlyRoomPrice = dailyPrice

                // Amenities come from the rate entry whose room category matches the leg's first
                // room detail: its qualifier values joined together, leaving out two StringDecoder
                // keys. With no matching entry, the fallback text is used.
                mRateDetailsByLegsList?.let { rateDetailsByLegs ->
                    val rateDetails = rateDetailsByLegs.firstOrNull { rate ->
                        ReflectUtils.objectsEqual(
                            rate.id?.roomCategory,
                            currentLeg?.ratePlan?.getRoomDetailsList()?.firstOrNull()?.roomCategoryCode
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
                // A card is modifiable only when the modify feature is on and there is an
                // eligibility result for this leg number that reports eligible as true.
                roomBookingCard.isModify =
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
            displayRoomComponent()
            val resortLegySize = mDetailList?.size ?: 0
            // Runs after the cards exist, so each card's cancellation and payment policies get the
            // texts with the room prefix.
            for (index in 0 until resortLegySize) {
                populateRoomPolicies(resortLegySize, mDetailList!![index].legNumber)
            }
            // These reservations hide the totals, the policy section and the cancel button.
            if (isCLC) {
                mTotalCostLayoutNew?.visibility = View.GONE
                mPolicyHeader?.visibility = View.GONE
                mPolicyDescription?.visibility = View.GONE
                mBtnCancelAllRooms?.visibility = View.GONE
            }
            MainActivity.stopProgress()
        }
    }

    // A leg counts as cancelled offline when it has a cancellation number and was cancelled after its cancel-by date
    private fun isCancelledOffline(leg: RoomReservation): Boolean {
        // A date that fails to parse becomes null, which makes the result false.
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
            // The Z pattern letter reads numeric offsets such as +0000. A new formatter in the
            // default locale is created on every call.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                .parse(cancelledDate)
        } catch (ex: ParseException) {
            // An unparseable date is logged, and null is returned.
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


    /**
     * Attaches the current images and policies to every card, updates the cancel button and sets
     * the adapter. More than two cards start collapsed to the first two with the view all toggle
     * shown, so three cards show two; otherwise all cards are shown and the toggle is hidden.
     */
    private fun displayRoomComponent() {
        for (x in mRoomCardList) {
            x.imagesList = mImageUrls
            x.policyList = mPolicies
        }
        updateCancelButton()
        mRoomComponentRecyclerView?.layoutManager = LinearLayoutManager(context)
        if (mRoomCardList.size > 2) {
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

    /**
     * Groups consecutive nights with equal prices into one line per range. The loop runs i from 1
     * to the entry count. When the price at i differs from the current run's price, the run from
     * startDayString to entry i - 1 is closed, and when i equals the count the last run is closed.
     * Prices {d1: 100, d2: 100, d3: 120} give a two-night line for d1 to d2 and a one-night line
     * for d3. Entries follow the map's iteration order.
     */
    private fun getDailyPriceMapList(
        dateRateMap:Map<String, Double>,
        isFnv: Boolean,
        currencyType: String?,
        isCancelled: Boolean = false
    )
            : List<DailyPrice> {
        val fallbackText = StringDecoder.decode("658")

        if (dateRateMap.isEmpty())
            return emptyList()

        // For a cancelled leg every price is set to 0, so all nights merge into one range.
        val cancelledDateMap =
            if (isCancelled) dateRateMap.entries.map { Pair(it.key, 0.0) }.toMap() else dateRateMap;
        val entries = cancelledDateMap.entries.toList()

        return mutableListOf<DailyPrice>().apply {
            var previousPrice = entries[0].value
            var startDayString = entries[0].key
            var latestEndDate = startDayString
            var dateDifference: Int

            for (i in 1..entries.size) {
                if (i != entries.size) {
                    if (entries[i].value != previousPrice) {

                        //End of current
                        latestEndDate = entries[i - 1].key
                        // Stays at one night if parsing fails before the count is computed.
                        dateDifference = 1
                        try {
                            val startTimeInMillis : Long? =  HotelUtils.dateUtils?.mHotelReviewYearMonthDayFormat
                                ?.parse(startDayString)?.time
                            val endTimeMillis : Long? =
                                HotelUtils.dateUtils?.mHotelReviewYearMonthDayFormat?.parse(latestEndDate)?.time

                            // Whole days between the start and end dates, plus one
                            dateDifference = if(startTimeInMillis != null && endTimeMillis != null){
                                // daysBetween rounds, so a daylight-saving hour does not count
                                // and the ceil below changes nothing. The +1 makes the range
                                // inclusive: start and end two days apart gives dayCount 3.
                                val days = DateFormatConfig.daysBetween(Date(startTimeInMillis), Date(endTimeMillis))

                                Math.ceil(days.toDouble()).toInt() + 1
                            }else{
                                1
                            }

                            // The night count has already been assigned, so a failure from here on
                            // keeps it and only replaces the label with the fallback text.
                            val startDate = HotelUtils.dateUtils?.mSearchHotelDateViewFormat?.format(startTimeInMillis!!)
                            val endDate = HotelUtils.dateUtils?.mSearchHotelDateViewFormat?.format(endTimeMillis!!)
                            // A single-night run shows one date; a longer run shows start - end.
                            latestEndDate = if (ReflectUtils.objectsEqual(startDayString, latestEndDate)) "$startDate" else "$startDate - $endDate"

                        }catch (exception: Exception){
                            latestEndDate = fallbackText
                        }
                        // When the currency is the points label, the amount is a grouped integer
                        // followed by the label; other currencies use the mapped code and the
                        // StringDecoder pattern.
                        val formattedTotalCash = if(currencyType.equals(getString(R.string.points),true)){
                            "${NumberFormat.getIntegerInstance(Locale.ENGLISH).format(previousPrice)}${StringDecoder.decode("65t")}${getString(R.string.points)}"
                        }else {
                            "${if(currencyType != null) HotelUtils.mapCurrencyCode(currencyType) else null}${StringDecoder.decode("65t")}${String.format(Locale.ENGLISH, StringDecoder.decode("65v"), previousPrice)}"
                        }
                        // isFnv, which is the leg's redemption flag, puts the fallback text in
                        // front of the amount instead of the currency.
                        this.add(
                            DailyPrice(
                                itemType = latestEndDate,
                                numOfNights = dateDifference,
                                amount = if (isFnv) "${fallbackText}${StringDecoder.decode("65j")}${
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
                                showNights = true,
                                currency = if (currencyType != null) currencyType else fallbackText,
                                amountNew = formattedTotalCash,
                                rawAmount = previousPrice
                            )
                        )

                        //Starting for new
                        startDayString = entries[i].key
                        if (i < entries.size) {
                            // Starts the next run at the price that ended the previous one.
                            previousPrice = entries[i].value
                        }
                    }
                }else{
                    //End case;
                    latestEndDate = entries[i - 1].key
                    // Closes the last run with the same night count and label steps as above.
                    dateDifference = 1
                    try {
                        val startTimeInMillis : Long? =  HotelUtils.dateUtils?.mHotelReviewYearMonthDayFormat
                            ?.parse(startDayString)?.time
                        val endTimeMillis : Long? =
                            HotelUtils.dateUtils?.mHotelReviewYearMonthDayFormat?.parse(latestEndDate)?.time

                        // Whole days between the start and end dates, plus one
                        dateDifference = if(startTimeInMillis != null && endTimeMillis != null){
                            val days = DateFormatConfig.daysBetween(Date(startTimeInMillis), Date(endTimeMillis))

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
                            itemType = latestEndDate,
                            numOfNights = dateDifference,
                            amount = if (isFnv) "$fallbackText${StringDecoder.decode("65j")}${String.format(
                                    Locale.ENGLISH,
                                    StringDecoder.decode("65v"),
                                    previousPrice
                                )
                            }" else "$currencyType${StringDecoder.decode("65j")}${
                                String.format(
                                    Locale.ENGLISH, StringDecoder.decode("65v"), previousPrice
                                )
                            }",
                            showNights = true,
                            currency = currencyType ?: fallbackText,
                            amountNew = formattedTotalCash,
                            rawAmount = previousPrice
                        )
                    )
                }
            }

        }
    }

    /**
     * Returns one of three shapes: points and cash, points only, or cash only, which also covers
     * zero or negative cash. The currency is the first non-null one among the payments, and
     * firstNotNullOf throws when no payment has one.
     */
    private fun getFormattedTotalPrice(totalPoints: Double, totalCash: Double): String {
        val separator = StringDecoder.decode("656s")
        val base = mReservationLegPaymentDetails.entries.firstNotNullOf { it.value?.roomCurrency }

        return if(totalPoints > 0.0 && totalCash > 0.0){
            "${getString(R.string.points)}$separator${String.format(Locale.ENGLISH, StringDecoder.decode("6569"), totalPoints)}${StringDecoder.decode("656K")}$base$separator${String.format(Locale.ENGLISH, StringDecoder.decode("6569"), totalCash)}"
        }else if(totalPoints > 0.0){
            "${getString(R.string.points)}$separator${String.format(Locale.ENGLISH, StringDecoder.decode("6569"), totalPoints)}"
        }else{
            "$base$separator${String.format(Locale.ENGLISH, StringDecoder.decode("6569"), totalCash)}"
        }
    }

    /**
     * Uses the same three shapes as getFormattedTotalPrice. Points show as a grouped English
     * integer (1234.5 gives 1,234 under half-even rounding), and cash follows the mapped currency
     * code. With positive points and cash at or below 0, only the points are shown.
     */
    private fun getFormattedPrice(totalPoints: Double, totalCash: Double): String {
        val separator = StringDecoder.decode("656D")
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

    /**
     * Writes the deposit and cancellation policy texts onto the card at roomNumber - 1. With
     * several rooms, both texts get the room label prefix. With one room, the cancellation text
     * stays bare and the deposit text gets the StringDecoder prefix. A leg without reservation
     * policies throws when the deposit text is read.
     */
    private fun populateRoomPolicies(roomsCount: Int, roomNumber: Int) {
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
        // Rooms with no card at their position are skipped.
        if (mRoomCardList.isNotEmpty() && mRoomCardList.size > roomNumber - 1) {
            if (roomsCount == 1) {
                mRoomCardList[roomNumber - 1].cancellationPolicy = cancelHint
            } else {
                mRoomCardList[roomNumber - 1].cancellationPolicy = cancelPolicy
            }
            mRoomCardList[roomNumber - 1].paymentPolicy = depositPolicy
        }
    }

    /**
     * Builds the cancellation text for the one-based roomNumber; a leg without policies gets a
     * StringDecoder default.
     */
    private fun getCancelPolicy(roomNumber: Int): String {
        if (mDetailList!![roomNumber - 1].reservationPolicies != null) {
            // The cancel-by value is split on a StringDecoder separator, and its first part is
            // converted into the date that is shown.
            val cancelPolicyArray =
                mDetailList!![roomNumber - 1].reservationPolicies!!.cancelByDate!!
                    .split(StringDecoder.decode("65O")).toTypedArray()
            // Holds whether the cancel-by time is still in the future, and false when parsing
            // fails. Its negation is passed as the non-cancellable flag, so a past deadline or an
            // unreadable date gives the non-cancellable text.
            val cancelDateIsPast = try {
                HotelDateFormatter.isInFuture(
                    HotelUtils.dateUtils!!
                        .mCancelationDateFormat.parse(mDetailList!![roomNumber - 1].reservationPolicies!!.cancelByDate)
                )
            } catch (e: ParseException) {
                Log.e(TAG, StringDecoder.decode("65R"), e)
                false
            }

            // The date part and the full cancel-by time are converted into the two display
            // strings, the time in the resort's time zone.
            return formatCancellationPolicy(
                mDetailList!![roomNumber - 1],
                HotelDateFormatter.convertDateFormat(
                    cancelPolicyArray[0],
                    HotelUtils.dateUtils!!.mHotelReviewYearMonthDayFormat,
                    HotelUtils.dateUtils!!.mVouchersCancellationDateOnlyFormat
                ),
                HotelDateFormatter.convertDateFormat(
                    mDetailList!![roomNumber - 1].reservationPolicies?.cancelByDate,
                    HotelUtils.dateUtils!!.mCancelationDateFormat,
                    HotelUtils.dateUtils!!.mVouchersTimeFormat, mResortSummary?.timeZone
                ),
                !cancelDateIsPast
            )
        }
        return StringDecoder.decode("65n")
    }

    /**
     * Checks in order: non-cancellable, travel cards, vouchers, the StringDecoder points rate
     * code, and otherwise the standard text with the first nightly price and the currency.
     */
    private fun formatCancellationPolicy(leg: RoomReservation, cancelBefore: String?, cancelAfter: String?, isNonCancellableReservation: Boolean): String {
        return if (isNonCancellableReservation) {
            resources.getString(R.string.non_cancellable_policy)
        } else if (leg.travelCardsList.isNotEmpty()) {
            resources.getString(R.string.travel_card_cancellation_policy, cancelAfter, cancelBefore)
        } else if (leg.vouchersList.isNotEmpty()) {
            resources.getString(R.string.vouchers_cancellation_policy, cancelAfter, cancelBefore)
        } else if (ReflectUtils.objectsEqual(leg.ratePlan?.rateCode, StringDecoder.decode("65X"))) {
            resources.getString(R.string.points_cancellation_policy, cancelAfter, cancelBefore)
        } else {
            // Falls back to the room currency when no daily price is known
            resources.getString(
                R.string.standard_room_cancellation_policy, cancelAfter, cancelBefore,
                String.format(
                    Locale.ENGLISH, StringDecoder.decode("65k"),
                    leg.ratePlan?.getRoomDetailsList()?.firstOrNull()?.dailyPriceMap?.values?.firstOrNull()
                        ?: leg.roomCurrency
                ) + StringDecoder.decode("650") + leg.roomCurrency + StringDecoder.decode("650")
            )
        }
    }

    /**
     * Loads the resort policies into mPolicies. One locale uses a separate service for the pet and
     * child policies; all other locales fetch property attributes and add parking, smoking, child,
     * pet and other policies. The policies are not part of the gate's conditions, so a failure
     * here does not block the screen, and the cards get whatever mPolicies holds when
     * displayRoomComponent runs.
     */
    private fun getResortAttributes() {
        var call: Call<HotelPropertyInfo?>? = null
        // One locale loads its policies from a separate service
        if (ReflectUtils.objectsEqual(MainApplication.localeLanguageModule.retrieve(), StringDecoder.decode("656N"))) {
            val branchOsService = SiwayApiClient.getApiService(mContext!!)
            var callG: Call<PolicyHolder?>? = null
            if (branchOsService != null) {
                callG = branchOsService.getResortAttributes(
                    langCode = HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
                )
            }
            if (callG != null) {
                callG.enqueue(object : Callback<PolicyHolder?> {
                    override fun onResponse(call: Call<PolicyHolder?>, response: Response<PolicyHolder?>) {
                        // Cleared before the attached check, so a late response still empties the
                        // list.
                        mPolicies.clear()

                        if (!isAdded) {
                            return
                        }

                        if (response.isSuccessful && response.body() != null) {
                            response.body()?.policies?.apply {
                                addPolicyViews(getString(R.string.pet_policy_end_colon), petPolicy)
                                addPolicyViews(getString(R.string.child_policy_end_colon), childPolicy)
                            }
                        }

                        checkAllDataCompleted()
                        MainActivity.stopProgress()
                    }

                    override fun onFailure(call: Call<PolicyHolder?>, t: Throwable) {
                        // A failure only stops progress; the gate is not run again from here.
                        MainActivity.stopProgress()
                    }
                })
            }
        } else {
            val branchOsService = BookingApiFactory.getPublicApiService(mContext!!)

            if (branchOsService != null) {
                // Uses mResortId, which initUI sets before this request starts.
                call = branchOsService.getResortAttributes(
                    mResortId, HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
                )
            }
            if (call != null) {
                call.enqueue(object : Callback<HotelPropertyInfo?> {
                    override fun onResponse(call: Call<HotelPropertyInfo?>, response: Response<HotelPropertyInfo?>) {
                        mPolicies.clear()

                        // An unsuccessful response stops progress and skips the gate; a detached
                        // fragment returns without doing either.
                        if (!response.isSuccessful || response.body() == null) {
                            MainActivity.stopProgress()
                            return
                        } else if (!isAdded) {
                            return
                        }

                        mResortAttributes = response.body()

                        mResortAttributes?.apply {
                            val amenityList = getPropertySearchableAmenity().firstOrNull()
                            var isSmokingAdded = false
                            amenityList?.attributeList?.forEach { amenity ->
                                when (amenity.attributeValueCode) {
                                    // Either parking code adds the text that getParkingPolicy
                                    // picks from the first facility's detail list.
                                    StringDecoder.decode("65J7"), StringDecoder.decode("65Js") -> {
                                        if (isAdded && getBeFacilities().isNotEmpty()) {
                                            addPolicyViews(
                                                getString(R.string.parking_policy_title),
                                                getParkingPolicy(
                                                    amenity.attributeValueCode,
                                                    getBeFacilities().firstOrNull()?.detailAttributeList
                                                )
                                            )
                                        }
                                    }
                                    StringDecoder.decode("65Jm") -> {
                                        isSmokingAdded = true
                                        if (isAdded) {
                                            addPolicyViews(
                                                getString(R.string.smoking_policy_title),
                                                getString(R.string.smoking_policy)
                                            )
                                        }
                                    }
                                }
                            }

                            // When no smoking amenity was found, the default smoking policy is
                            // added.
                            if (!isSmokingAdded && isAdded) {
                                addPolicyViews(
                                    getString(R.string.smoking_policy_title),
                                    getString(R.string.default_smoking_policy)
                                )
                            }

                            // Takes the child policy attribute with the StringDecoder code,
                            // compared ignoring case.
                            childPolicy?.firstOrNull()?.attributeList?.firstOrNull { childPolicy ->
                                childPolicy.attributeValueCode.equals(StringDecoder.decode("65J9"), true)
                            }?.run {
                                addPolicyViews(getString(R.string.child_policy_end_colon), text)
                            }

                            getFacility().firstOrNull()?.attributeList?.forEach { amenity ->
                                if (amenity.attributeValueCode.equals(StringDecoder.decode("65JK"), true)) {
                                    addPolicyViews(getString(R.string.pet_policy_end_colon), amenity.text)
                                }
                            }

                            getPolicy().firstOrNull()?.attributeList?.forEach { amenity ->
                                when (amenity.attributeValueCode) {
                                    StringDecoder.decode("65J4") -> addPolicyViews(
                                        getString(R.string.changing_your_stay_policy_title),
                                        amenity.text
                                    )
                                    StringDecoder.decode("65J3") -> addPolicyViews(
                                        getString(R.string.registration_policy_title),
                                        amenity.text
                                    )
                                    StringDecoder.decode("65JJ") -> addPolicyViews(
                                        getString(R.string.other_policies_title),
                                        amenity.text
                                    )
                                }
                            }
                        }

                        checkAllDataCompleted()
                    }

                    override fun onFailure(call: Call<HotelPropertyInfo?>, t: Throwable) {
                        MainActivity.stopProgress()
                    }
                })
            }
        }
    }

    /**
     * Maps each of two policy codes to a detail id and returns that detail's text. Any other code,
     * or no matching detail, gives null, which addPolicyViews then drops.
     */
    private fun getParkingPolicy(policyCode: String?, detailPolicyList: List<RoomAttribute>?): String? {

        if (ReflectUtils.objectsEqual(policyCode, StringDecoder.decode("6563"))) {
            return detailPolicyList?.firstOrNull { ReflectUtils.objectsEqual(it.udfDetailId, StringDecoder.decode("656J")) }?.text
        } else if (ReflectUtils.objectsEqual(policyCode, StringDecoder.decode("656a"))) {
            return detailPolicyList?.firstOrNull { ReflectUtils.objectsEqual(it.udfDetailId, StringDecoder.decode("656o")) }?.text
        }

        return null
    }

    /**
     * Adds the policy only when the description is non-null; a null name leaves the default name
     * in place.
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

    /**
     * Fetches the leg list, takes the leg count from it and starts one detail request and one
     * payment request for each zero-based index. A failed response stops progress and leaves the
     * gate unmet.
     */
    private fun getReservationLegs() {

        val userService = BookingApiFactory.getApiService(mContext!!)!!

        val call = userService.getReservationLegs(
            mConfirmationNumber,
            HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()),
            mIsArchivedFlag
        )!!

        call.enqueue(object : Callback<ReservationLegs?> {
            override fun onResponse(call: Call<ReservationLegs?>, response: Response<ReservationLegs?>) {
                if (response.isSuccessful && response.body() != null) {
                    // Each map entry sets the count to the size of its list and starts requests
                    // for indices 0 to size - 1.
                    for (leg in response.body()!!.reservationItineraryDetailsMap) {

                        val roomReservationList = leg.value

                        Log.d(StringDecoder.decode("65u6"), StringDecoder.decode("65uM") + (response.body()))

                        mResortLegRoomCount = roomReservationList!!.size

                        for (i in 0 until mResortLegRoomCount)
                        {
                            Log.d(StringDecoder.decode("65uD"), StringDecoder.decode("65uq") + i)
                            getReservationLegsDetail(i)
                            getReservationLegPaymentDetail(i)
                        }
                    }
                } else {
                    MainActivity.stopProgress()
                }
            }

            override fun onFailure(call: Call<ReservationLegs?>, t: Throwable) {
                MainActivity.stopProgress()
            }
        })
    }

    /**
     * Fetches one leg's details and appends them to mDetailList. Responses can arrive in any
     * order. When the list reaches the expected count, it is sorted, eligibility is requested if
     * the feature is on, and the gate runs.
     */
    private fun getReservationLegsDetail(leg: Int) {
        val userService = BookingApiFactory.getApiService(mContext!!)!!

        // The service counts legs from 1
        val call = userService.getReservationLegsDetail(
            mConfirmationNumber,
            (leg + 1),
            HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()),
            mIsArchivedFlag
        )!!

        call.enqueue(object : Callback<ReservationLegs?> {
            override fun onResponse(call: Call<ReservationLegs?>, response: Response<ReservationLegs?>) {
                if (response.isSuccessful && response.body() != null) {
                    for (detailList in response.body()!!.reservationItineraryDetailsMap) {
                        val detailsListObj = detailList.value
                        mDetailList.addAll(detailsListObj!!)
                    }

                    // Only the response that brings the size to the count finishes this step. With
                    // 3 legs answering in the order 2, 3, 1, the third arrival sorts the list into
                    // 1, 2, 3.
                    if (mDetailList.size == mResortLegRoomCount) {

                        sortLegs(mDetailList)

                        // Eligibility is requested once all leg details are in, keyed by leg
                        // numbers 1 to the count.
                        if(RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.MODIFY_ROOM))
                            getEligibleRoomsList()

                        checkAllDataCompleted()
                    }
                }
            }

            override fun onFailure(call: Call<ReservationLegs?>, t: Throwable) {
                // A failed detail request leaves the list short, so the gate never builds the
                // screen.
                MainActivity.stopProgress()
            }
        })
    }

    /**
     * Sorts in place by ascending leg number; legs with equal numbers keep their relative order,
     * since Collections.sort is stable.
     */
    private fun  sortLegs(details: MutableList<RoomReservation>) {
        Collections.sort(details) { lhs, rhs ->
            if (lhs.legNumber < rhs.legNumber) -1 else if (lhs.legNumber > rhs.legNumber) 1 else 0
        }
    }

    /**
     * Fetches one leg's payment details and stores them under the zero-based leg index, which is
     * the key checkAllDataCompleted checks.
     */
    private fun getReservationLegPaymentDetail(leg: Int) {
        val userService = BookingApiFactory.getApiService(mContext!!)!!

        val call = userService.getReservationLegPaymentDetail(
            mConfirmationNumber,
            (leg + 1),
            mIsArchivedFlag,
            HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
        )!!

        call.enqueue(object : Callback<PaymentDetails?> {
            override fun onResponse(call: Call<PaymentDetails?>, response: Response<PaymentDetails?>) {
                if (response.isSuccessful) {
                    // A successful response without a body stores nothing; the gate runs and keeps
                    // waiting for that index.
                    response.body()?.let {
                        mReservationLegPaymentDetails[leg] = it
                    }
                    checkAllDataCompleted()
                } else {
                    // Unsuccessful responses and request failures both show the retrieval error
                    // dialog.
                    showRetrievalError()
                }
            }

            override fun onFailure(call: Call<PaymentDetails?>, t: Throwable) {
                showRetrievalError()
            }
        })
    }

    /**
     * Selects only the leg whose number minus one equals the card position, so position 1 selects
     * leg 2, and clears every other selection. It then opens the same delayed cancellation review
     * that cancel all uses.
     */
    override fun onRoomCancel(position: Int) {

        mDetailList.let {
            for (item in it) {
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
            ViewDetailsListType().type
        )
        val iterator = detailsList.iterator()
        while (iterator.hasNext()) {
            val roomReservation = iterator.next()
            when {
                // Cancelled legs are left out of the copy given to the details screen.
                roomReservation.isCancelledForTotals() -> iterator.remove()
            }

        }

        // The non-null assertion throws when no reservation has been loaded into
        // mCheckReservation.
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

    /**
     * Flags a reload so that the screen fetches everything again after returning from the modify
     * page.
     */
    override fun onRoomModify(position: Int) {

        reloadData = true
        didLoadUI = false
        openModifyRoomLink()
    }

    private fun openModifyRoomLink() {
        // The resort id comes from the list entry when there is one, otherwise from the first key
        // of the reservation's itinerary map; it is passed to the modify page together with the
        // uuid under StringDecoder keys.
        val resortId = if (mResvList != null) mResvList?.resort else (this.mCheckReservation?.reservationItineraryDetailsMap?.keys?.firstOrNull())

        findNavController().navigate(
            ReservationDirections.actionWebview(
                WebViewFragment.WebViewPages.MODIFY_ROOM.ordinal, args = bundleOf(
                    StringDecoder.decode("656x") to resortId,
                    StringDecoder.decode("656A") to uuid
                ), goBackToHome = false, enableBackArrowNavigation = false, showTitleBar = true

            )
        )
    }
}
