package com.calritia.android.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.calritia.android.R
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.booking.model2.ResortInfo
import app.booking.model2.RoomReservation
import app.adapter.RoomListAdapter
import app.build.ReservationDirections
import app.auth.refresh.HotelUtils
import app.strings.StringDecoder

/**
 * Stay summary screen for one reservation; it also receives room actions from RoomListAdapter
 * through RoomActionListener.
 */
class MyStayFragment : Fragment(), RoomListAdapter.RoomActionListener {
    private var mView: View? = null
    private var mContext: Context? = null
    private var mCloseIcon: ImageView? = null
    private var mRoomDetails: TextView? = null
    private var mRoomDescription: TextView? = null
    private var mRoomComponentRecyclerView: RecyclerView? = null
    private var mTextViewAllRooms: TextView? = null
    private var mIconViewAllRooms: ImageView? = null
    private var mBtnCancelAllRooms: Button? = null
    private var mVatPolicy: TextView? = null
    private var mPolicyHeader: TextView? = null
    private var mPolicyDescription: TextView? = null
    private var mResortSummary: ResortInfo? = null
    /**
     * Appended as-is to the confirmation label, so 0 is shown if no number has been assigned
     * before initUI runs.
     */
    private var mConfirmationNumber: Long = 0
    private var mDetailList: MutableList<RoomReservation> = mutableListOf()
    /**
     * Drives the total-cost expand/collapse toggle. While this list is empty, tapping the arrow
     * does nothing.
     */
    private var mRecyclerViewList: MutableList<RecyclerView> = mutableListOf()

    // Hotel Section
    private var mHotelBrandIconNew: ImageView? = null
    private var mHotelNameNew: TextView? = null
    private var mImgHotelLocation: ImageView? = null
    private var mHotelAddressNew: TextView? = null
    private var mConfNumberNew: TextView? = null
    private var mCheckInDayNew: TextView? = null
    private var mCheckOutDayNew: TextView? = null
    private var mCheckInWeekNew: TextView? = null
    private var mCheckOutWeekNew: TextView? = null
    private var mCheckInTimeNew: TextView? = null
    private var mCheckOutTimeNew: TextView? = null
    private var mCheckInMonthYearNew: TextView? = null
    private var mCheckOutMonthYearNew: TextView? = null
    private var mResortId: String? = null
    private var mTotalCostLayoutNew: ConstraintLayout? = null
    private var mTextviewTotalCostNew: TextView? = null
    private var mTotalCostArrowIconNew: ImageView? = null
    private var mTotalRoomAmountNew: TextView? = null
    private var mTotalRoomChargedTodayAmountNew: TextView? = null
    private var mTotalRoomChargedUponArrivalAmountNew: TextView? = null
    private var excludedProductsRvNew: RecyclerView? = null

