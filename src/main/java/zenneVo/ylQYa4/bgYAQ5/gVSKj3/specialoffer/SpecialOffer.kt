/*
 * Mutable holder for one special offer's data. Every property is a nullable String that starts
 * null, including the start, end, process-through and register dates and the registration-required
 * value, all of which are kept as text.
 */
package zenneVo.ylQYa4.bgYAQ5.gVSKj3.specialoffer

/**
 * Contains all relevant data for a Special Offer
 */
class SpecialOffer {
    var specialOfferId: String? = null
    var specialOfferTitle: String? = null
    var specialOfferPromoCode: String? = null
    var specialOfferDescription: String? = null
    var specialOfferStartDate: String? = null
    var specialOfferEndDate: String? = null
    var specialOfferProcessThroughDate: String? = null
    var specialOfferRegistrationRequired: String? = null
    var specialOfferRegisterDate: String? = null
    var specialOfferRegisterCategory: String? = null
    var specialOfferEarnCategory: String? = null
    var specialOfferTermsConditions: String? = null
    var specialOfferDotCom: String? = null
}
