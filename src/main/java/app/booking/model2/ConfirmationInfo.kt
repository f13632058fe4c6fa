/*
 * Maps hyphenated JSON keys onto a nullable confirmation number and a nullable list of folio
 * numbers whose entries may also be null.
 */
package app.booking.model2

import app.strings.StringDecoder
import com.google.gson.annotations.SerializedName

data class ConfirmationInfo(
    @field:SerializedName("confirmation-number") val confirmationNumber: String?,
    @field:SerializedName("folio-numbers") val folioNumbers: List<String?>?
) {
    override fun toString(): String {
        return StringDecoder.decode("6g6l") + confirmationNumber + StringDecoder.decode("6g62") + folioNumbers + StringDecoder.decode("6g65")
    }

}
