/*
 * Holds the shared keys, labels and numeric ids that the rest of the app reads. Numeric values are
 * compile-time constants, so they are copied into the code that uses them. Every string field is
 * instead computed at runtime by passing a short encoded argument to StringDecoder.decode when the
 * singleton is first initialized. The nested interfaces group related strings under companion
 * objects, so Java code reads them as static fields such as DeviceType.PHONE. Nothing here changes
 * after initialization, and callers only read the values.
 */
package app.auth.refresh

import app.strings.StringDecoder

object AppConstants {

    /**
     * Plain Int whose unit appears neither in the name nor in the code, so don't assume it matches
     * the millisecond value below.
     */
    const val NETWORK_TIMEOUT = 30
    /**
     * 20 * 1000L evaluates to 20000. The L suffix makes the result a Long, and the name marks it
     * as milliseconds, which is 20 seconds.
     */
    const val LATENCY_TIME_INTERVAL_IN_MILLI_SECONDS = 20 * 1000L

    /**
     * The decode arguments are opaque and only the field name hints at the resulting string, so a
     * mismatched argument still compiles without complaint.
     */
    @JvmField val GOOGLE_MAP_PACKAGE_NAME = StringDecoder.decode("6p6J")
    @JvmField val GOOGLE_MAP_ACTIVITY_NAME = StringDecoder.decode("6p63")

    @JvmField val PROMO_HEADING = StringDecoder.decode("6p6g")
    @JvmField val PROMO_DESCRIPTION = StringDecoder.decode("6p6E")
    @JvmField val PROMO_VALIDITY = StringDecoder.decode("6p6F")
    @JvmField val HELPER_TEXT_HEADING = StringDecoder.decode("6p6o")
    @JvmField val HELPER_TEXT_DESCRIPTION = StringDecoder.decode("6p6a")
    @JvmField val TAG_TITLE = StringDecoder.decode("6p6X")
    @JvmField val TAG_MESSAGE = StringDecoder.decode("6p6x")
    @JvmField val TAG_YES_LABEL = StringDecoder.decode("6p6z")
    @JvmField val TAG_NO_LABEL = StringDecoder.decode("6p6P")
    @JvmField val TAG_NO = StringDecoder.decode("6p6A")
    @JvmField val TAG_YES = StringDecoder.decode("6p6k")
    @JvmField val TAG_IS_THANKYOU = StringDecoder.decode("6p6S")

    @JvmField val TAG_ALERT_DIALOG = StringDecoder.decode("6p6C")
    @JvmField val DATA_DOG_FCM_LOG_TAG = StringDecoder.decode("6p6u")
    @JvmField val TAG_REQUEST_TYPE = StringDecoder.decode("6p61")
    @JvmField val MOBILE_KEY_PROVIDER_ONITY = StringDecoder.decode("6p6Z")

