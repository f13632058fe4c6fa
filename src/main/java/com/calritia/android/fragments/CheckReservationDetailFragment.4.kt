package com.calritia.android.fragments

import android.content.Context
import android.text.Html
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.calritia.android.R
import shared.core.common.util.DateFormatConfig
import app.common.core.util.AppSettings
import app.common.core.AppContext
import shared.core.common.model.reservation.ResortSummary
import shared.core.common.model.reservation.FeeDetail
import shared.core.common.model.reservation.ReservationLeg
import stringguard.runtime.StringLookup
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.text.ParseException
import org.json.JSONException
import org.json.JSONObject

class CheckReservationDetailFragment : Fragment(), View.OnClickListener {
    /**
     * Exposed as a plain field so Java callers can set it directly.
     */
    @JvmField
    var mResortSummary: ResortSummary? = null
    /**
     * Must be assigned before populateRoomItem runs, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    private var mDetailList: List<ReservationLeg>? = ArrayList()

    private var mRoomItemParentView1: LinearLayout? = null

    companion object {

        private val TAG = "CheckReservationDetail"
    }

    /**
     * Returns null when the response is unusable: the key checked first is present, or resort ID,
     * language block or fee amount is missing, or the fee equals the excluded value. Returns an
     * empty list if a JSON error occurs later, and otherwise a list of one entry.
     */
    fun parseData(jsonResponse: JSONObject): ArrayList<FeeDetail>? {
        val KEY_FOOTNOTES = StringLookup.get("18493")
        val KEY_INFO = StringLookup.get("18494")
        val KEY_RESORT_ID = StringLookup.get("18495")
        val KEY_PARAGRAPH = StringLookup.get("18496")
        val KEY_FEE_AMOUNT = StringLookup.get("18497")
        val PARSE_ERROR_MESSAGE = StringLookup.get("18498")

        val FeeDetailsArray = ArrayList<FeeDetail>()

        var jsonResponse = jsonResponse
        Log.d(StringLookup.get("18499"), jsonResponse.toString())
        // If re-decoding fails, the error is logged and the original object is parsed unchanged.
        try {
            // Re-decodes the response bytes as UTF-8.
            jsonResponse = JSONObject(jsonResponse.toString().toByteArray(Charset.forName(StringLookup.get("18501"))).toString(StandardCharsets.UTF_8))
        } catch (e: UnsupportedEncodingException) {
            Log.e(TAG, PARSE_ERROR_MESSAGE, e)
        } catch (e: JSONException) {
            Log.e(TAG, PARSE_ERROR_MESSAGE, e)
        }

        var languageCode = AppContext.getLanguageCodeForGRS
        try {
            if (!jsonResponse.isNull(StringLookup.get("18505"))) {
                return null
            }
            // One language code is swapped for another before it is used as the key of the
            // language block.
            if (languageCode == StringLookup.get("18506")) {
                languageCode = StringLookup.get("18507")
            }
            if (jsonResponse.isNull(KEY_RESORT_ID) || jsonResponse.isNull(languageCode) || jsonResponse.isNull(KEY_FEE_AMOUNT) || jsonResponse.getString(KEY_FEE_AMOUNT) == StringLookup.get("18508")) {
                return null
            }
            val parseObject = jsonResponse.getJSONObject(languageCode)
            if (parseObject.isNull(KEY_PARAGRAPH)) {
                return null
            }
            val details = FeeDetail()
            details.resortID = jsonResponse.getString(KEY_RESORT_ID)
            details.code = jsonResponse.getString(StringLookup.get("18510"))
            // getDouble also accepts numeric strings; a non-numeric value throws JSONException,
            // which is caught below, leaving the list empty.
            details.feeAmount = jsonResponse.getDouble(KEY_FEE_AMOUNT)
            if (parseObject.isNull(KEY_INFO).not()) {
                val infoMessage = (parseObject.get(KEY_INFO) as JSONObject).getJSONArray(StringLookup.get("18512"))
                for (ci in 0 until infoMessage.length()) {
                    details.infoSentences.plus(infoMessage.getString(ci))
                }
            }
            if (parseObject.isNull(KEY_FOOTNOTES).not()) {
                val footNotes = parseObject.getJSONArray(KEY_FOOTNOTES)
                for (ci in 0 until footNotes.length()) {
                    details.footnotes.plus(footNotes.getString(ci))
                }
            }
            if (parseObject.isNull(KEY_PARAGRAPH).not()) {
                val paragraphMessage = parseObject.getJSONArray(KEY_PARAGRAPH)
                for (ci in 0 until paragraphMessage.length()) {
                    details.paragraphSentences.plus(paragraphMessage.getString(ci))
                }
            }
            FeeDetailsArray.add(details)

        } catch (e: JSONException) {
            Log.e(TAG, PARSE_ERROR_MESSAGE, e)
        }
        return FeeDetailsArray
    }

