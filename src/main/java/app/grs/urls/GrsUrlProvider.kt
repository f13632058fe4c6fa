/*
 * Builds Android Uri objects for the web pages the app opens, each by parsing a base URL, setting
 * or appending a path and adding query parameters. Path templates are put together once, when the
 * object is first used, from decoded fragments placed around the language code. The base URL is
 * read from remote configuration in the init block at that same moment, so neither changes for the
 * rest of the process. Most methods share that remote base URL; the compendium page uses a fixed
 * base, and guest registration parses the caller's string as is. The two search-style methods copy
 * optional HotelSearch fields into the query and fill missing dates from the current time.
 */
package app.grs.urls

import android.net.Uri
import com.app.build.MainApplication
import app.core.build.model.HotelSearch
import app.config.EndpointKey as ConfigKeys
import app.services.RemoteConfigManager
import app.strings.StringDecoder
import app.common3.ReflectUtils
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object GrsUrlProvider : UrlProvider {
    private val MOBILE_PARAM = StringDecoder.decode("6Yq")
    private val MOBILE_PARAM_VALUE = StringDecoder.decode("6YD")
    /**
     * DateTimeFormatter instances are immutable, so this one formatter is reused for every date
     * parameter in every call.
     */
    private val dateTimeFormatter = DateTimeFormatter.ofPattern(StringDecoder.decode("6YU"))
    /**
     * The language code is read once here, and every path template below embeds this value, so a
     * language change after first access does not show up in the generated URLs.
     */
    private val localization = MainApplication.getLanguageCodeForGRS
    /**
     * The detail, stay-again, modify-room and compendium templates go through String.format with
     * the resort as the only argument. Every format specifier they contain must be satisfiable by
     * that single argument, or String.format throws. A literal percent sign in the fragments or in
     * the language code would also be read as a specifier.
     */
    private val GRS_VIEW_HOTEL_DETAILS =
        StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6Y7")
    /**
     * These have no initializer because both are assigned in the init block at the end of the
     * object. In a Kotlin object that block runs after all the property initializers above it, so
     * both are set before any method can run.
     */
    private val GRS_BASE_URL: String
    private val CURRENT_BASE_URL: String
    private val GRS_STAY_AT_HOTEL_AGAIN = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6Ys")
    private val GRS_MODIFY_ROOM = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6Ym")
    /**
     * Unlike the other templates, this one starts directly with the language code and is used as
     * the whole path without String.format.
     */
    private val GRS_SEARCH_URL = localization + StringDecoder.decode("6Y9")
    private val GRS_WORLDWIDE_CUSTOMER_SERVICE_URL = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6YK")
    private val GRS_CUSTOMER_SERVICE_URL = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6Y4")
    private val GRS_OFFERS_URL = StringDecoder.decode("6Y3") + localization + StringDecoder.decode("6YJ")
    private val GRS_SPECIAL_OFFERS_URL = StringDecoder.decode("6Y3") + localization + StringDecoder.decode("6Ya")
    private val GRS_TERMS_OF_USE_URL = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6Yo")
    private val GIFT_CARD_URL = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6YV")
    private val DONATE_TODAY_URL = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6Yf")
    private val DONATE_TODAY_THANK_YOU_URL = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6YI")
    /**
     * This is a fixed decoded value rather than one from remote configuration, and only the
     * compendium URL uses it.
     */
    private val CANARY_BASE_URL = StringDecoder.decode("6YZ")
    private val HOTEL_COMPENDIUM_URL = StringDecoder.decode("6YN")
    private val GRS_PRIVACY_POLICY_URL = StringDecoder.decode("6Y3") + localization + StringDecoder.decode("6Yh")
    private val GRS_REDEEM_POINTS_URL = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6YT")
    private val GRS_MESSAGE_CENTER_URL = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6Yy")
    private val GRS_DIGITAL_WALLET_URL = StringDecoder.decode("6Y3") + localization + StringDecoder.decode("6YQ")
    private val GRS_DELETE_ACCOUNT_URL = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6Yr")
    private val GRS_EDIT_PROFILE_URL = StringDecoder.decode("6Y3") + localization + StringDecoder.decode("6YW")
    private val GRS_TAXES_AND_FEES_URL = StringDecoder.decode("6Y3") + localization + StringDecoder.decode("6Yw")
    private val GRS_JOIN_NOW_URL = StringDecoder.decode("6Yu") + localization + StringDecoder.decode("6YE")

    /**
     * path() replaces whatever path the base URL carries with the formatted template. buildUpon
     * keeps the base's scheme, authority and any existing query, so the fixed parameter is added
     * after those.
     */
    override fun getHotelDetailsUrl(resort: String?): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(String.format(GRS_VIEW_HOTEL_DETAILS, resort))
            .appendQueryParameter(StringDecoder.decode("6Y6u"), StringDecoder.decode("6Y67"))
            .build()
    }

    /**
     * Builds the rebooking link for a resort. Each optional HotelSearch field is added only when
     * non-null, both dates always appear, and guest counts come either from per-room entries or
     * from fixed fields, depending on isLastViewHotel.
     */
    override fun getStayAtHotelAgainUrl(
        resort: String?,
        searchQuery: HotelSearch,
        isLastViewHotel: Boolean
    ): Uri {
        val uriBuilder = Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(String.format(GRS_STAY_AT_HOTEL_AGAIN, resort))
        // Address, rooms and state are each added only when non-null; a missing field produces no
        // parameter at all rather than an empty one.
        searchQuery.searchAddress?.let {
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6p"), it)
        }
        searchQuery.rooms?.let { rooms ->
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6i"), rooms)
        }
        searchQuery.propertyState?.let { propertyState ->
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y61"), propertyState)
        }
        // Without dates, check-in defaults to now and check-out to one day later.
        searchQuery.checkIn?.let {
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6X"), it.format(dateTimeFormatter))
        } ?: uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6X"), LocalDateTime.now().format(dateTimeFormatter))

        // The elvis branch runs only when checkOut is null, because appendQueryParameter returns
        // the builder and never null. The fallback is one day after the current time, not one day
        // after a supplied check-in. So a check-in next week with no check-out yields a check-out
        // of tomorrow.
        searchQuery.checkOut?.let {
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6k"), it.format(dateTimeFormatter))
        } ?: uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6k"), LocalDateTime.now().plusDays(1).format(dateTimeFormatter))

        searchQuery.rateCode?.let { rateCode ->
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6z"), rateCode)
        }

        if (!isLastViewHotel) {
            // Each room entry adds two parameters whose names are built around the entry's map
            // key, so a map with keys 1 and 2 yields four parameters in the map's iteration order.
            // A null entry value makes both values the text null, since Kotlin's toString on a
            // null receiver returns that.
            searchQuery.roomsMap?.entries?.forEach {
                uriBuilder.appendQueryParameter(
                    StringDecoder.decode("6Y60") + it.key + StringDecoder.decode("6Y6O")
                    , it.value?.adults.toString()
                )
                uriBuilder.appendQueryParameter(
                    StringDecoder.decode("6Y60") + it.key + StringDecoder.decode("6Y6R")
                    , it.value?.children.toString()
                )
            }
        } else {
            // The aggregate adults and children fields are sent only when
            // ReflectUtils.objectsEqual reports rooms equal to this fixed decoded value. Otherwise
            // fixed decoded default counts are sent instead.
            if (ReflectUtils.objectsEqual(searchQuery.rooms, StringDecoder.decode("6Y6n"))) {
                uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6B"), searchQuery.adults.toString())
                uriBuilder.appendQueryParameter(StringDecoder.decode("6Y68"), searchQuery.children.toString())
            } else {
                uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6B"), StringDecoder.decode("6Y6v"))
                uriBuilder.appendQueryParameter(StringDecoder.decode("6Y68"), StringDecoder.decode("6Y6t"))
            }
        }
        searchQuery.promoCode?.let { promoCode ->
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6j"), promoCode)
        }
        searchQuery.corpId?.let { corpId ->
            uriBuilder.appendQueryParameter(StringDecoder.decode("6YqM"), corpId)
        }
        // This fixed parameter is always appended last, after every optional one.
        uriBuilder.appendQueryParameter(StringDecoder.decode("6Yq6"), StringDecoder.decode("6Yqq"))
        return uriBuilder.build()
    }

    /**
     * Follows the same steps as getStayAtHotelAgainUrl but with its own parameter names. It always
     * sends per-room counts and has no branch for fixed counts.
     */
    override fun getSearchUrlString(searchQuery: HotelSearch): Uri {
        val uriBuilder = Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_SEARCH_URL)
        searchQuery.searchAddress?.let {
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6w"), it)
        }
        searchQuery.rooms?.let { rooms ->
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6E"), rooms)
        }
        searchQuery.propertyState?.let { propertyState ->
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6g"), propertyState)
        }
        // Same fallbacks as above: check-in defaults to now, and check-out to one day after a
        // separate call to LocalDateTime.now().
        searchQuery.checkIn?.let {
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6F"), it.format(dateTimeFormatter))
        } ?: uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6F"), LocalDateTime.now().format(dateTimeFormatter))

        searchQuery.checkOut?.let {
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6H"), it.format(dateTimeFormatter))
        } ?: uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6H"), LocalDateTime.now().plusDays(1).format(dateTimeFormatter))

        searchQuery.rateCode?.let { rateCode ->
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6d"), rateCode)
        }
        // For a room keyed 1 whose value holds adults 2 and children 0, two parameters are added,
        // built from key 1 with values 2 and 0.
        searchQuery.roomsMap?.entries?.forEach {
            uriBuilder.appendQueryParameter(
                StringDecoder.decode("6Y6L") + it.key + StringDecoder.decode("6Y6c")
                , it.value?.adults.toString()
            )
            uriBuilder.appendQueryParameter(
                StringDecoder.decode("6Y6L") + it.key + StringDecoder.decode("6Y6b")
                , it.value?.children.toString()
            )
        }

        searchQuery.promoCode?.let { promoCode ->
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6Y"), promoCode)
        }
        searchQuery.corpId?.let { corpId ->
            uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6G"), corpId)
        }
        uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6l"), StringDecoder.decode("6Y62"))
        return uriBuilder.build()
    }

    override fun getCustomerServiceUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_CUSTOMER_SERVICE_URL)
            .appendQueryParameter(StringDecoder.decode("6YG"), StringDecoder.decode("6Yl"))
            .build()
    }

    override fun getCustomerServicePasswordHelpUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_WORLDWIDE_CUSTOMER_SERVICE_URL)
            .appendQueryParameter(StringDecoder.decode("6Yc"), StringDecoder.decode("6Yb"))
            .build()
    }

    override fun getOffersUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_OFFERS_URL)
            .appendQueryParameter(StringDecoder.decode("6Y6f"), StringDecoder.decode("6Y6I"))
            .build()
    }

    override fun getSpecialOffersUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_SPECIAL_OFFERS_URL)
            .appendQueryParameter(StringDecoder.decode("6Y6e"), StringDecoder.decode("6Y6C"))
            .build()
    }

    override fun getTermsOfUseUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_TERMS_OF_USE_URL)
            .appendQueryParameter(StringDecoder.decode("6Yqs"), StringDecoder.decode("6Yqm"))
            .build()
    }

    /**
     * appendEncodedPath adds the template after the base URL's own path instead of replacing it,
     * and does not encode it again, so the template must already be URL-encoded. The same holds
     * for the two donation URLs below.
     */
    override fun getGiftCardsUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .appendEncodedPath(GIFT_CARD_URL)
            .appendQueryParameter(StringDecoder.decode("6Y8"), StringDecoder.decode("6YB"))
            .build()
    }

    override fun getDonateTodayUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .appendEncodedPath(DONATE_TODAY_URL)
            .appendQueryParameter(StringDecoder.decode("6Yk"), StringDecoder.decode("6Yz"))
            .build()
    }

    /**
     * Unlike the other fixed-page URLs, this one carries two fixed query parameters, appended in
     * this order.
     */
    override fun getDonateTodayThankYouUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .appendEncodedPath(DONATE_TODAY_THANK_YOU_URL)
            .appendQueryParameter(StringDecoder.decode("6YP"), StringDecoder.decode("6Yp"))
            .appendQueryParameter(StringDecoder.decode("6Yi"), StringDecoder.decode("6Y1"))
            .build()
    }

    /**
     * The caller-supplied path replaces the base URL's path, and no query parameters are added.
     */
    override fun getAwardProgressTermsOfUseUrl(dynamicUrl: String?): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(dynamicUrl)
            .build()
    }

    /**
     * Formats the resort into its template the same way as the detail URL, but on the fixed base
     * rather than the remote-config one.
     */
    override fun getHotelCompendiumUrl(resort: String?): Uri {
        return Uri.parse(CANARY_BASE_URL).buildUpon()
            .path(String.format(HOTEL_COMPENDIUM_URL, resort))
            .build()
    }

    /**
     * Parses the caller's full URL unchanged, using neither base URL and adding nothing.
     */
    override fun getGuestRegistrationUrl(dynamicUrl: String): Uri {
        return Uri.parse(dynamicUrl)
    }

    override fun getPrivacyPolicyUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_PRIVACY_POLICY_URL)
            .appendQueryParameter(StringDecoder.decode("6Y6N"), StringDecoder.decode("6Y6h"))
            .build()
    }

    override fun getRedeemPointsUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_REDEEM_POINTS_URL)
            .appendQueryParameter(StringDecoder.decode("6Y6y"), StringDecoder.decode("6Y6Q"))
            .build()
    }

    override fun getMessageCenterUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_MESSAGE_CENTER_URL)
            .appendQueryParameter(StringDecoder.decode("6Y6m"), StringDecoder.decode("6Y69"))
            .build()
    }

    override fun getDigitalWalletUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_DIGITAL_WALLET_URL)
            .appendQueryParameter(StringDecoder.decode("6YS"), StringDecoder.decode("6Yx"))
            .build()
    }

    override fun getDeleteAccountUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_DELETE_ACCOUNT_URL)
            .appendQueryParameter(StringDecoder.decode("6Y5"), StringDecoder.decode("6Ye"))
            .build()
    }

    override fun getEditProfileUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_EDIT_PROFILE_URL)
            .appendQueryParameter(StringDecoder.decode("6YO"), StringDecoder.decode("6YR"))
            .build()
    }

    override fun getTaxesAndFeesUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_TAXES_AND_FEES_URL)
            .appendQueryParameter(StringDecoder.decode("6YqU"), StringDecoder.decode("6Yqu"))
            .build()
    }

    override fun getCreateAccountUrl(): Uri {
        return Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(GRS_JOIN_NOW_URL)
            .appendQueryParameter(StringDecoder.decode("6YH"), StringDecoder.decode("6Yd"))
            .build()
    }

    /**
     * The uuid key is decoded on each call rather than stored with the other constants. The fixed
     * parameter always precedes the uuid parameter, and uuid is passed through as given.
     */
    override fun getModifyRoomUrl(resort: String?, uuid: String?): Uri {
        val uuidParamKey = StringDecoder.decode("6Y63")
        val uriBuilder = Uri.parse(CURRENT_BASE_URL).buildUpon()
            .path(String.format(GRS_MODIFY_ROOM, resort))
        uriBuilder.appendQueryParameter(StringDecoder.decode("6Y6a"), StringDecoder.decode("6Y6o"))
        uriBuilder.appendQueryParameter(uuidParamKey, uuid)
        return uriBuilder.build()
    }

    /**
     * Reads the base URL from remote configuration once, on first access of this object, so later
     * configuration updates are not seen here. CURRENT_BASE_URL starts as a copy of it and is used
     * by every page method except the compendium and guest-registration ones.
     */
    init {
        GRS_BASE_URL = RemoteConfigManager.get().appConfig.getString(ConfigKeys.GRS_BASE_URL)
        CURRENT_BASE_URL = GRS_BASE_URL
    }
}