    @JvmField val SESSION_DATA = StringDecoder.decode("6p62")
    @JvmField val TAG_NUMBER = StringDecoder.decode("6p6p")
    @JvmField val SITE_KEY = StringDecoder.decode("6p65")
    @JvmField val COLON = StringDecoder.decode("6p6M")
    @JvmField val COMMA = StringDecoder.decode("6p66")
    @JvmField val NULL = StringDecoder.decode("6p6r")
    @JvmField val EMPTY = StringDecoder.decode("6p64")
    @JvmField val SPACE = StringDecoder.decode("6p6e")
    @JvmField val HOTEL_NAME = StringDecoder.decode("6p6f")
    @JvmField val CHAT_SCREEN = StringDecoder.decode("6pj")
    @JvmField val RESERVATIONS_SCREEN = StringDecoder.decode("6p6b")
    @JvmField val CREATE_NEW_USER = StringDecoder.decode("6p6D")
    @JvmField val RATE_CODE_CLC = StringDecoder.decode("6p6c")
    @JvmField val RATE_CODE_CL2 = StringDecoder.decode("6p6L")
    @JvmField val CURRENCY_CODE_USD = StringDecoder.decode("6p6U")
    @JvmField val DISCOUNT_BWR = StringDecoder.decode("6p6m")
    @JvmField val DISCOUNT_FX = StringDecoder.decode("6p69")
    @JvmField val DOLLAR_SYMBOL = StringDecoder.decode("6p6K")
    @JvmField val LIMIT_DESCRIPTION=StringDecoder.decode("6p6I")
    @JvmField val NON_SMOKING_CODE = StringDecoder.decode("6p6N")
    @JvmField val REST_CERT_FILE = StringDecoder.decode("6p6Y")
    @JvmField val REST_CERT_VALUE = StringDecoder.decode("6p6G")
    @JvmField val HOTEL_CATEGORY = StringDecoder.decode("6p6V")
    @JvmField val PAYMENT_TYPE = StringDecoder.decode("6p6W")
    @JvmField val NOTIFICATION_EVENT_TYPE = StringDecoder.decode("6p6T")
    @JvmField val NOTIFICATION_SCREEN_KEY=StringDecoder.decode("6p6Q")
    @JvmField val BEST_WESTERN_REWARDS_LOYALTY_LEVEL= StringDecoder.decode("6pi")
    @JvmField val BWR_BLUE_STRING= StringDecoder.decode("6pn")
    @JvmField val BWR_DIAMOND_SELECT_STRING= StringDecoder.decode("6p8")
    @JvmField val BWR_DIAMOND_STRING= StringDecoder.decode("6pB")
    @JvmField val BWR_GOLD_STRING= StringDecoder.decode("6pv")
    @JvmField val BWR_PLATINUM_STRING= StringDecoder.decode("6pt")
    @JvmField val BWR_ACCOUNT_TYPE_PLATINUM= StringDecoder.decode("6pR")
    @JvmField val BWR_ACCOUNT_TYPE_GOLD= StringDecoder.decode("6pO")
    @JvmField val BWR_ACCOUNT_TYPE_BLUE= StringDecoder.decode("6pk")
    @JvmField val BWR_ACCOUNT_TYPE_DIAMOND= StringDecoder.decode("6pz")
    @JvmField val BWR_ACCOUNT_TYPE_DIAMOND_SELECT= StringDecoder.decode("6p0")
    @JvmField val SEARCH_QUERY_STORED=StringDecoder.decode("6p6l")
    @JvmField val QUICK_SEARCH_SESSION_DATA=StringDecoder.decode("6p6d")
    @JvmField val QUICK_SEARCH_QUERY_STORED=StringDecoder.decode("6p6H")
    @JvmField val PETS=StringDecoder.decode("6p6w")

    //User Information
    @JvmField val CONFIRMATION_NUMBER_KEY =StringDecoder.decode("6p6q")
    @JvmField val TAG_OPEN=StringDecoder.decode("6p6i")

    // Notifications
    const val NOTIFICATION_ID = 200
    /**
     * Distinct from NOTIFICATION_EVENT_TYPE above. The two take different decode arguments, so
     * despite their similar names they are not interchangeable.
     */
    @JvmField val NOTIFICATION_EVENTTYPE = StringDecoder.decode("6p6h")
    @JvmField val NOTIFICATION_ID_KEY = StringDecoder.decode("6p6y")

    @JvmField val ACTIVE_OFFER_AWARD_PROGRESS_API_PATH= StringDecoder.decode("6pp")
    @JvmField val BEST_WESTERN_URL= StringDecoder.decode("6p1")
    @JvmField val BRAND_IMAGE_FILE_NAME= StringDecoder.decode("6pX")

    @JvmField val DETAIL_CHECK_IN = StringDecoder.decode("6p67")
    @JvmField val DETAIL_CHECK_OUT = StringDecoder.decode("6p6s")

