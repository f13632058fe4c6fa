/*
 * Turns resort data fetched over Retrofit into LiveData for a resort screen: name, logo URL,
 * one-line address, phone number and an ordered map of policy titles to policy text.
 * getResortDataFromAPI stores a successful summary body in mResortSummary and calls
 * loadResortSummary, which turns it into the display fields. getResortAttributes compares the
 * current locale language with a fixed value to pick one of two services, and each reply is turned
 * into a fresh LinkedHashMap posted to mPolicyMap. Values are posted with setValue, so the
 * callbacks must run on the main thread.
 */
package com.hotel.app.viewmodel

import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.util.Objects
import com.app.build.MainApplication
import app.build.R
import app.booking.model2.ResortInfo
import app.booking.model2.HotelPropertyInfo
import app.booking.model2.PolicyHolder
import app.network.api.BookingApiFactory
import app.network.api.SiwayApiClient as PolicyApiClient
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.common3.ReflectUtils
import app.strings.StringDecoder

class ResortViewModel : ViewModel() {
    /**
     * Sent as is, even when null, by the public-service branch of getResortAttributes; the
     * parameter of getResortDataFromAPI has the same name and does not assign this field.
     */
    var mResortID: String? = null
    /**
     * Starts as an empty LinkedHashMap so observers see no policies before a reply; each
     * successful reply replaces the whole map rather than merging into it.
     */
    var mPolicyMap: MutableLiveData<Map<String, String>> = MutableLiveData(LinkedHashMap())

    /**
     * Set only from a successful summary response body, and may be set to null by one;
     * loadResortSummary reads it.
     */
    private var mResortSummary: ResortInfo? = null
    var mHotelAddress: MutableLiveData<String> = MutableLiveData()
    var mHotelDirectNumber: MutableLiveData<String> = MutableLiveData()
    var mHotelName: MutableLiveData<String> = MutableLiveData()
    var mHotelImageURL: MutableLiveData<String> = MutableLiveData()

    /**
     * Does nothing until a summary has been stored; otherwise it rewrites all four display
     * LiveData values from that one summary.
     */
    fun loadResortSummary() {
        if (mResortSummary == null) return
        val summary = mResortSummary ?: return

        val address1 = summary.address1
        val postalCode = summary.postalCode
        val country = summary.country
        var shortPostalCode = postalCode

        // Keep only the part of the postal code before the dash
        if (postalCode != null && postalCode.contains(StringDecoder.decode("6iD9"))) {
            // Cuts at the first '-', so "12345-6789" becomes "12345". Skipped when postalCode is
            // null.
            shortPostalCode = postalCode.substring(0, postalCode.indexOf('-'))
        }

        mHotelName.value = summary.name
        mHotelImageURL.value = getBrandLogoUrl(summary.resortCategory)

        val city = summary.city
        val stateCode = summary.stateCode
        val stateCodeValue = summary.stateCode

        // Two decoded separators: the inner one joins city, state code and postal code, and the
        // outer one separates the street, that group and the country.
        val innerSeparator = StringDecoder.decode("6iD4")
        val outerSeparator = StringDecoder.decode("6iD3")

        mHotelAddress.value = if (stateCodeValue != null && stateCodeValue.length > 0) {
            address1 + outerSeparator + city + innerSeparator + stateCode + innerSeparator + shortPostalCode + outerSeparator + country
        } else
            address1 + outerSeparator + city + innerSeparator + shortPostalCode + outerSeparator + country

        mHotelDirectNumber.setValue(summary.phoneNumber)
    }

    fun getResortDataFromAPI(mResortID: String?) {
        val service = BookingApiFactory.getApiService(MainApplication.context)
        // Throws NullPointerException if the factory returns no service, before any progress
        // indicator is started.
        val apiService = Objects.requireNonNull(service)!!

        val languageCode = HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
        val call: Call<ResortInfo?> = apiService.getResortSummary(mResortID, languageCode)!!

        // Progress starts before enqueue and both callbacks stop it, so the indicator ends whether
        // the request succeeds, fails or returns an error status.
        val requestURL = call.request().url.toString()
        MainActivity.startProgress(requestURL)

        call.enqueue(object : retrofit2.Callback<ResortInfo?> {
            override fun onResponse(call: Call<ResortInfo?>, response: Response<ResortInfo?>) {
                MainActivity.stopProgress()
                // Non-2xx responses leave mResortSummary and every LiveData value unchanged.
                if (response.isSuccessful) {
                    mResortSummary = response.body()
                    if (mResortSummary != null) {
                        loadResortSummary()
                    }
                    // The list is empty when the body is null, has no extraFees or has an empty
                    // fee map.
                    val list = buildExtraFeeList(response.body())
                    if (list.isEmpty()) {
                        loadResortSummary()
                    }
                }
            }

            // On network failure only the indicator is stopped; earlier display values stay as
            // they were.
            override fun onFailure(call: Call<ResortInfo?>, t: Throwable) {
                MainActivity.stopProgress()
            }
        })
    }

