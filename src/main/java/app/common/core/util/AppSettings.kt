package app.common.core.util

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.auth.crypto.CredentialCipher
import app.auth.refresh.HotelDateFormatter
import app.auth.refresh.HotelUtils
import app.booking.model2.ResortInfo
import app.common.core.AppContext
import app.common.core.data.model.Member
import app.navigation.dialogs.MainActivity
import com.app.build.MainApplication
import org.json.JSONArray
import org.json.JSONObject
import stringguard.runtime.StringLookup

/**
 * Settings helpers of the older screens; most of them are the app's HotelUtils under their older
 * names.
 */
object AppSettings {

    @JvmStatic
    fun toApiLanguage(languageCode: String): String = HotelUtils.mapLanguageCode(languageCode)

    @JvmStatic
    fun formatLanguage(languageCode: String): String = HotelUtils.mapLanguageCode(languageCode)

    @JvmStatic
    fun showAlertDialog(fragment: Fragment, title: String?, message: String?) =
        HotelUtils.showErrorDialog(fragment, title, message)

    @JvmStatic
    fun showAlertDialog(fragmentManager: FragmentManager?, title: String?, message: String?) =
        HotelUtils.showErrorDialog(fragmentManager, title, message)

    @JvmStatic
    fun getDateFormatConfig(): HotelDateFormatter? = HotelUtils.dateUtils

    @JvmStatic
    fun dateFormatConfig(): HotelDateFormatter? = HotelUtils.dateUtils

    @JvmStatic
    fun getCurrencySymbol(currencyCode: String): String = HotelUtils.mapCurrencyCode(currencyCode)

    @JvmStatic
    fun getMapQuery(resort: ResortInfo): String =
        HotelUtils.buildMapUri(resort.getLatitude().toString(), resort.getLongitude().toString())

    @JvmStatic
    fun isCallSupported(context: Context): Boolean = HotelUtils.hasActivityForIntent(context)

    @JvmStatic
    fun formatName(name: String): String = HotelUtils.sanitizeHotelName(name)

    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean = HotelUtils.isNetworkAvailable(context)

    /** Signs the user out locally: stored user data and session state are cleared. */
    @JvmStatic
    fun clearSettings() = HotelUtils.clearUserData()

    /** Stored credentials are kept encrypted; these read them back. */
    @JvmStatic
    fun decrypt(value: String): String? = CredentialCipher().decrypt(value)

    @JvmStatic
    fun decode(value: String?): String? = value?.let { CredentialCipher().decrypt(it) }

    @JvmStatic
    fun saveCredentials(userName: String?, password: String?) {
        if (userName != null && password != null) {
            HotelUtils.saveBiometricCredentials(userName, password)
        }
    }

    @JvmStatic
    fun sanitize(value: String?): String? = value?.trim()

    @JvmStatic
    fun saveMember(member: Member) {
        AppContext.member = member
    }

    /** The app that started the host activity, if Android tells it. */
    @JvmStatic
    fun getReferrer(): String? = MainActivity.sContext?.referrer?.host

    @JvmStatic
    fun trackEvent(event: String) {
        MainApplication.applicationModule.firebaseRepository.sendLog(Log.INFO, event)
    }

    private var winterStart: String? = null
    private var winterEnd: String? = null

    /** No winter season is configured unless one is set: both ends are null then. */
    @JvmStatic
    fun winterSeasonStart(): String? = winterStart

    @JvmStatic
    fun winterSeasonEnd(): String? = winterEnd

    /**
     * The fee responses hold one block per language (keys as CheckReservationDetailFragment's
     * parseData reads them): the first one's paragraph becomes the resort's description.
     */
    @JvmStatic
    fun setResortDescription(responses: List<JSONObject>, resort: ResortInfo) {
        val paragraph = languageBlock(responses[0])?.optJSONArray(StringLookup.get("18496"))
        resort.description = sentences(paragraph).joinToString(" ")
    }

    /** The second response's footnotes become the resort fee footnotes. */
    @JvmStatic
    fun setResortDisclosures(responses: List<JSONObject>, resort: ResortInfo) {
        val footnotes = languageBlock(responses[1])?.optJSONArray(StringLookup.get("18493"))
        resort.setResortFeeFootnote(sentences(footnotes))
    }

    private fun languageBlock(response: JSONObject): JSONObject? =
        response.optJSONObject(MainApplication.getLanguageCodeForGRS)

    private fun sentences(array: JSONArray?): List<String> =
        (0 until (array?.length() ?: 0)).map { array!!.getString(it) }
}