    /**
     * roomNumberInCrs is 1-based: room 1 reads mDetailList[0]. A null list or an out-of-range
     * number throws.
     */
    private fun populateRoomItem(roomNumberInCrs: Int) {
        val singleRoomRow = View.inflate(mContext, R.layout.room_detail_layout, null)
        val count = mDetailList!![roomNumberInCrs - 1].numAdult + mDetailList!![roomNumberInCrs - 1].numChild
        // Zero or one guest gets the singular label. For example, 1 adult and 0 children is 1, so
        // it is singular; 2 adults and 1 child is 3, so it is plural.
        if (count < 2) {
            val numberOfGuest: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_guest_text) as TextView
            numberOfGuest.text = this.getString(R.string.bottom_bar_guest)
        } else {
            val numberOfGuest: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_guest_text) as TextView
            numberOfGuest.text = this.getString(R.string.bottom_bar_guests)
        }
        val numberOfGuest: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_number_guest) as TextView
        numberOfGuest.text = count.toString()
        val roomNumber: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_room_number) as TextView
        roomNumber.text = roomNumberInCrs.toString()
        val specialRate: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_room_rate_type_1) as TextView
        specialRate.text = mDetailList!![roomNumberInCrs - 1].ratePlan!!.shortDescription

        // The row is filled completely before it is attached to the parent, so it is added once
        // with every field set.
        setRoomTypeAndImages(roomNumberInCrs, singleRoomRow)
        populateRoomTax(roomNumberInCrs, singleRoomRow)
        populateRoomRates(roomNumberInCrs, singleRoomRow)
        populateRoomPolicies(roomNumberInCrs, singleRoomRow)

        mRoomItemParentView1!!.addView(singleRoomRow)
    }

    private fun populateRoomPolicies(roomNumberInCrs: Int, singleRoomRow: View) {
        val depositPolicy: TextView = singleRoomRow.findViewById<View>(R.id.room_detail_deposit_policy) as TextView
        depositPolicy.text = mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.depositPolicyDesc

        val childPolicy: TextView = singleRoomRow.findViewById<View>(R.id.room_detail_child_policy) as TextView
        childPolicy.text = mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.childPolicyDesc

        // The status comparison ignores case; 0 means an exact match.
        val statusCompare = mDetailList!![roomNumberInCrs - 1].roomResvStatus!!.compareTo(StringLookup.get("18517"), true)
        val PARSE_ERROR_MESSAGE = StringLookup.get("18518")
        if (statusCompare != 0) {
            try {
                DateFormatConfig.isCancelable(AppSettings.getDateFormatConfig()!!.mLongYearDateTimeOffsetFormat.parse(mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.cancelByDate))
            } catch (e: ParseException) {
                Log.e(TAG, PARSE_ERROR_MESSAGE, e)
            }

        }

        val cancellationPolicyText: String
        if (mDetailList!![roomNumberInCrs - 1].reservationPolicies != null) {
            // The first element is reformatted as the date part of the policy text below.
            val cancelByDateTime = mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.cancelByDate!!.split(StringLookup.get("18519")).toTypedArray()
            // An unparseable cancel-by date counts as cancelable, so the text with a time and date
            // is shown.
            val cancelable: Boolean = try {
                DateFormatConfig.isCancelable(AppSettings.getDateFormatConfig()!!.mCancelationDateFormat.parse(mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.cancelByDate))
            } catch (e: ParseException) {
                Log.e(TAG, PARSE_ERROR_MESSAGE, e)
                true
            }

            if (!cancelable) {
                cancellationPolicyText = resources.getString(R.string.review_reservation_cancellation_policy_non_cancelable_text)
            } else {
                // The time is shown in the resort's time zone, so mResortSummary must be set
                // before this runs.
                val cancelByTime = DateFormatConfig.reformatDateInTimeZone(mDetailList!![roomNumberInCrs - 1].reservationPolicies!!.cancelByDate, AppSettings.getDateFormatConfig()!!.mCancelationDateFormat, AppSettings.getDateFormatConfig()!!.mTimeOnlyFormat, mResortSummary!!.timeZone)
                val cancelByDate = DateFormatConfig.reformatDate(cancelByDateTime[0], AppSettings.getDateFormatConfig()!!.mHotelReviewYearMonthDayFormat, AppSettings.getDateFormatConfig()!!.mHotelReviewFullMonthDayYearFormat)
                cancellationPolicyText = resources.getString(R.string.review_reservation_cancellation_policy_text, cancelByTime, cancelByDate)
            }
        } else {
            cancellationPolicyText = StringLookup.get("18523")
        }
        val LABEL_CANCELLATION_POLICY_TXT: TextView = singleRoomRow.findViewById<View>(R.id.check_reservation_detail_cancellation_policy_text) as TextView
        // The policy string is parsed as HTML, so markup in the resource is rendered rather than
        // shown literally.
        LABEL_CANCELLATION_POLICY_TXT.text = Html.fromHtml(cancellationPolicyText)

    }
}
