package app.mobile.core.network.auth

import android.content.Context
import app.address.ProfileSummary
import app.common.core.data.model.Member
import app.network.api.SpecialOfferParser
import com.google.gson.Gson
import com.google.gson.JsonParseException
import zenneVo.ylQYa4.bgYAQ5.gVSKj3.specialoffer.SpecialOffer

/**
 * Reads the member service's answers for the older screens.
 */
object MemberDataParser {

    /** The profile answer as a Member (membership id and points); null when it is no profile. */
    @JvmStatic
    fun parse(json: String, context: Context?): Any? {
        val profile = try {
            Gson().fromJson(json, ProfileSummary::class.java)
        } catch (e: JsonParseException) {
            null
        } ?: return null
        return Member().apply {
            membershipID = profile.userProfile?.membershipId
            pointsBalance = profile.pointsBalance?.toIntOrNull() ?: 0
        }
    }

    @JvmStatic
    fun parseSpecialOffers(response: String?): List<SpecialOffer?>? = SpecialOfferParser.parseSpecialOffers(response)
}
