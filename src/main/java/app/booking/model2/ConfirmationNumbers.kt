/*
 * Wraps a list of confirmation number strings, read by Gson from the JSON key
 * confirmation-numbers, and replaces the data-class equality, hash and string forms with
 * hand-written ones.
 */
package app.booking.model2

import app.common3.ReflectUtils
import app.strings.StringDecoder
import com.google.gson.annotations.SerializedName

/**
 * Holder class for a list of confirmation numbers.
 */
data class ConfirmationNumbers(
    /**
     * A list of confirmation number strings.
     */
    @SerializedName("confirmation-numbers")
    val confirmationNumbers: List<String>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConfirmationNumbers) return false
        
        // Equality depends on the list alone, compared through ReflectUtils.objectsEqual.
        if (!ReflectUtils.objectsEqual(confirmationNumbers, other.confirmationNumbers)) return false
        
        return true
    }
    

    /**
     * Hashes the same single field that equals compares.
     */
    override fun hashCode(): Int {
        return confirmationNumbers.hashCode()
    }

    /**
     * Puts the list's own string form between two decoded fragments.
     */
    override fun toString(): String =
        StringBuilder(StringDecoder.decode("6gDn")).append(confirmationNumbers)
            .append(StringDecoder.decode("6gD8")).toString()
}
