/*
 * Declares the Uri builders that the app uses to open account, booking, offer and support pages.
 * Implementations supply the actual addresses.
 */
package app.grs.urls

import android.net.Uri
import app.core.build.model.HotelSearch

interface UrlProvider {
    fun getCreateAccountUrl(): Uri
    /**
     * Nullable results such as this one let an implementation report that it has no address.
     * Callers must handle null.
     */
    fun getAwardProgressTermsOfUseUrl(dynamicUrl: String?): Uri?
    fun getEditProfileUrl(): Uri?
    fun getTermsOfUseUrl(): Uri?
    fun getPrivacyPolicyUrl(): Uri?
    fun getGuestRegistrationUrl(dynamicUrl: String): Uri?
    fun getTaxesAndFeesUrl(): Uri
    fun getCustomerServicePasswordHelpUrl(): Uri?
    fun getDeleteAccountUrl(): Uri?
    fun getGiftCardsUrl(): Uri
    fun getRedeemPointsUrl(): Uri
    fun getOffersUrl(): Uri
    fun getSpecialOffersUrl(): Uri
    fun getCustomerServiceUrl(): Uri
    fun getDigitalWalletUrl(): Uri
    /**
     * The resort may be null, and the result is nullable too.
     */
    fun getHotelDetailsUrl(resort: String?): Uri?
    fun getModifyRoomUrl(resort: String?, uuid: String?): Uri?
    fun getDonateTodayUrl(): Uri
    fun getDonateTodayThankYouUrl(): Uri
    fun getMessageCenterUrl(): Uri

    /**
     * isLastViewHotel defaults to false for callers that omit it. Overrides inherit this default
     * and may not declare their own.
     */
    fun getStayAtHotelAgainUrl(resort: String?, searchQuery: HotelSearch, isLastViewHotel: Boolean = false): Uri

    fun getHotelCompendiumUrl(resort: String?): Uri

    fun getSearchUrlString(searchQuery: HotelSearch):Uri
}
