/*
 * Holds booking-leg eligibility results as one list, empty by default; equals compares only that
 * list through ReflectUtils.objectsEqual, and toString places it between two decoded text
 * fragments.
 */
package app.booking.model2

import app.common3.ReflectUtils
import app.strings.StringDecoder

data class EligibilityResponse (
        val eligibilityResults: List<BookingLeg> = emptyList()
) {
    override fun toString(): String {
        return StringDecoder.decode("6gv") + eligibilityResults + StringDecoder.decode("6gt")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EligibilityResponse) return false
        if (!ReflectUtils.objectsEqual(eligibilityResults, other.eligibilityResults)) return false

        return true
    }
}
