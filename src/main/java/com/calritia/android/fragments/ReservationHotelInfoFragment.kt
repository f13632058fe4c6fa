/*
 * Shows a reservation's hotel details, either as hotel information with an expandable policies
 * section or as a contact view with a message, chosen by a detail type in the fragment arguments.
 * onCreate reads the arguments, onCreateView inflates the layout, wires the views and clicks, and
 * subscribes to the view model's live data, and onStart fetches the reservation. The first
 * itinerary entry of the response supplies the resort ID, which drives the view model's resort
 * requests. The observers then write the address, phone number and policy rows into the views.
 */
package com.calritia.android.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.transition.AutoTransition
import android.transition.TransitionManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.app.build.MainApplication
import app.navigation.dialogs.MainActivity
import app.booking.model2.Reservation2
import app.network.api.BookingApiFactory
import app.auth.refresh.HotelUtils
import com.hotel.app.viewmodel.ResortViewModel as ReservationViewModel
import com.calritia.android.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.strings.StringDecoder

class ReservationHotelInfoFragment : Fragment() {
    /**
     * Stays 0 when the fragment has no arguments; getReservation sends it as the reservation
     * identifier.
     */
    private var mConfNumber: Long = 0
    private var mButtonPolicies: ImageButton? = null
    private var mLayoutPolicies: LinearLayout? = null
    private var mHotelAddress: TextView? = null
    private var mView: View? = null
    private var mHotelDirectNumber: TextView? = null
    private var mResortID: String? = null
    private var mTitle: TextView? = null
    private var mBackButton: ImageButton? = null
    /**
     * Scoped to this fragment through viewModels(), so observers attached to viewLifecycleOwner
     * are removed with the view while the model's data stays.
     */
    private val mReservationViewModel: ReservationViewModel by viewModels()
    /**
     * These two flags are set in onCreate and read once in initiateFragment; without arguments the
     * policies stay shown and the contact message stays hidden.
     */
    private var mShowHotelPolicies = true
    private var mShowContactInfoMessage = false
    private var mToolbarTitle: String = StringDecoder.decode("65qC")
    private var mIsArchived: Boolean = false
    private var mHotelName : String? = null
    private var mHotelImageURL: String? = null

    companion object {
        @JvmField
        val TAG_CONF_NUMBER: String = StringDecoder.decode("65q2")
        @JvmField
        val DETAIL_TYPE: String = StringDecoder.decode("65qG")
        val TAG: String = StringDecoder.decode("65qe")
        @JvmField
        val IS_ARCHIVED: String = StringDecoder.decode("65ql")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mConfNumber = it.getLong(StringDecoder.decode("65q1"))
            val detailTypeKey = StringDecoder.decode("65qX")
            // Detail type 8 selects hotel-information mode: policies are shown and the title is
            // hotel_information. Any other value, including a missing key (getInt returns 0),
            // hides the policies and sets the contact title and message flag.
            mShowHotelPolicies = it.getInt(detailTypeKey) == 8
            mIsArchived = it.getBoolean(StringDecoder.decode("65qk"))
            mToolbarTitle = if (it.getInt(detailTypeKey) == 8)
                getString(R.string.hotel_information)
            else {
                mShowContactInfoMessage = true
                getString(R.string.contact_hotel)
            }
        }?: run {
            // Without arguments only an error is logged, and every field keeps its default.
            Log.e(StringDecoder.decode("65q0") ,StringDecoder.decode("65qO"))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mView = inflater.inflate(R.layout.reservation_hotel_info_fragment, container, false)
        mButtonPolicies = mView!!.findViewById(R.id.btnShowPolicies)
        mLayoutPolicies = mView!!.findViewById(R.id.idPolicyContainer)
        // initiateFragment must run before observeData, because the observers dereference the view
        // fields it assigns using !!.
        initiateFragment()

        observeData()

        return mView
    }