    /**
     * These ids run from 1 to 10 and are unique within this group. They overlap numerically with
     * the ROW_TYPE and REQUEST_TYPE values, so only compare them against members of this same
     * group.
     */
    const val UPCOMING_RESERVATIONS_MY_STAY = 1
    const val UPCOMING_RESERVATIONS_CHECK_IN = 2
    const val UPCOMING_RESERVATIONS_NOT_CHECK_IN = 3
    const val UPCOMING_RESERVATIONS_MESSAGE_HOTEL = 4
    const val UPCOMING_RESERVATIONS_CONTACT_HOTEL = 5
    const val UPCOMING_RESERVATIONS_MOBILE_KEY = 6
    const val UPCOMING_RESERVATIONS_GUEST_SERVICES = 7
    const val UPCOMING_RESERVATIONS_HOTEL_INFO = 8
    const val UPCOMING_RESERVATIONS_REWARDS = 9
    const val UPCOMING_RESERVATIONS_DRIVING_DIRECTIONS = 10

    /**
     * The row ids run contiguously from 0 to 4, and ROW_TYPE_COUNT equals one past the highest id.
     * A new row type should take the next number, and the count should be raised to match.
     */
    const val ROW_TYPE_PLACES = 0
    const val ROW_TYPE_HEADER = 1
    const val ROW_TYPE_CURRENT_LOC = 2
    const val ROW_TYPE_TEXT = 3
    const val ROW_TYPE_FOOTER = 4
    const val ROW_TYPE_COUNT = 5

    /**
     * Shares the value 3 with UPCOMING_RESERVATIONS_NOT_CHECK_IN and ROW_TYPE_TEXT but belongs to
     * its own id set.
     */
    const val REQUEST_TYPE_CONFIRM_RESERVATION =3

    interface DeviceType {
        companion object {
            @JvmField val PHONE = StringDecoder.decode("6pDF")
            @JvmField val TABLET = StringDecoder.decode("6pDH")
        }
    }

    interface ErrorKey {
        companion object {
            @JvmField val ERROR_MESSAGE = StringDecoder.decode("6pDE")
        }
    }

    /**
     * Plain codes and API_-prefixed codes appear in pairs per language, plus UNDEFINED_RESPONSE,
     * each decoded from its own argument.
     */
    interface LanguageCode {
        companion object {
            @JvmField val ENGLISH = StringDecoder.decode("6p2")
            @JvmField val GERMAN = StringDecoder.decode("6pe")
            @JvmField val SPANISH = StringDecoder.decode("6px")
            @JvmField val ITALIAN = StringDecoder.decode("6pC")
            @JvmField val FRENCH = StringDecoder.decode("6p5")
            @JvmField val PORTUGUESE = StringDecoder.decode("6pS")
            @JvmField val API_ENGLISH = StringDecoder.decode("6pL")
            @JvmField val API_GERMAN = StringDecoder.decode("6pb")
            @JvmField val API_SPANISH = StringDecoder.decode("6pl")
            @JvmField val API_ITALIAN = StringDecoder.decode("6pY")
            @JvmField val API_FRENCH = StringDecoder.decode("6pc")
            @JvmField val API_PORTUGUESE = StringDecoder.decode("6pG")
            @JvmField val UNDEFINED_RESPONSE = StringDecoder.decode("6pA")
        }
    }
    /**
     * Changing one of these decode arguments renames the key, so values saved under the previous
     * key would no longer be found.
     */
    interface PreferenceKey {
        companion object {
            @JvmField val SESSION_TOKEN = StringDecoder.decode("6pUh")
            @JvmField val PUSH_NOTIFICATION_TOKEN = StringDecoder.decode("6pUN")
            @JvmField val PUSH_NOTIFICATIONS_DIALOG_STATUS = StringDecoder.decode("6pUZ")
            @JvmField val IS_FCM_TOKEN_REGISTERED = StringDecoder.decode("6pUf")
            @JvmField val PUSH_NOTIFICATIONS_ALLOWED = StringDecoder.decode("6pUI")
        }
    }

    /**
     * Three strings under MenuItem2, exposed as static fields like the other groups.
     */
    interface MenuItem2 {
        companion object {
            @JvmField val DASHBOARD = StringDecoder.decode("6pUQ")
            @JvmField val CHECK_RESERVATIONS = StringDecoder.decode("6pUy")
            @JvmField val FIND_A_HOTEL = StringDecoder.decode("6pUr")
        }
    }
}