    /**
     * Public entry point that only delegates to the private loader below.
     */
    fun getresortAttributes() {
        getResortAttributes()
    }

    private fun getResortAttributes() {

        val context = MainApplication.context
        // Decoded constant compared with the stored locale language; the comparison alone decides
        // which service and response type is used.
        val targetLanguage = StringDecoder.decode("6iDM")

        val matchesLanguage = ReflectUtils
            .objectsEqual(MainApplication.localeLanguageModule.retrieve(), targetLanguage)

        if (matchesLanguage) {
            // Throws if MainApplication.context is null; this request carries only a language code
            // and no resort ID.
            val policyService = PolicyApiClient.getApiService(context!!)
            val policyCall = policyService?.getResortAttributes(
                langCode = HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
            )
            policyCall?.enqueue(object : Callback<PolicyHolder?> {
                override fun onResponse(call: Call<PolicyHolder?>, response: Response<PolicyHolder?>) {
                    val policyHolder = response.body()
                    // Built fresh for each reply, so entries from an earlier reply never carry
                    // over.
                    val map: MutableMap<String, String> = LinkedHashMap()
                    if (response.isSuccessful && response.body() != null) {

                        if (policyHolder != null) {
                            val policies = policyHolder.policies

                            val petPolicy = policies.petPolicy
                            if (petPolicy != null) {
                                // Keys are localized titles, and insertion order is display order:
                                // pet policy before child policy; a null field adds no entry.
                                map[ContextCompat.getString(context, R.string.pet_policy_end_colon)] = petPolicy
                            }

                            val childPolicy = policies.childPolicy
                            if (childPolicy != null) {
                                map[ContextCompat.getString(context, R.string.child_policy_end_colon)] = childPolicy
                            }
                        }
                        mPolicyMap.setValue(map)

                    }
                    // Called on every response, including unsuccessful ones that do not touch
                    // mPolicyMap.
                    MainActivity.stopProgress()
                }

                override fun onFailure(call: Call<PolicyHolder?>, t: Throwable) {
                    MainActivity.stopProgress()
                }
            })
        } else {
            // The public service takes mResortID and the mapped language code and answers with a
            // HotelPropertyInfo.
            val bookingService = BookingApiFactory.getPublicApiService(context)
            val call: Call<HotelPropertyInfo?>? = bookingService?.getResortAttributes(
                mResortID, HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
            )

            call?.enqueue(object : Callback<HotelPropertyInfo?> {
                override fun onResponse(call: Call<HotelPropertyInfo?>, response: Response<HotelPropertyInfo?>) {
                    if (response.isSuccessful && response.body() != null) {
                        val eo = response.body()
                        val map: MutableMap<String, String> = LinkedHashMap()

                        // Records whether the amenity list carried the smoking code, so the
                        // default text below is added only when it did not.
                        var hasSmkPolicy = false

                        // Reads only the first searchable-amenity group. Both parking codes write
                        // the same title key, so if both appear, the one later in the list wins.
                        eo?.getPropertySearchableAmenity()?.firstOrNull()?.attributeList?.forEach {
                            when (it.attributeValueCode) {
                                StringDecoder.decode("6ic") -> {
                                    map[context.getString(R.string.smoking_policy_title)] =
                                        context.getString(R.string.smoking_policy)
                                    hasSmkPolicy = true
                                }

                                StringDecoder.decode("6iL") -> {
                                    map[context.getString(R.string.parking_policy_title)] =
                                        context.getString(R.string.free_parking_policy)
                                }

                                StringDecoder.decode("6id") -> {
                                    map[context.getString(R.string.parking_policy_title)] =
                                        context.getString(R.string.parking_fee_per_night)
                                }
                            }
                        }
                        // Fall back to the default smoking policy when none was returned
                        if (!hasSmkPolicy)
                        {
                            // Makes sure a smoking entry is always present in this branch's map.
                            map[context.getString(R.string.smoking_policy_title)] =
                                context.getString(R.string.default_smoking_policy)
                        }

                        // Used as the text for any matched attribute whose specificValue is null.
                        val defaultValue = StringDecoder.decode("6ib")

                        // Only the first child-policy group is read, and its first attribute whose
                        // code matches, ignoring case, supplies the text.
                        eo?.childPolicy?.firstOrNull()?.let {
                            val tempList =
                                it.attributeList?.filter {it.attributeValueCode.equals(StringDecoder.decode("6iY"), true) }
                            if (tempList?.firstOrNull() != null) {
                                map[context.getString(R.string.child_policy_end_colon)] = tempList.firstOrNull()?.specificValue ?: defaultValue
                            }
                        }

                        // Every matching facility attribute writes the same pet key, so the last
                        // match in the list wins.
                        eo?.getFacility()?.firstOrNull()?.let {
                            it.attributeList?.forEach {
                                if(it.attributeValueCode.equals(StringDecoder.decode("6iG"), true))
                                {
                                    map[context.getString(R.string.pet_policy_end_colon)] = it.specificValue ?: defaultValue
                                }
                            }
                        }

                        eo?.getPolicy()?.firstOrNull()?.let {
                            it.attributeList?.forEach {
                                // Unlike the case-insensitive checks above, this when matches
                                // codes exactly, case included.
                                when (it.attributeValueCode) {
                                    StringDecoder.decode("6il") -> {
                                        map[context.getString(R.string.changing_your_stay_policy_title)] =
                                            it.specificValue ?: defaultValue
                                    }

                                    StringDecoder.decode("6i2") -> {
                                        map[context.getString(R.string.registration_policy_title)] =
                                            it.specificValue ?: defaultValue
                                    }

                                    StringDecoder.decode("6i5") -> {
                                        map[context.getString(R.string.other_policies_title)] =
                                            it.specificValue ?: defaultValue
                                    }
                                }
                            }
                        }

                        mPolicyMap.setValue(map)
                    }
                }

                // A failure is only logged; no progress call is made and mPolicyMap keeps its
                // previous value.
                override fun onFailure(call: Call<HotelPropertyInfo?>, t: Throwable) {
                    Log.d(StringDecoder.decode("6iE"), StringDecoder.decode("6ig"), t)
                }
            })

        }
    }