    private fun observeData() {
        mReservationViewModel.mHotelAddress.observe(viewLifecycleOwner) {
            this@ReservationHotelInfoFragment.mHotelAddress!!.text = it
        }

        mReservationViewModel.mHotelDirectNumber.observe(viewLifecycleOwner) {
            this@ReservationHotelInfoFragment.mHotelDirectNumber!!.text = it
        }

        // Clearing the container first means each new map replaces the previous policy rows
        // instead of appending to them. Each entry then adds its header row followed by its text
        // row.
        mReservationViewModel.mPolicyMap.observe(viewLifecycleOwner) { policyMap ->
            mLayoutPolicies?.removeAllViews()
            policyMap!!.forEach { (key, value) -> addPolicyViews(key, value) }
        }
        
        mReservationViewModel.mHotelName.observe(viewLifecycleOwner) { hotelName ->
            mHotelName = hotelName
        }
        
        mReservationViewModel.mHotelImageURL.observe(viewLifecycleOwner) { hotelImageURL ->
            mHotelImageURL = hotelImageURL
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this fragment requests the reservation again.
        getReservation()
    }

    private fun initiateFragment() {
        //The title text
        mTitle = mView!!.findViewById(R.id.textView)
        mTitle!!.text = mToolbarTitle


        //The page will show the back button. When this button is pressed, the user is taken to the previous page.
        mBackButton = mView!!.findViewById(R.id.check_reservation_detail_back_button)

        // Hiding lPolicyContainer removes the whole policy section. The expand button only toggles
        // the inner idPolicyContainer.
        if (!mShowHotelPolicies) {
            //Policies are not visible, so we remove it from the layout
            val policyContainer = mView!!.findViewById<View>(R.id.lPolicyContainer)
            policyContainer.visibility = View.GONE
        }
        if (mShowContactInfoMessage) {
            //Contact information text is displayed
            val emailContainer = mView!!.findViewById<View>(R.id.tvContactInfoMessage)
            emailContainer.visibility = View.VISIBLE
        }

        mHotelAddress = mView!!.findViewById(R.id.hotel_address)
        mHotelDirectNumber = mView!!.findViewById(R.id.check_reservation_detail_hotel_direct_number)
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        mHotelDirectNumber?.setOnClickListener {
            val dialUriPrefix = StringDecoder.decode("65qx")
            try {
                // Dashes are stripped, so "555-123-4567" becomes "5551234567" before it is
                // appended to the dial prefix.
                val msisdn = mHotelDirectNumber!!.text.toString().replace("-", "")
                val uri = Uri.parse(dialUriPrefix + msisdn)
                val callIntent = Intent(Intent.ACTION_DIAL, uri)
                startActivity(callIntent)
            } catch (e: Exception) {
                val data = mutableMapOf<String, Any?>()
                data[StringDecoder.decode("65qA")] = e.cause
                data[StringDecoder.decode("65qP")] = e.message
                MainApplication.loggingModule.error(TAG, StringDecoder.decode("65qp") , data)
            }
        }

        mBackButton?.setOnClickListener {
            findNavController().popBackStack()
        }

        // Toggles the policy list between GONE and VISIBLE and flips the arrow icon to match.
        // beginDelayedTransition on the root is called before the visibility change so the change
        // is animated.
        mButtonPolicies!!.setOnClickListener()
        {
            val transitionsContainer = mView!!.findViewById<ViewGroup>(R.id.vRoot)
            if (mLayoutPolicies!!.visibility == View.GONE) {
                TransitionManager.beginDelayedTransition(
                    transitionsContainer,
                    AutoTransition()
                )
                mLayoutPolicies!!.visibility = View.VISIBLE
                mButtonPolicies!!.setImageResource(R.drawable.ic_baseline_keyboard_arrow_up_24)
            } else {
                TransitionManager.beginDelayedTransition(
                    transitionsContainer,
                    AutoTransition()
                )
                mLayoutPolicies!!.visibility = View.GONE
                mButtonPolicies!!.setImageResource(R.drawable.ic_baseline_keyboard_arrow_down_24)
            }
        }
    }

    private fun getReservation() {
        // The service is built from the activity, so this requires the fragment to be attached
        // when onStart calls it.
        val reservationService : BookingApiFactory.BookingService? = BookingApiFactory.getApiService(requireActivity())
        val call = reservationService?.getReservation(
                mConfNumber.toString().toLong(),
                HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()),
                mIsArchived
        )

        // Starts the shared progress indicator, keyed by the request URL.
        MainActivity.startProgress(call!!.request().url.toString())
        call.enqueue(object : Callback<Reservation2?> {
            override fun onResponse(call: Call<Reservation2?>, response: Response<Reservation2?>) {
                if (response.isSuccessful && response.body() != null) {
                    // The resort ID comes from the first item of the first value list in the
                    // itinerary map. If any step is null or empty, mResortID keeps its previous
                    // value.
                    response.body()?.reservationItineraryDetailsMap?.values?.firstOrNull()?.firstOrNull()?.resort?.let {
                        mResortID = it
                    }

                    mResortID?.let {
                        mReservationViewModel.getResortDataFromAPI(it)
                    }
                    // Resort attributes, which feed the policy map, are requested only in
                    // hotel-information mode. The ID is copied into the view model first because
                    // getresortAttributes takes no argument.
                    if (mShowHotelPolicies) {
                        mReservationViewModel.mResortID = mResortID
                        mReservationViewModel.getresortAttributes()
                    }
                } else {
                    MainActivity.stopProgress()
                    // The dialog needs an attached host for getString and display, so it is
                    // skipped after the fragment has gone.
                    if (isAdded && !isDetached) {
                        HotelUtils.showErrorDialog(this@ReservationHotelInfoFragment,
                            getString(R.string.cancel_reservation),
                            getString(R.string.alert_message_invalid_conf_number))
                    }
                }
                // Runs after both successful and unsuccessful responses, but not after a network
                // failure.
                mReservationViewModel.loadResortSummary()
            }

            // A network failure stops the progress indicator and is logged here; no dialog is shown.
            override fun onFailure(call: Call<Reservation2?>, t: Throwable) {
                MainActivity.stopProgress()
                MainApplication.loggingModule.error(
                    TAG, call.request().url.encodedPath
                    + StringDecoder.decode("65TJ"),
                    mutableMapOf(
                        StringDecoder.decode("65Ta") to t.cause,
                        StringDecoder.decode("65To") to t.message
                    )
                )
            }
        })
    }

