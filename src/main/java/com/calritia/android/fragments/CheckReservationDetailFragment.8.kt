package com.calritia.android.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.calritia.android.R
import app.common.core.util.AppSettings
import app.common.core.ui.LoadingIndicator
import app.core.common.data.model.ResortSummary
import stringguard.runtime.StringLookup

/**
 * Shows one reservation's details. Only the hotel info and book another stay buttons route through
 * onClick; the other buttons get their own click lambdas in initiateFragment.
 */
class CheckReservationDetailFragment : Fragment(), View.OnClickListener {
    private var mBackButton: ImageButton? = null
    private var mBookAnotherStay //book another stay
            : Button? = null
    private var mCancellationDateLayout //cancellation date layout id
            : LinearLayout? = null
    /**
     * Stays 0 when the arguments bundle or its key is absent, because Bundle.getLong defaults to
     * 0L.
     */
    private var mConfNumber = 0L
    var mContext = null as Context?
    private var mHotelAddress //hotel Address
            : TextView? = null
    private var mHotelBrandImage //hotel brand image
            : ImageView? = null
    private var mHotelCheckinDate //hotel Checkin date
            : TextView? = null
    private var mHotelCheckinDay //hotel Checkin Day
            : TextView? = null
    private var mHotelCheckinTime //hotel Checkin Time
            : TextView? = null
    private var mHotelCheckoutDate //hotel Checkout date
            : TextView? = null
    private var mHotelCheckoutDay //hotel Checkout Day
            : TextView? = null
    private var mHotelCheckoutTime //hotel Checkout Time
            : TextView? = null
    private var mHotelConformationNumber: TextView? = null //conformation number
    private var mHotelDirectNumber //hotel direct number
            : TextView? = null
    private var mHotelDirectionButton //hotel Direction Button
            : ImageButton? = null
    private var mHotelName //hotel Name
            : TextView? = null
    private var mHotelTollfreeNumber //hotel toll free number
            : TextView? = null
    private var mNightsCount //Night count
            : TextView? = null
    private var mPaymentType = null as String?
    private var mProductCurrency //product summary currency
            : TextView? = null
    private var mProductTotal //product summary total
            : TextView? = null
    private var mProductsLayout //product total layout id
            : LinearLayout? = null
    private var mReservationCanceledContainer //cancellation number container
            : LinearLayout? = null
    private var mReservationCancellationNumberTextView //cancellation number
            : TextView? = null
    private var mReservationType = 0
    private var mResortName = null as String?
    var mResortSummary: ResortSummary? = null
    private var mRoomGuestCount //Guest count
            : TextView? = null
    private var mRoomItemParentView1: LinearLayout? = null
    private var mRoomSummaryTotalCost: TextView? = null
    private var mRoomSummaryTotalCurrency: TextView? = null
    private var mTextGuestNumber //Guests label
            : TextView? = null
    private var mTextRoomsNumber //Rooms label
            : TextView? = null
    private var mTextviewNightsNumber //Night label
            : TextView? = null
    private var mTextviewRoomsNumber //Room count
            : TextView? = null
    private var mTotalAmountSummary //rooms total layout id
            : LinearLayout? = null
    private var mTotalRoomTaxes: TextView? = null
    private var mTotalRoomTaxesCurrency: TextView? = null
    private var mView: View? = null
    private var mViewHotelInfo //hotel view info
            : Button? = null

    protected fun initiateFragment() {
        this.mHotelDirectionButton = mView!!.findViewById(R.id.check_reservation_detail_direction_button)

        this.mHotelDirectionButton
            ?.setOnClickListener { v ->
                val map_dataUri = "geo:0,0?q=" + Uri.encode(mHotelAddress?.text.toString())
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(map_dataUri))

                // Limits the intent to this one package, so no other map app is offered to handle
                // it.
                intent.setPackage("com.google.android.apps.maps")

                startActivity(intent)
            }

        val mFragmentManager = requireActivity().supportFragmentManager
        val mFragmentTransaction = mFragmentManager.beginTransaction()

        mBackButton = mView!!.findViewById(R.id.check_reservation_detail_back_button)

