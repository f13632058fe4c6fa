/*
 * Builds the web-page Uri values the app opens. Most methods parse a base address read from remote
 * config under SIWAY_WEB_BASE_URL, replace its path with a decoded or precomputed path, and
 * usually append one fixed decoded query pair. The two search builders, getStayAtHotelAgainUrl and
 * getSearchUrlString, instead copy each non-null HotelSearch field into its own query parameter
 * and fill in missing check-in and check-out dates from the clock. Path constants are decoded
 * once, when the object is first touched. Several of them embed a language code captured at that
 * same moment, so the order of the properties at the bottom of the object matters.
 */
package app.grs.urls

import android.net.Uri
import com.app.build.MainApplication
import app.core.build.model.HotelSearch
import app.config.EndpointKey
import app.services.RemoteConfigManager
import app.strings.StringDecoder
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * A singleton whose only state is the vals initialized in its body. Each method reads those vals
 * and the remote base address, and each call builds and returns a new Uri.
 */
object SiwayUrlProvider : UrlProvider {

    private val CANARY_BASE_URL = StringDecoder.decode("6YqK")

    /**
     * The base address is fetched from remote config on every call and never cached here, so a
     * changed config value is used by the next Uri built. Uri.parse does not validate, so a
     * malformed config value still produces a Uri instead of throwing.
     */
    override fun getCustomerServiceUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6Yqi"))
            .appendQueryParameter(StringDecoder.decode("6Yq1"), StringDecoder.decode("6YqX"))
            .build()

    override fun getCustomerServicePasswordHelpUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6Yqx"))
            .appendQueryParameter(StringDecoder.decode("6YqA"), StringDecoder.decode("6YqP"))
            .build()

    override fun getOffersUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6YDg"))
            .appendQueryParameter(StringDecoder.decode("6YDF"), StringDecoder.decode("6YDH"))
            .build()

    override fun getSpecialOffersUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6YDt"))
            .appendQueryParameter(StringDecoder.decode("6YDj"), StringDecoder.decode("6YUM"))
            .build()

    override fun getTermsOfUseUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6YUd"))
            .appendQueryParameter(StringDecoder.decode("6YUL"), StringDecoder.decode("6YUc"))
            .build()

    /**
     * Unlike the builders above, the path comes from a localized constant built at object
     * initialization rather than a literal decoded on each call.
     */
    override fun getGiftCardsUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(SIWAY_GIFT_CARD_URL)
            .appendQueryParameter(StringDecoder.decode("6YDs"), StringDecoder.decode("6YDm"))
            .build()

    override fun getDonateTodayUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(SIWAY_DONATE_TODAY_URL)
            .appendQueryParameter(StringDecoder.decode("6YDM"), StringDecoder.decode("6YD6"))
            .build()

    override fun getDonateTodayThankYouUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(SIWAY_DONATE_TODAY_THANK_YOU_URL)
            .appendQueryParameter(StringDecoder.decode("6Yqv"), StringDecoder.decode("6Yqt"))
            .build()

