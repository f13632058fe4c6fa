package com.calritia.android.fragments

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.common.core.AppContext
import app.common.core.models.payment.LegPaymentDetail
import app.common.core.models.resort.RateDetailsByLeg
import app.common.core.models.resort.ReservationLeg
import app.common.core.models.resort.ResortSummary
import app.common.core.network.service.ApiServiceFactory2
import app.common.core.ui.LoadingIndicator
import app.common.core.util.AppSettings
import android.util.Log as Logger
import com.calritia.android.R
import com.squareup.picasso.Picasso
import java.util.Date
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import stringguard.runtime.StringLookup

// used for showing the confirmation Details

/**
 * A simple [Fragment] subclass.
 *
 */
class CheckReservationDetailFragment : Fragment(), View.OnClickListener {

    private var mResortSummary:  ResortSummary? = null
    private var mContext: Context? = null
    private   var mConfNumber:  Long = 0
    private   var mReservationType:  Int = 0
    private   var mCurrencySymbol:  String? = null
    private   var mTotalRoomTaxesDouble:  Double = 0.0
    private   var mReservationLegPaymentDetails: MutableMap<Int, LegPaymentDetail>   = HashMap<Int, LegPaymentDetail>()
    private var mHotelBrandImage: ImageView? = null
     private  var mHotelConformationNumber: TextView? = null
     private   var mHotelName: TextView? = null
     private  var mHotelAddress: TextView? = null
     private  var mHotelDirectNumber: TextView? = null
     private   var mRoomItemParentView1: LinearLayout? = null
     private   var   mDetailList:  MutableList<ReservationLeg>?   = mutableListOf<ReservationLeg>()
     private   var   mRateDetailsByLegs:  MutableList<RateDetailsByLeg>?   = mutableListOf<RateDetailsByLeg>()
     private   var mResortID:  String? = null

