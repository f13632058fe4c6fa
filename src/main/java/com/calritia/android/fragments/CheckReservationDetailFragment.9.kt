package com.calritia.android.fragments

import android.content.Context
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.RequestFuture
import com.android.volley.toolbox.Volley
import java.nio.charset.StandardCharsets
import java.io.UnsupportedEncodingException
import java.util.TreeMap
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import org.json.JSONException
import org.json.JSONObject
import app.shared.common.AppConfig
import app.shared.common.data.entities.IndexedItem
import app.shared.common.data.model.HotelFeeInfo
import stringguard.runtime.StringLookup as EncodedStrings

class CheckReservationDetailFragment : Fragment(), View.OnClickListener {
    private var mContext: Context? = null

    companion object {
        fun newInstance(reservationID: Int, promoID: Int, forcePoints: Boolean, propertyId: String?, referringCode: String?, corporateCode: String?, keep: Boolean): CheckReservationDetailFragment {
            val fragment = CheckReservationDetailFragment()

            val args = Bundle()
            // The Int id is widened to Long. This overload uses different argument keys from the
            // one below.
            args.putLong(EncodedStrings.decode("17899"), reservationID.toLong())
            args.putInt(EncodedStrings.decode("17900"), promoID)
            args.putBoolean(EncodedStrings.decode("17901"), forcePoints)
            args.putString(EncodedStrings.decode("17902"), propertyId)
            args.putString(EncodedStrings.decode("17903"), referringCode)
            args.putString(EncodedStrings.decode("17904"), corporateCode)
            args.putBoolean(EncodedStrings.decode("17905"), keep)
            fragment.setArguments(args)

            return fragment
        }

        @JvmStatic
        fun newInstance(reservationID: Long, promoID: Int, forcePoints: Boolean, referringCode: String?, corporateCode: String?, flow: Int): CheckReservationDetailFragment {
            val fragment = CheckReservationDetailFragment()

            val args = Bundle()
            args.putLong(EncodedStrings.decode("17906"), reservationID)
            args.putInt(EncodedStrings.decode("17907"), promoID)
            args.putBoolean(EncodedStrings.decode("17908"), forcePoints)
            args.putString(EncodedStrings.decode("17909"), referringCode)
            args.putString(EncodedStrings.decode("17910"), corporateCode)
            args.putInt(EncodedStrings.decode("17911"), flow)
            fragment.setArguments(args)

            return fragment
        }

        /**
         * Copies the entries into a TreeMap, so iteration follows ascending Int keys. A null map
         * throws NullPointerException.
         */
        fun sortByKeys(treeMap: MutableMap<Int, IndexedItem>?): MutableMap<Int, IndexedItem> {
            val sortedMap: MutableMap<Int, IndexedItem> = TreeMap()
            sortedMap.putAll(treeMap!!)

            return sortedMap
        }

        val TAG: String = CheckReservationDetailFragment::class.java.getSimpleName()
    }