        this.mHotelBrandImage = mView!!.findViewById(R.id.check_reservation_detail_hotel_brand_image)
        this.mHotelDirectionButton = mView!!.findViewById(R.id.check_reservation_detail_direction_button)

        this.mReservationCanceledContainer = mView!!.findViewById(R.id.cancellation_number_container)
        this.mReservationCancellationNumberTextView = mView!!.findViewById(R.id.cancellation_number_text_view)

        this.mHotelCheckinDay = mView!!.findViewById(R.id.check_reservation_detail_checkin_day)
        this.mHotelCheckinDate = mView!!.findViewById(R.id.check_reservation_detail_checkin_date)
        this.mHotelCheckinTime = mView!!.findViewById(R.id.check_reservation_detail_checkin_time)
        this.mHotelCheckoutDay = mView!!.findViewById(R.id.check_reservation_detail_checkout_day)
        this.mHotelCheckoutDate = mView!!.findViewById(R.id.check_reservation_detail_checkout_date)
        this.mHotelCheckoutTime = mView!!.findViewById(R.id.check_reservation_detail_checkout_time)
        this.mHotelName = mView!!.findViewById(R.id.check_reservation_detail_hotel_name)
        this.mHotelAddress = mView!!.findViewById(R.id.check_reservation_detail_hotel_address)
        this.mHotelConformationNumber = mView!!.findViewById(R.id.check_reservation_detail_confirmation_number)
        this.mHotelDirectNumber = mView!!.findViewById(R.id.check_reservation_detail_hotel_direct_number)
        this.mHotelTollfreeNumber = mView!!.findViewById(R.id.check_reservation_worldwide_number)
        this.mNightsCount = mView!!.findViewById(R.id.check_reservation_number_night)
        this.mTextviewNightsNumber = mView!!.findViewById(R.id.check_reservation_number_night_text)
        this.mTextviewRoomsNumber = mView!!.findViewById(R.id.check_reservation_number_room)
        this.mTextRoomsNumber = mView!!.findViewById(R.id.check_reservation_number_room_text)
        this.mRoomGuestCount = mView!!.findViewById(R.id.check_reservation_number_guest)
        this.mTextGuestNumber = mView!!.findViewById(R.id.check_reservation_number_guest_text)

        this.mViewHotelInfo =
            mView!!.findViewById(R.id.check_reservation_detail_view_hotel_info)
        this.mViewHotelInfo
            ?.setOnClickListener(this@CheckReservationDetailFragment)

        this.mHotelDirectNumber
            ?.setOnClickListener { v ->
                val intent = Intent(Intent.ACTION_DIAL)
                // Reads the view's text at click time, so it dials whatever the view shows then.
                // ACTION_DIAL only opens the dialer and places no call.
                intent.data = Uri.parse("tel:" + mHotelDirectNumber?.text)
                startActivity(intent)
            }
        // Dials the number shown in the clicked view itself
        this.mHotelTollfreeNumber
            ?.setOnClickListener { v ->
                val intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse("tel:" + (v as TextView).text)
                v.context.startActivity(intent)
            }