    /**
     * Looks up every view from mView and binds the data. All lookups are null-safe, so a missing
     * view leaves its field null instead of throwing.
     */
    private fun initUI() {
        mCloseIcon = mView?.findViewById(R.id.img_close_icon)
        mCloseIcon?.setOnClickListener {
            findNavController().popBackStack()
        }
        mRoomDetails = mView?.findViewById(R.id.txt_room_details)
        mRoomDescription = mView?.findViewById(R.id.txt_room_details_description)
        mRoomComponentRecyclerView = mView?.findViewById(R.id.rv_room_component)
        mTextViewAllRooms = mView?.findViewById(R.id.tv_view_all_rooms)
        mIconViewAllRooms = mView?.findViewById(R.id.img_view_all_rooms)
        mBtnCancelAllRooms = mView?.findViewById(R.id.btn_cancel_all_rooms)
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
        mContext?.let {
            it.resources?.let { res ->
                val dimension = res.getDimensionPixelOffset(R.dimen.dp_twenty)
                // The same offset is passed for width and height, so the info icon is square.
                mRoomDescription?.let { roomDescription ->
                    (HotelUtils.addImage(
                            roomDescription,
                            StringDecoder.decode("656y"),
                            R.drawable.info_black_icon,
                            dimension,
                            dimension
                    ))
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
        // A null summary sets null text, which shows as empty.
        mHotelNameNew?.text = mResortSummary?.name
        mContext?.let {
            val TEXT_CONFIRMATION_NUMBER = it.getString(R.string.text_confirmation_number)
            val labelSuffix = StringDecoder.decode("656Q")

            // Built from the same label string as TEXT_CONFIRMATION_NUMBER, so the span length
            // below matches the prefix exactly.
            val fullTextString =
                    it.getString(R.string.text_confirmation_number) + labelSuffix + mConfirmationNumber

            //mSelectSpan changes the styling of the label part of the complete string
            val mSelectSpan = SpannableStringBuilder(fullTextString)
            // Only the label and suffix are styled; the number after them keeps the default style.
            // For example, a 20-char label and a 2-char suffix give the span [0, 22).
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
        mImgHotelLocation?.setOnClickListener {
            openGoogleMap()

        }
        mTotalRoomAmountNew = mView?.findViewById(R.id.tv_total_room_cost_new)
        mTotalRoomChargedTodayAmountNew = mView?.findViewById(R.id.tv_charge_today_cost_new)
        mTotalRoomChargedUponArrivalAmountNew =
                mView?.findViewById(R.id.tv_charge_upon_arrival_cost_new)
        excludedProductsRvNew = mView?.findViewById(R.id.rv_excluded_items_new)

        mTotalCostArrowIconNew?.setOnClickListener {
            val mainLayout =
                    mView?.findViewById<ViewGroup>(R.id.cl_my_stay_main_layout) ?: return@setOnClickListener
            // The first list's visibility decides the direction for all of them. Every list is
            // then set to the same value, so they stay in step.
            mRecyclerViewList.takeIf { it.isEmpty().not() }?.get(0)?.let {
                // Must run before the visibility changes so the transition captures the start
                // state and animates them.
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
                // Rotates only when a toggle happens, so the arrow stays in step with the expanded
                // state.
                mTotalCostArrowIconNew?.animate()?.rotationBy(180f)
            }
        }
        mResortSummary?.let {
            val brandLogoUrl = HotelUtils.getBrandLogoUrl(it.getResortCategory())
            HotelUtils.loadImage(
                    mHotelBrandIconNew ?: return,
                    brandLogoUrl,
                    R.drawable.navbar_default_header,
                    true,
                    DiskCacheStrategy.NONE
            )
            // Each part is appended only when non-empty, and the separator goes before each part
            // after address1. With only address1 and city set, this gives prefix + address1 +
            // separator + city.
            var addressSting: String = StringDecoder.decode("656W")
            if (!TextUtils.isEmpty(it.getAddress1())) {
                addressSting = StringBuilder(addressSting)
                        .append(it.getAddress1())
                        .toString()
            }
            val addressSeparator = StringDecoder.decode("656w")
            if (!TextUtils.isEmpty(it.getCity())) {
                addressSting += (addressSeparator) + it.getCity()
            }
            if (!TextUtils.isEmpty(it.getStateCode())) {
                addressSting += (addressSeparator) + it.state
            }
            if (!TextUtils.isEmpty(it.getPostalCode())) {
                addressSting += (addressSeparator) + it.postalCode
            }
            if (!TextUtils.isEmpty(it.getCountry())) {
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
        mResortSummary?.let {
            mCheckInTimeNew?.text = it.checkinNoticeTime
            mCheckOutTimeNew?.text = it.checkoutNoticeTime
            mResortId = it.getResort()
        }
        showPolicyText()
        mBtnCancelAllRooms?.setOnClickListener {
            mDetailList?.let {
                for (room in it) {
                    room.isSelected = true
                }
            }
            // Disabled before confirming so repeated taps cannot start a second cancellation.
            mBtnCancelAllRooms?.isEnabled = false
            confirmCancelReservation()
        }
        // Kept last, after every view reference above has been assigned.
        updateCheckInCheckOutDate()
    }

    private fun showPolicyText() {
        mContext?.let { context ->

            val textTaxInformation = context.getString(R.string.text_taxes_and_or_fees)
            val fullText = context.getString(R.string.applicable_taxes_fees_text, textTaxInformation)

            val textLinkClick = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val webViewPage = WebViewFragment.WebViewPages.TAXES_AND_FEES
                    // Clears anything above this screen but keeps it, so Back from the web page
                    // returns here.
                    var options = NavOptions.Builder()
                        .setPopUpTo(R.id.myStayFragment, false, false)
                        .build()
                    findNavController().navigate(
                        ReservationDirections.actionWebview(
                            webViewPage.ordinal,
                            fullWidthButton = false,
                            homepageButton = true,
                            insetPage = true,
                        ),
                        options
                    )
                }

                // Runs on each draw, so the link is always underlined in the primary colour.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = context.getColor(R.color.colorPrimary)
                }

            }
            val wordToSpan: Spannable = SpannableString(fullText)
            // The translated template must contain the argument unchanged, because the link bounds
            // come from finding it in the formatted result.
            val startIndex = fullText.indexOf(textTaxInformation)
            val endIndex = startIndex + textTaxInformation.length
            wordToSpan.setSpan(textLinkClick, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            mPolicyDescription?.text = wordToSpan
            // Without LinkMovementMethod, the ClickableSpan never receives taps.
            mPolicyDescription?.movementMethod = LinkMovementMethod.getInstance()
            // Removes the default highlight shown behind the link while it is pressed.
            mPolicyDescription?.highlightColor = Color.TRANSPARENT
        }
    }
}