    private fun getResortDataFromAPI(resortId:  String) {
        val loResortCall:  Call<ResortSummary>?
        loResortCall = Objects.requireNonNull<ApiServiceFactory2.ApiService>(
            ApiServiceFactory2.getApiService(
                requireActivity()
            )
        )
            ?.getResortSummary(resortId, AppSettings.toApiLanguage(AppContext.session.languageCode))
        loResortCall!!.enqueue(object : Callback<ResortSummary> {
            override fun onResponse(
                call: Call<ResortSummary>,
                response: Response<ResortSummary>
            ) {
                // The response can arrive after the fragment is detached, and returning here keeps
                // it from touching views or calling requireActivity() on a fragment that is no
                // longer attached.
                if (isDetached) {
                    return
                }
                if (response.isSuccessful) {
                    mResortSummary = response.body()
                    if (mResortSummary == null) {
                        loadResortSummary()
                        checkAllDataCompleted()
                    }

                    val urls: List<String>? = getURLsForResortFees(response.body())

                    // With no fee URL there is nothing more to fetch, so the summary is shown at
                    // once and the fee step is skipped.
                    if (urls == null || urls.isEmpty()) { //no API call, move forward
                        loadResortSummary()
                        checkAllDataCompleted()
                        return
                    }

                    val urlArray = urls.toTypedArray()
                    Log.d(TAG, StringLookup.lookup("17959") + urlArray)

                    // The fee JSON is fetched on the IO dispatcher. Its results are applied on
                    // Main because they change the summary and the views.
                    CoroutineScope(Dispatchers.IO + getCoroutineExceptionHandler()).launch {
                        val jsonResponse = FeesJSONFetcher().fetchJSON(urlArray)

                        withContext(Dispatchers.Main) {
                            // at this point, the first json response is back

                            AppSettings.setResortDescription(jsonResponse, mResortSummary!!)
                            // any more responses?
                            if (jsonResponse.size > 1) {
                                // The first response fills the description. Disclosures are read
                                // only when more than one response came back.
                                AppSettings.setResortDisclosures(jsonResponse, mResortSummary!!)
                            }

                            // The summary is drawn only after the fee data has been merged into
                            // it, so the description and disclosures appear with the rest.
                            loadResortSummary()
                            checkAllDataCompleted()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ResortSummary>, t: Throwable) {}
        })
    }
    private fun getResortRatesDetailsByLeg() {
        val loRatesDetailsCall:  Call<List<RateDetailsByLeg>>?
        loRatesDetailsCall = ApiServiceFactory2.findApiService(mContext!!)
            ?.getResortRatePerLeg(mResortID, AppSettings.toApiLanguage(AppContext.session.languageCode))
        loRatesDetailsCall?.enqueue(object : Callback<List<RateDetailsByLeg>> {
            override fun onResponse(
                call: Call<List<RateDetailsByLeg>>,
                response: Response<List<RateDetailsByLeg>>
            ) {
                if (response.isSuccessful && response.body() != null) {
                    // On an unsuccessful response or an empty body, the previous list is kept.
                    mRateDetailsByLegs = response.body() as MutableList<RateDetailsByLeg>
                }
                // This runs for every HTTP response, successful or not, so a rejected rates
                // request still counts towards completion.
                checkAllDataCompleted()
            }

            override fun onFailure(call: Call<List<RateDetailsByLeg>>, t: Throwable) {
                Logger.d(TAG, t.message)
            }
        })
    }

    /**
     * Builds the URLs used to fetch the resort fee details.
     * @param resortSummary The resort whose extra fees are requested.
     * @return A list holding one URL, or an empty list when the resort has no extra fees.
     */
    private fun getURLsForResortFees(resortSummary: ResortSummary?): ArrayList<String> {
        // A null summary or a summary without extra fees gives an empty list, which the caller
        // treats as "no fee request".
        val feeURLs = ArrayList<String>()
        if (resortSummary == null) {
            return feeURLs
        }

        if (resortSummary.extraFees != null && !resortSummary.extraFees!!.isEmpty()) {
            val resort = resortSummary.resort
            // Only the first key of extraFees is used, so at most one URL is ever built.
            val key = resortSummary.extraFees!!.keys.iterator().next() as String
            val hostSuffix = "." + StringLookup.lookup("18468")
            feeURLs.add(
                StringLookup.lookup("18469") + hostSuffix +
                        StringLookup.lookup("18470") + resort +
                        StringLookup.lookup("18471") + key + StringLookup.lookup("18472") +
                        AppContext.session.getLanguageCodeForGRS
            )
        }

        return feeURLs
    }

    // Opens the resort's location in the maps app.
    private fun openHotelDirections(view: View) {
        if (mResortSummary != null) {
            val mapQuery = AppSettings.getMapQuery(mResortSummary!!)
            val uri = Uri.parse(StringLookup.lookup("18474") + mapQuery)
            val intent = Intent(StringLookup.lookup("18475"), uri)
            intent.component = ComponentName(StringLookup.lookup("18476"), StringLookup.lookup("18477"))
            // The intent names an explicit component, so it resolves only when that app is
            // installed. Checking first avoids an ActivityNotFoundException.
            if (intent.resolveActivity(requireActivity().packageManager) != null) {
                startActivity(intent)
            }
        }
    }

    // Dials the hotel's direct number when the device can place calls.
    private fun callHotel(view: View) {
        val phoneNumber = mHotelDirectNumber?.text.toString()
        if (phoneNumber != null) {
            // On devices that cannot place calls, a toast is shown instead of starting the dial
            // intent.
            if (AppSettings.isCallSupported(requireActivity())) {
                val uri = Uri.parse(
                    StringLookup.lookup("18480") +
                            phoneNumber.replace(StringLookup.lookup("18481"), StringLookup.lookup("18482"))
                )
                startActivity(Intent(StringLookup.lookup("18483"), uri))
            } else {
                Toast.makeText(mContext, R.string.call_not_supported, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun openWebPage(view: View) {
        val fragment = WebViewFragment.newInstance(
            StringLookup.lookup("18484"),
            StringLookup.lookup("18485"),
            StringLookup.lookup("18486"),
            false,
            true
        )
        LoadingIndicator.instance.replaceFragment(fragment)
    }

    private fun onBackClicked(view: View) {
        // This fades the tapped view from 30% to full opacity over 4000 ms. The back-stack pop
        // below does not wait for it.
        val animation: Animation = AlphaAnimation(0.3f, 1.0f)
        animation.duration = 4000L
        view.startAnimation(animation)
        if (activity != null && requireActivity().supportFragmentManager != null) {
            // The pop runs synchronously, so the previous fragment is back before this method
            // returns.
            requireActivity().supportFragmentManager.popBackStackImmediate()
        }
    }

    // A leg counts as cancelled by the hotel when it was cancelled after its cancel-by date.
    private fun isCancelledByHotel(leg: ReservationLeg): Boolean {
        // All four conditions must hold: a cancellation date, a cancel-by date, a non-empty
        // cancellation number, and a cancellation strictly later than the cancel-by date. A
        // cancellation on the exact cancel-by instant does not count.
        val cancellationDate: Date? = if (leg.roomCancellationDate != null) {
            getLegCancellationDate(leg.roomCancellationDate)
        } else {
            null
        }
        var cancelByDate: Date? = null
        if (leg.reservationPolicies != null && leg.reservationPolicies!!.cancelByDate != null) {
            cancelByDate = getLegCancelByDate(leg.reservationPolicies!!.cancelByDate)
        }
        val hasCancellationNo = leg.roomCancellationNo != null && !leg.roomCancellationNo!!.isEmpty()
        return cancellationDate != null && cancelByDate != null && hasCancellationNo && cancellationDate > cancelByDate
    }

    private fun isLegNSMK(roomCategory: String, legNumber: Int): Boolean {
        // The first rate entry whose roomCategory matches, ignoring case, decides the result.
        // Later entries are ignored, and no match gives false.
        for (rateDetails in mRateDetailsByLegs!!) {
            val categoryId = rateDetails?.id
            if (roomCategory.equals(categoryId!!.roomCategory, ignoreCase = true)) {
                return rateDetails.roomDescriptionQualifier.containsKey(StringLookup.lookup("18488"))
            }
        }
        return false
    }

    private fun loadConfData() {
        // Rows from an earlier load are removed so that reloading does not duplicate them.
        mRoomItemParentView1!!.removeAllViews()
        mReservationLegPaymentDetails = sortByKeys(mReservationLegPaymentDetails)
        // [0] is a lookup by key, not by position. A payment detail stored under key 0 must exist,
        // and its currency is used for the whole confirmation.
        mCurrencySymbol = mReservationLegPaymentDetails[0]!!.roomCurrency
        LoadingIndicator.instance.showProgress()
        getDetailsData()
        // The tax total is reset before the per-leg loop so that each load starts from zero.
        mTotalRoomTaxesDouble = 0.0
        for (i in 0 until mDetailList!!.size) {
            populateRoomItem(mDetailList!![i].legNumber)
        }
        updateReservationData()
        if (mReservationType == 3) {
            updateCancelledDate()
        }
        LoadingIndicator.instance.hideProgress()
    }

    private fun loadResortSummary() {
        val brandImageURL: String? = getBrandImageURl(mResortSummary!!.resortCategory)

        // A null or empty brand URL falls back to the default header drawable.
        if (brandImageURL == null || brandImageURL.isEmpty()) {
            Picasso.with(mContext).load(R.drawable.navbar_default_header).into(mHotelBrandImage)
        } else {

            Picasso.with(mContext).load(brandImageURL).into(mHotelBrandImage)
        }

        mHotelConformationNumber!!.text = mConfNumber.toString()

        mResortSummary?.apply{
            if (name != null)
                mHotelName!!.text = name
            else
                mHotelName!!.text = AppSettings.formatName(name!!)

            var postCodeFilter: String?
            if (postalCode!!.contains(StringLookup.lookup("18489"))) {
                // This keeps the text before the first hyphen, so "12345-6789" becomes "12345".
                postCodeFilter = postalCode!!.substring(0, postalCode!!.indexOf('-'))
            } else {
                postCodeFilter = postalCode
            }
            val separator = StringLookup.lookup("18491")
            mHotelAddress!!.text = "$address1$separator$city$separator$stateCode$separator$postCodeFilter${StringLookup.lookup("18492")}$country"
            mHotelDirectNumber!!.text = phoneNumber
        }
    }

}
