/*
 * Turns JSON array text into SpecialOffer objects, keeping only entries whose DOT_COM field text
 * contains "true". The key names are decoded on each call. Required fields are copied for every
 * kept entry, and optional ones only when present.
 */
package app.network.api

import android.content.Context
import zenneVo.ylQYa4.bgYAQ5.gVSKj3.specialoffer.SpecialOffer
import org.json.JSONArray
import org.json.JSONException
import app.strings.StringDecoder

object SpecialOfferParser {
    private var mContext: Context? = null

    @JvmStatic
    fun parseSpecialOffers(response: String?): List<SpecialOffer?>? {
        val TC: String = StringDecoder.decode("6Ai")
        val EARN_CATEGORY: String = StringDecoder.decode("6A1")
        val REGISTER_CATEGORY: String = StringDecoder.decode("6AX")
        var specialOffers: ArrayList<SpecialOffer?>? = null
        val REGISTRATION_DATE: String = StringDecoder.decode("6Ak")
        val DOT_COM: String = StringDecoder.decode("6Az")
        try {
            val jsonResponse = JSONArray(response)
            specialOffers = ArrayList()
            for (j in 0..<jsonResponse.length()) {
                val specialOffer = SpecialOffer()
                // getJSONObject throws if an element is not an object, which also ends parsing.
                val childSpecialOffer = jsonResponse.getJSONObject(j)
                if (childSpecialOffer.has(DOT_COM)) {
                    val dotCom = childSpecialOffer.getString(DOT_COM)
                    // getString turns a JSON boolean true into "true", so both true and "true"
                    // pass this substring test; entries without the key or failing the test are
                    // dropped.
                    if (dotCom.contains("true")) {
                        specialOffer.specialOfferDotCom = dotCom
                        // These getString calls throw when a key is missing, so every kept entry
                        // must carry all of these fields.
                        specialOffer.specialOfferId = childSpecialOffer.getString("promoId")
                        specialOffer.specialOfferTitle = childSpecialOffer.getString("promoTitle")
                        specialOffer.specialOfferPromoCode =
                            childSpecialOffer.getString("promoCode")
                        specialOffer.specialOfferDescription =
                            childSpecialOffer.getString("description")
                        specialOffer.specialOfferStartDate = childSpecialOffer.getString("startDate")
                        specialOffer.specialOfferEndDate = childSpecialOffer.getString("endDate")
                        specialOffer.specialOfferProcessThroughDate =
                            childSpecialOffer.getString("processThroughDate")
                        specialOffer.specialOfferRegistrationRequired =
                            childSpecialOffer.getString(
                                "registrationRequired"
                            )
                        if (childSpecialOffer.has(REGISTRATION_DATE)) {
                            specialOffer.specialOfferRegisterDate =
                                childSpecialOffer.getString(REGISTRATION_DATE)
                        }
                        if (childSpecialOffer.has(REGISTER_CATEGORY)) {
                            specialOffer.specialOfferRegisterCategory =
                                childSpecialOffer.getString(REGISTER_CATEGORY)
                        }
                        if (childSpecialOffer.has(EARN_CATEGORY)) {
                            specialOffer.specialOfferEarnCategory =
                                childSpecialOffer.getString(EARN_CATEGORY)
                        }
                        // The terms text always gets a value: a fixed placeholder when the key is
                        // absent.
                        if (childSpecialOffer.has(TC)) {
                            specialOffer.specialOfferTermsConditions = childSpecialOffer.getString(TC)
                        } else {
                            specialOffer.specialOfferTermsConditions = "No Terms & Condition Available"
                        }
                        specialOffers.add(specialOffer)
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return specialOffers
    }
}
