/*
 * Holds the nullable display settings for a promo registration and award progress view and renders
 * them as text. The data class gives value-based equals, hashCode and copy over all constructor
 * properties, while toString is written by hand. toString builds one string from the fields in
 * their declared order, with each value followed by a piece of text that StringDecoder decodes at
 * runtime.
 */
package award.progress.model

import app.strings.StringDecoder

/**
 * Every property is nullable, so readers must handle any absent value. Only rewardValue is a var
 * and can change after construction.
 */
data class PromoRegistrationConfig(
    val placeholder: String?,

    val registerPromoImagePath: String?,

    val registerPromoImageAltText: String?,

    val registerPromoLink: String?,

    val promoValidityDescription: String?,

    val termsAndConditionsLinkLabel: String?,

    val termsAndConditionsLink: String?,

    val registerButtonLabel: String?,

    val registerButtonAlignment: String?,

    val registerPromoButtonCustomStyle: String?,

    val promoCode: String?,

    val awardProgressDoublePoints: Boolean?,

    val totalNumberOfSegments: Int?,

    val registrationSuccessfulMessage: String?,

    val awardProgressHeading: String?,

    val awardProgressHeadingStyle: String?,

    val awardsProgressDescription: String?,

    var rewardValue: String?,

    val rewardsType: String?,

    val headingNightsIconPath: String?,

    val progressBarNightsIconPath: String?,

    val completedLabel: String?,

    val staysCompletedLabel: String?,

    val limitLabel: String?,

    val limitDescription: String?,

    val helperTextHeading: String?,

    val helperTextBody: String?,

    val serviceErrorMessage: String?

) {
    /**
     * This replaces the data-class toString, but equals, hashCode and componentN are still
     * generated.
     */
    override fun toString(): String {
        // Decoded text opens the result before the first field.
        val base = StringBuilder(StringDecoder.decode("6HJ"))
        // Each step appends one value and then its decoded text. A null String is appended as the
        // literal text null.
        base.append(placeholder).append(StringDecoder.decode("6Ha"))
        base.append(registerPromoImagePath).append(StringDecoder.decode("6Ho"))
        base.append(registerPromoImageAltText).append(StringDecoder.decode("6HV"))
        base.append(registerPromoLink).append(StringDecoder.decode("6Hf"))
        base.append(promoValidityDescription).append(StringDecoder.decode("6HI"))
        base.append(termsAndConditionsLinkLabel).append(StringDecoder.decode("6HZ"))
        base.append(termsAndConditionsLink).append(StringDecoder.decode("6HN"))
        base.append(registerButtonLabel).append(StringDecoder.decode("6Hh"))
        base.append(registerButtonAlignment).append(StringDecoder.decode("6HT"))
        base.append(registerPromoButtonCustomStyle).append(StringDecoder.decode("6Hy"))
        base.append(promoCode).append(StringDecoder.decode("6HQ"))
        // Boolean? and Int? use the Any? overload, so null gives null and other values give true,
        // false or decimal digits.
        base.append(awardProgressDoublePoints).append(StringDecoder.decode("6Hr"))
        base.append(totalNumberOfSegments).append(StringDecoder.decode("6HW"))
        base.append(registrationSuccessfulMessage).append(StringDecoder.decode("6Hw"))
        base.append(awardProgressHeading).append(StringDecoder.decode("6HE"))
        base.append(awardProgressHeadingStyle).append(StringDecoder.decode("6Hg"))
        base.append(awardsProgressDescription).append(StringDecoder.decode("6HF"))
        // rewardValue is mutable, so the output shows its value when toString is called.
        base.append(rewardValue).append(StringDecoder.decode("6HH"))
        base.append(rewardsType).append(StringDecoder.decode("6Hd"))
        base.append(headingNightsIconPath).append(StringDecoder.decode("6HL"))
        base.append(progressBarNightsIconPath).append(StringDecoder.decode("6Hc"))
        base.append(completedLabel).append(StringDecoder.decode("6Hb"))
        base.append(staysCompletedLabel).append(StringDecoder.decode("6HY"))
        base.append(limitLabel).append(StringDecoder.decode("6HG"))
        base.append(limitDescription).append(StringDecoder.decode("6Hl"))
        base.append(helperTextHeading).append(StringDecoder.decode("6H2"))
        base.append(helperTextBody).append(StringDecoder.decode("6H5"))
        // The last field also gets decoded text after it, which closes the result.
        base.append(serviceErrorMessage).append(StringDecoder.decode("6He"))
        return base.toString()
    }
}