        // The total and tax views below are looked up inside this layout only. If it is not found,
        // every one of them stays null and later calls on them are skipped by the ?. chains.
        this.mTotalAmountSummary = mView?.findViewById(R.id.total_reservation_layout_id)
        this.mRoomSummaryTotalCost = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_subtotal)
        this.mRoomSummaryTotalCurrency = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_subtotal_currency)
        this.mTotalRoomTaxes = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_taxes_subtotal)
        this.mTotalRoomTaxesCurrency = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_taxes_subtotal_currency)

        this.mProductsLayout = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_products_total_layout)
        this.mProductTotal = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_products_subtotal)
        this.mProductCurrency = mTotalAmountSummary?.findViewById(R.id.check_reservation_summary_products_subtotal_currency)

        this.mRoomItemParentView1 = mView!!.findViewById(R.id.room_detail_main_layout1)
        // Drops any children the inflated layout already has, so room rows are added to an empty
        // container.
        this.mRoomItemParentView1?.removeAllViews()

        mBackButton?.setOnClickListener { view ->
            val fm = getFragmentManager()

            // The count is read once before the loop. popBackStack only enqueues a pop, so this
            // posts one pop per entry and returns to the bottom of the back stack.
            for (i in 0 until fm !!.backStackEntryCount) {
                fm.popBackStack()
            }
        }

        this.mBookAnotherStay = mView?.findViewById(R.id.check_reservation_detail_book_another_stay)
        this.mBookAnotherStay?.setOnClickListener(this@CheckReservationDetailFragment)

        this.mCancellationDateLayout = mView!!.findViewById(R.id.cancellation_date_layout_id)
        // Starts the cancellation date container empty, the same as the room container above.
        this.mCancellationDateLayout?.removeAllViews()
    }

    /**
     * Dispatches by view id. The else branches of both cases show a generic error when there is no
     * resort to build a URL from.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.check_reservation_detail_book_another_stay -> {
                LoadingIndicator.instance.showLoading()

                if ((mResortSummary != null) && (mResortSummary?.getResort() != null)) {
                    // The looked-up template is filled with the resort value, so the template must
                    // hold exactly one matching format placeholder.
                    var destinationUrl =
                        String.format(StringLookup.lookup("18580"), mResortSummary?.getResort())

                    val hotelWebview: WebViewFragment = WebViewFragment.newInstance(
                        destinationUrl,
                        StringLookup.lookup("18581"),
                        StringLookup.lookup("18582"),
                        false,
                        true
                    )

                    // The child manager places the web view inside this fragment's own container.
                    // Its back stack entry lets Back return to these details.
                    val mFragmentManager = childFragmentManager
                    val mFragmentTransaction = mFragmentManager.beginTransaction()

                    mFragmentTransaction.replace(R.id.check_reservation_detail_container, hotelWebview)
                    mFragmentTransaction.addToBackStack(null)
                    mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    mFragmentTransaction.commit()
                    // commit() is asynchronous, so the indicator is hidden before the web view is
                    // attached.
                    LoadingIndicator.instance.hideLoading()
                } else {
                    AppSettings.showAlertDialog(this, getString(R.string.error), getString(R.string.oops_error))
                    LoadingIndicator.instance.hideLoading()
                }
            }

            R.id.check_reservation_detail_view_hotel_info -> {
                LoadingIndicator.instance.showLoading()
                var destinationUrl = ""

                if ((mResortSummary != null) && (mResortSummary?.getResort() != null)) {
                    destinationUrl = String.format(
                        StringLookup.lookup("18577"),
                        mResortSummary?.getResort()
                    )

                    val showMapFragment =
                        WebViewFragment.newInstance(
                            destinationUrl,
                            StringLookup.lookup("18578"),
                            StringLookup.lookup("18579"),
                            false,
                            true
                        )

                    // Unlike book another stay, this screen is shown through LoadingIndicator
                    // rather than this fragment's child manager.
                    LoadingIndicator.instance.replaceFragment(showMapFragment)
                    LoadingIndicator.instance.hideLoading()
                } else {
                    AppSettings.showAlertDialog(this, getString(R.string.error), getString(R.string.oops_error))
                    LoadingIndicator.instance.hideLoading()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        var bundle = getArguments()

        if (bundle != null) {
            // Missing keys fall back to the Bundle defaults: 0L, null, null and 0, the same values
            // the fields start with.
            this.mConfNumber = bundle.getLong(StringLookup.lookup("18584"))
            this.mPaymentType = bundle.getString(StringLookup.lookup("18585"))
            this.mResortName = bundle.getString(StringLookup.lookup("18586"))
            this.mReservationType = bundle.getInt(StringLookup.lookup("18587"))
        } else {
            // With no arguments, only an error is logged. The fields keep their defaults and the
            // screen is still built.
            Log.e(StringLookup.lookup("18588"), StringLookup.lookup("18589"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mView = inflater.inflate(R.layout.check_reservation_detail_view_fragment, container, false)

        mContext = getActivity()
        // initiateFragment dereferences mView with !!, so it has to run after inflation. The two
        // calls after it run only once the views have been looked up.
        initiateFragment()
        resetData()
        getReservation()

        return mView
    }

    override fun onResume() {
        super.onResume()
    }
}