    /**
     * A null header or null text is skipped on its own, and nothing is added while the container
     * is null.
     */
    private fun addPolicyViews(policyHeader: String?, polyText: String?) {
        mLayoutPolicies?.let {
            policyHeader?.let { header ->
                val policyHeaderTextView = getPolicyHeaderTextView(context, header)
                it.addView(policyHeaderTextView)
            }

            polyText?.let { text ->
                val policyTextView = getPolicyTextView(context, text)
                it.addView(policyTextView)
            }
        }
    }

    /**
     * textSize set this way is read in scaled pixels, so 14f is 14sp.
     */
    private fun getPolicyTextView(context: Context?, polyText: String): TextView {
        var params: ViewGroup.LayoutParams?
        val infoTextView = TextView(context)
        infoTextView.text = polyText
        params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        infoTextView.layoutParams = params
        infoTextView.textSize = 14f
        return infoTextView
    }

    private fun getPolicyHeaderTextView(context: Context?, policyHeader: String): TextView {
        val infoTextView = TextView(context)
        infoTextView.text = policyHeader

        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The 38-pixel top margin separates each policy header from the block above it.
        params.setMargins(0, 38, 0, 0)

        infoTextView.layoutParams = params
        infoTextView.textSize = 14f
        infoTextView.setTypeface(null, Typeface.BOLD)
        // With a null context the header keeps the TextView's default color.
        if (context != null) {
            infoTextView.setTextColor(ContextCompat.getColor(context, R.color.black))
        }

        return infoTextView
    }
}