    /**
     * The base comes from GRS_BASE_URL rather than the SIWAY key. The whole path is whatever the
     * caller passes, and no query is added.
     */
    override fun getAwardProgressTermsOfUseUrl(dynamicUrl: String?): Uri =
        Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.GRS_BASE_URL))
            .buildUpon()
            .path(dynamicUrl)
            .build()

    /**
     * The base here is a decoded literal, not remote config. resort is substituted into the
     * decoded pattern by String.format, which uses the default locale.
     */
    override fun getHotelCompendiumUrl(resort: String?): Uri =
        Uri.parse(StringDecoder.decode("6YDJ"))
            .buildUpon()
            .path(String.format(StringDecoder.decode("6YDa"), resort))
            .build()

    /**
     * The caller's string is parsed as it is, with no base address or parameters added.
     */
    override fun getGuestRegistrationUrl(dynamicUrl: String): Uri = Uri.parse(dynamicUrl)

    /**
     * Starts from the remote base plus a localized, resort-specific path. It then appends one
     * parameter per non-null search field, in the fixed order written here, so that order is also
     * the order of the resulting query string.
     */
    override fun getStayAtHotelAgainUrl(resort: String?, searchQuery: HotelSearch, isLastViewHotel: Boolean): Uri {
        val url = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
        // resort is filled into SIWAY_STAY_AT_HOTEL_AGAIN by String.format, so that pattern must
        // keep its placeholder.
        url.path(String.format(SIWAY_STAY_AT_HOTEL_AGAIN, resort))
        searchQuery.searchAddress?.let {
            // appendQueryParameter adds a parameter and never replaces one. Each field therefore
            // appears at most once only because each is appended in exactly one place.
            url.appendQueryParameter(StringDecoder.decode("6YUu"), it)
        }
        searchQuery.brand?.let {
            url.appendQueryParameter(StringDecoder.decode("6YU7"), it)
        }
        // falls back to today's date when no check-in date is set
        searchQuery.checkIn?.let {
            val date = it.format(SIWAY_DATE_FORMAT)
            url.appendQueryParameter(StringDecoder.decode("6YUs"), date)
        } ?: appendCheckInDate(url)
        // falls back to tomorrow's date when no check-out date is set
        searchQuery.checkOut?.let {
            val date = it.format(SIWAY_DATE_FORMAT)
            url.appendQueryParameter(StringDecoder.decode("6YUm"), date)
        } ?: appendCheckOutDate(url)
        // Both suffixes are decoded once per call. Each is reused for the per-room keys below and,
        // on its own, as the key for the total count.
        val childrenKey = StringDecoder.decode("6YU9")
        val adultsKey = StringDecoder.decode("6YUK")
        // For a map entry 1 with 2 adults and 1 child, this appends prefix+"1"+adultsKey=2 and
        // prefix+"1"+childrenKey=1. A null room value turns into the text "null" through Kotlin's
        // nullable toString. The map's iteration order decides the order of these parameters.
        searchQuery.roomsMap?.forEach {
            val roomKeyPrefix = StringDecoder.decode("6YU4")
            url.appendQueryParameter("$roomKeyPrefix${it.key}$adultsKey", it.value?.adults.toString())
            url.appendQueryParameter("$roomKeyPrefix${it.key}$childrenKey", it.value?.children.toString())
        }
        searchQuery.corpId?.let {
            url.appendQueryParameter(StringDecoder.decode("6YU3"), it)
        }
        searchQuery.rooms?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUJ"), it)
        }
        searchQuery.adults?.let {
            // The total adults count uses the bare adultsKey, the same suffix that every per-room
            // key ends with.
            url.appendQueryParameter(adultsKey, it)
        }
        searchQuery.children?.let {
            url.appendQueryParameter(childrenKey, it)
        }
        searchQuery.promoCode?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUa"), it)
        }
        searchQuery.rateCode?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUo"), it)
        }
        searchQuery.days?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUV"), it)
        }
        searchQuery.length?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUf"), it)
        }
        searchQuery.currency?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUI"), it)
        }
        searchQuery.sortBy?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUZ"), it)
        }
        searchQuery.view?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUN"), it)
        }
        searchQuery.amenities?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUh"), it)
        }
        searchQuery.distance?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUT"), it)
        }
        searchQuery.awardCat?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUy"), it)
        }
        searchQuery.pointRange?.let {
            url.appendQueryParameter(StringDecoder.decode("6YUQ"), it)
        }
        // This fixed pair is appended last on every call, whatever the search holds.
        url.appendQueryParameter(StringDecoder.decode("6YUr"), StringDecoder.decode("6YUW"))

        return url.build()
    }

    /**
     * Formats tomorrow from LocalDateTime.now(), which uses the system default time zone, with the
     * same formatter used for supplied dates.
     */
    private fun appendCheckOutDate(url: Uri.Builder) {
        val date = LocalDateTime.now().plusDays(1).format(SIWAY_DATE_FORMAT)
        url.appendQueryParameter(StringDecoder.decode("6YqG"), date)
    }

    /**
     * Formats the current date with SIWAY_DATE_FORMAT and appends it. It is called only when the
     * search has no check-in.
     */
    private fun appendCheckInDate(url: Uri.Builder) {
        val date = LocalDateTime.now().format(SIWAY_DATE_FORMAT)
        url.appendQueryParameter(StringDecoder.decode("6YqY"), date)
    }

    /**
     * Follows the same steps as getStayAtHotelAgainUrl but with its own decoded keys and the
     * SIWAY_SEARCH_URL path. It computes the date fallbacks inline with run, and it has no
     * promo-code or rate-code parameters.
     */
    override fun getSearchUrlString(searchQuery: HotelSearch): Uri {
        val url = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
        url.path(SIWAY_SEARCH_URL)
        searchQuery.searchAddress?.let {
            url.appendQueryParameter(StringDecoder.decode("6YD5"), it)
        }
        searchQuery.brand?.let {
            url.appendQueryParameter(StringDecoder.decode("6YDe"), it)
        }
        // falls back to today's date when no check-in date is set
        val checkInKey = StringDecoder.decode("6YDC")
        searchQuery.checkIn?.let {
            val date = it.format(SIWAY_DATE_FORMAT)
            url.appendQueryParameter(checkInKey, date)
        } ?: run {
            // This runs only when checkIn is null, because the let block above always yields the
            // non-null builder.
            url.appendQueryParameter(checkInKey, LocalDateTime.now().format(SIWAY_DATE_FORMAT))
        }
        // falls back to tomorrow's date when no check-out date is set
        val checkOutKey = StringDecoder.decode("6YDS")
        searchQuery.checkOut?.let {
            val date = it.format(SIWAY_DATE_FORMAT)
            url.appendQueryParameter(checkOutKey, date)
        } ?: run {
            // As in the other builder, tomorrow is computed from the clock and ignores any
            // supplied checkIn.
            url.appendQueryParameter(checkOutKey, LocalDateTime.now().plusDays(1).format(SIWAY_DATE_FORMAT))
        }
        val childrenKey = StringDecoder.decode("6YDx")
        val adultsKey = StringDecoder.decode("6YDA")
        // These per-room keys carry no prefix. Map key 2 with 3 adults becomes "2"+adultsKey=3,
        // next to the total under the bare adultsKey.
        searchQuery.roomsMap?.forEach {
            url.appendQueryParameter("${it.key}$adultsKey", it.value?.adults.toString())
            url.appendQueryParameter("${it.key}$childrenKey", it.value?.children.toString())
        }
        searchQuery.corpId?.let {
            url.appendQueryParameter(StringDecoder.decode("6YDP"), it)
        }
        searchQuery.rooms?.let {
            url.appendQueryParameter(StringDecoder.decode("6YDp"), it)
        }
        searchQuery.adults?.let {
            url.appendQueryParameter(adultsKey, it)
        }
        searchQuery.children?.let {
            url.appendQueryParameter(childrenKey, it)
        }
        searchQuery.days?.let {
            url.appendQueryParameter(StringDecoder.decode("6YDi"), it)
        }
        searchQuery.length?.let {
            url.appendQueryParameter(StringDecoder.decode("6YD1"), it)
        }
        searchQuery.currency?.let {
            url.appendQueryParameter(StringDecoder.decode("6YDX"), it)
        }
        searchQuery.sortBy?.let {
            url.appendQueryParameter(StringDecoder.decode("6YDk"), it)
        }
        searchQuery.view?.let {
            url.appendQueryParameter(StringDecoder.decode("6YDz"), it)
        }
        searchQuery.amenities?.let {
            url.appendQueryParameter(StringDecoder.decode("6YD0"), it)
        }
        searchQuery.distance?.let {
            url.appendQueryParameter(StringDecoder.decode("6YDO"), it)
        }
        searchQuery.awardCat?.let {
            url.appendQueryParameter(StringDecoder.decode("6YDR"), it)
        }
        searchQuery.pointRange?.let {
            url.appendQueryParameter(StringDecoder.decode("6YDn"), it)
        }
        // The fixed trailing pair is always added after every optional field.
        url.appendQueryParameter(StringDecoder.decode("6YD8"), StringDecoder.decode("6YDB")).build()

        return url.build()
    }

    /**
     * This is the only base-address builder here that appends no query parameter.
     */
    override fun getPrivacyPolicyUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6YDL"))
            .build()

    override fun getRedeemPointsUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6YDb"))
            .appendQueryParameter(StringDecoder.decode("6YDY"), StringDecoder.decode("6YDG"))
            .build()

    override fun getMessageCenterUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(SIWAY_MESSAGE_CENTER_URL)
            .appendQueryParameter(StringDecoder.decode("6YDT"), StringDecoder.decode("6YDy"))
            .build()

    override fun getDigitalWalletUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(GRS_DIGITAL_WALLET_URL)
            .appendQueryParameter(StringDecoder.decode("6Yqn"), StringDecoder.decode("6Yq8"))
            .build()

    override fun getDeleteAccountUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6Yqz"))
            .appendQueryParameter(StringDecoder.decode("6Yq0"), StringDecoder.decode("6YqO"))
            .build()

    override fun getEditProfileUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6YDD"))
            .appendQueryParameter(StringDecoder.decode("6YDU"), StringDecoder.decode("6YDu"))
            .build()

    override fun getTaxesAndFeesUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6YUE"))
            .appendQueryParameter(StringDecoder.decode("6YUg"), StringDecoder.decode("6YUF"))
            .build()

    override fun getCreateAccountUrl(): Uri = Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(StringDecoder.decode("6Yq5"))
            .appendQueryParameter(StringDecoder.decode("6Yqe"), StringDecoder.decode("6YqC"))
            .build()

    /**
     * resort is formatted into the localized modify-room pattern. uuid is passed as the value of
     * the single query parameter without any check.
     */
    override fun getModifyRoomUrl(resort: String?, uuid: String?): Uri =
        Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(String.format(SIWAY_MODIFY_ROOM, resort))
            .apply {
                appendQueryParameter(StringDecoder.decode("6YDW"), uuid)
            }
            .build()

    /**
     * resort is formatted into the localized details pattern, followed by one fixed pair.
     */
    override fun getHotelDetailsUrl(resort: String?): Uri =
        Uri.parse(RemoteConfigManager.get().appConfig.getString(EndpointKey.SIWAY_WEB_BASE_URL))
            .buildUpon()
            .path(String.format(SIWAY_VIEW_HOTEL_DETAILS, resort))
            .appendQueryParameter(StringDecoder.decode("6YDZ"), StringDecoder.decode("6YDN"))
            .build()

    private val HOTEL_COMPENDIUM_URL = StringDecoder.decode("6Yq4")

    private val SIWAY_EDIT_PROFILE_URL = StringDecoder.decode("6Yqa")

    private val SIWAY_CUSTOMER_SERVICE_URL = StringDecoder.decode("6Yq3")

    private val SIWAY_OFFERS_URL = StringDecoder.decode("6YqV")

    private val SIWAY_SPECIAL_OFFERS_URL = StringDecoder.decode("6YqZ")

    private val SIWAY_REDEEM_POINTS_URL = StringDecoder.decode("6YqI")

    private val SIWAY_PRIVACY_POLICY_URL = StringDecoder.decode("6Yqf")

    private val SIWAY_TERMS_OF_USE_URL = StringDecoder.decode("6Yqh")

    private val SIWAY_DELETE_ACCOUNT_URL = StringDecoder.decode("6YqJ")

    private val SIWAY_JOIN_NOW_URL = StringDecoder.decode("6Yqo")

    private val SIWAY_TAXES_AND_FEES = StringDecoder.decode("6YqN")

    private val SSOB_PARAM = StringDecoder.decode("6Yqy")
    private val SSOB_MOBILE_VALUE = StringDecoder.decode("6YqT")

    /**
     * Built once and shared by every call. DateTimeFormatter is immutable, so concurrent use is
     * fine, and supplied dates and fallback dates always get the same layout.
     */
    private val SIWAY_DATE_FORMAT = DateTimeFormatter.ofPattern(StringDecoder.decode("6YqQ"))

    /**
     * Read once, when the object is initialized, so a language change later in the process does
     * not change the paths built from it. It must stay above the properties that use it, because
     * Kotlin runs object initializers top to bottom.
     */
    private val localization = MainApplication.getLanguageCodeForGRS

    /**
     * The search path starts directly with the language code, without the decoded leading segment
     * used by the patterns below.
     */
    private val SIWAY_SEARCH_URL = localization + StringDecoder.decode("6Yqr")

    /**
     * Each pattern joins a shared decoded leading segment, the language code and a page segment.
     * The details, stay-again and modify-room patterns are later completed with resort through
     * String.format.
     */
    private val SIWAY_VIEW_HOTEL_DETAILS = StringDecoder.decode("6YqW") + localization + StringDecoder.decode("6Yqw")
    private val SIWAY_STAY_AT_HOTEL_AGAIN = StringDecoder.decode("6YqW") + localization + StringDecoder.decode("6YqE")
    private val SIWAY_MODIFY_ROOM = StringDecoder.decode("6YqW") + localization + StringDecoder.decode("6Yqg")

    private val SIWAY_GIFT_CARD_URL = StringDecoder.decode("6YqW") + localization + StringDecoder.decode("6YqF")

    private val SIWAY_DONATE_TODAY_URL = StringDecoder.decode("6YqW") + localization + StringDecoder.decode("6YqH")

    private val SIWAY_DONATE_TODAY_THANK_YOU_URL =
        StringDecoder.decode("6YqW") + localization + StringDecoder.decode("6Yqd")

    private val SIWAY_MESSAGE_CENTER_URL = StringDecoder.decode("6YqW") + localization + StringDecoder.decode("6YqL")

    /**
     * The wallet path uses a different decoded leading segment from the other localized paths, but
     * the language code is placed the same way.
     */
    private val GRS_DIGITAL_WALLET_URL = StringDecoder.decode("6Yqc") + localization + StringDecoder.decode("6Yqb")
}
