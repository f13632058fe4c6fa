/*
 * Carries three nullable check-in and messaging URLs, which Gson fills from snake_case JSON keys
 * through field-level SerializedName annotations.
 */
package app.booking.model2

import app.strings.StringDecoder
import com.google.gson.annotations.SerializedName

data class CheckInUrls(
    @field:SerializedName("check_in_browser_url")
    val checkInBrowserUrl: String?, @field:SerializedName("check_in_iframe_url") val checkInIframeUrl: String?, @field:SerializedName("messaging_iframe_url") val messagingIframeUrl: String?
) {
    /**
     * Joins decoded label fragments with each URL, and a null URL is printed as null.
     */
    override fun toString(): String {
        return StringDecoder.decode("6gqW") + checkInBrowserUrl + StringDecoder.decode("6gqw") + checkInIframeUrl + StringDecoder.decode("6gqE") + messagingIframeUrl + StringDecoder.decode("6gqg")
    }

}