    /**
     * Inner class, so onPostExecute can write into the fragment's summary and call its loaders.
     */
    private inner class AsyncTaskRunner(private val mContext: Context) :
        AsyncTask<String?, String?, String>() {
        private val resortFees = ArrayList<HotelFeeInfo>()
        private var mRequestQueue: RequestQueue? = null

        protected override fun onPreExecute() {
        }

        override fun doInBackground(vararg urls: String?): String {
            val LOG_PREFIX = EncodedStrings.decode("17876")
            val RESULT = EncodedStrings.decode("17878")

            mRequestQueue = Volley.newRequestQueue(mContext)
            // With no URLs the task is cancelled, so onCancelled runs instead of onPostExecute and
            // the summary is left unchanged.
            if (urls.size == 0) {
                cancel(true)
                return RESULT
            }
            for (url in urls) {
                val future = RequestFuture.newFuture<JSONObject>()
                // The future is both the response listener and the error listener, so get() either
                // returns the JSON or throws ExecutionException wrapping the Volley error.
                val request = object : JsonObjectRequest(Request.Method.GET, url, null, future, future) {}

                if (mRequestQueue != null) {
                    mRequestQueue!!.add(request)
                }

                try {
                    // Blocks this background thread for up to 10 seconds per URL. Any failure
                    // cancels the task, so onPostExecute never runs and all parsed fees are
                    // dropped, even though the loop still goes on to the remaining URLs.
                    val response = future.get(10, TimeUnit.SECONDS)
                    parseData(response)
                } catch (e: InterruptedException) {
                    Log.e(Companion.TAG, LOG_PREFIX, e)
                    cancel(true)
                    // Restores the interrupt flag that catching InterruptedException cleared, so
                    // code above this thread can still see the interruption.
                    Thread.currentThread().interrupt()
                } catch (e: ExecutionException) {
                    Log.e(Companion.TAG, LOG_PREFIX, e)
                    cancel(true)
                } catch (e: TimeoutException) {
                    Log.e(Companion.TAG, LOG_PREFIX, e)
                    cancel(true)
                }
            }
            return RESULT
        }

        protected override fun onProgressUpdate(vararg text: String?) {
        }

        protected override fun onPostExecute(result: String) {
            // Only the first parsed fee feeds the summary. mResortSummary must be non-null by now,
            // and feeAmount is always set by parseData.
            if (!resortFees.isEmpty()) {
                val summaryData = resortFees.get(0)

                mResortSummary!!.resortCode = summaryData.code
                mResortSummary!!.resortFee = summaryData.feeAmount!!
                mResortSummary!!.resortFeeTitle = summaryData.title
                mResortSummary!!.resortFeeInfoParagraph = summaryData.paragraphSentences
                mResortSummary!!.resortFeeInfoItems = summaryData.infoSentences
                mResortSummary!!.resortFeeFootnote = summaryData.footnotes

                loadResortSummary()
                checkAllDataCompleted()
            }
        }

        /**
         * Parses {HotelFeeInfo}
         */
        private fun parseData(response: JSONObject) {
            val KEY_FOOTNOTES = EncodedStrings.decode("17855")
            val KEY_SENTENCE_INFO = EncodedStrings.decode("17856")
            val KEY_FEE_RESORTID = EncodedStrings.decode("17857")
            val KEY_SENTENCE_PARAGRAPH = EncodedStrings.decode("17858")
            val KEY_FEE_AMOUNT = EncodedStrings.decode("17859")
            val LOG_PREFIX = EncodedStrings.decode("17860")

            var data = response

            Log.d(EncodedStrings.decode("17861"), data.toString())

            try {
                // Re-encodes the JSON text in the named charset and reads it back as UTF-8. If
                // either step fails, the original response object is kept.
                data = JSONObject(String(data.toString().toByteArray(charset(EncodedStrings.decode("17863"))), StandardCharsets.UTF_8))
            } catch (buge: UnsupportedEncodingException) {
                Log.e(Companion.TAG, LOG_PREFIX, buge)
            } catch (e: JSONException) {
                Log.e(Companion.TAG, LOG_PREFIX, e)
            }

            var languageCode = AppConfig.getLanguageCodeForGRS
            try {
                // A non-null value under this key ends parsing, so such a response adds no fee.
                if (!data.isNull(EncodedStrings.decode("17867"))) {
                    return
                }

                // One language code is swapped for another before it is used as a key in the
                // response.
                if (languageCode == EncodedStrings.decode("17868")) {
                    languageCode = EncodedStrings.decode("17869")
                }

                // A resort id, a language object and a fee amount are all required, and a fee
                // amount equal to this string also skips the response.
                if (data.isNull(KEY_FEE_RESORTID) ||
                    data.isNull(languageCode) ||
                    data.isNull(KEY_FEE_AMOUNT) ||
                    data.getString(KEY_FEE_AMOUNT) == EncodedStrings.decode("17870")
                ) return

                val detailObject = data.getJSONObject(languageCode)
                if (detailObject.isNull(KEY_SENTENCE_PARAGRAPH)) return

                val hotelFeeInfo = HotelFeeInfo()
                hotelFeeInfo.resortID = data.getString(KEY_FEE_RESORTID)
                hotelFeeInfo.code = data.getString(EncodedStrings.decode("17872"))
                hotelFeeInfo.feeAmount = data.getDouble(KEY_FEE_AMOUNT)

                if (!detailObject.isNull(KEY_SENTENCE_INFO)) {
                    val feeTitle = detailObject.get(KEY_SENTENCE_INFO)
                    val array = (feeTitle as JSONObject).getJSONArray(EncodedStrings.decode("17874"))
                    for (i in 0..<array.length()) {
                        hotelFeeInfo.infoSentences.plus(array.getString(i))
                    }
                }

                if (!detailObject.isNull(KEY_FOOTNOTES)) {
                    val array = detailObject.getJSONArray(KEY_FOOTNOTES)
                    for (i in 0..<array.length()) {
                        hotelFeeInfo.footnotes.plus(array.getString(i))
                    }
                }

                // Always true here, because a null paragraph already returned above.
                if (!detailObject.isNull(KEY_SENTENCE_PARAGRAPH)) {
                    val array = detailObject.getJSONArray(KEY_SENTENCE_PARAGRAPH)
                    for (i in 0..<array.length()) {
                        hotelFeeInfo.paragraphSentences.plus(array.getString(i))
                    }
                }

                resortFees.add(hotelFeeInfo)
            } catch (e: JSONException) {
                Log.e(Companion.TAG, LOG_PREFIX, e)
            }
        }
    }
}