    /**
     * Returns at most one string, built from the resort value, the first currency key and the
     * app's language code.
     */
    private fun buildExtraFeeList(resortSummary: ResortInfo?): ArrayList<String> {
        val extraFeesList = ArrayList<String>()
        if (resortSummary == null || resortSummary.extraFees == null) {
            return extraFeesList
        }
        val fees = resortSummary.extraFees  ?: return extraFeesList
        if (fees.isNotEmpty()) {
            val mResortName = resortSummary.resort
            // Only the first key in the map's iteration order is used; other currencies are
            // ignored.
            val mCurrencyCode = fees.keys.iterator().next()

            val leftValue = StringDecoder.decode("6iDD")
            val rightValue = StringDecoder.decode("6iDU")

            // Both branches build the same shape and differ only in the leading decoded prefix.
            val useFirstPath = ReflectUtils
                .objectsEqual(leftValue, rightValue)

            // Shape: prefix + resort + separator + currency code + separator + language code.
            val path: String = if (useFirstPath) StringDecoder.decode("6iDs") + mResortName + StringDecoder.decode("6iD7") + mCurrencyCode + StringDecoder.decode("6iDu") + MainApplication.getLanguageCodeForGRS
            else StringDecoder.decode("6iDm") + mResortName + StringDecoder.decode("6iD7") + mCurrencyCode + StringDecoder.decode("6iDu") + MainApplication.getLanguageCodeForGRS
            extraFeesList.add(path)
        }
        return extraFeesList
    }


    /**
     * Never returns null: a known brand gives a fixed prefix plus that brand's horizontal logo
     * image, and an unknown or null brand, or a missing URL table, gives a fixed fallback; the !!
     * is reached only after containsKey succeeds.
     */
    private fun getBrandLogoUrl(brandName: String?): String {
        val brandImageUrls = MainApplication.brandImageUrls
        return if (brandImageUrls != null && brandImageUrls.containsKey(brandName)) StringDecoder.decode("6iqt") + brandImageUrls[brandName]!!.horizontalLogoImage else StringDecoder.decode("6iqj")
    }
}
