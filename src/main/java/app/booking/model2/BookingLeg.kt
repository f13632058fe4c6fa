/*
 * Holds a booking leg's nullable book and leg numbers plus an eligibility flag that defaults to
 * false.
 */
package app.booking.model2

import app.strings.StringDecoder

data class BookingLeg constructor(
    val bookNumber: String?, val legNumber: String?, val eligible: Boolean = false
) {

    override fun toString(): String {
        return StringDecoder.decode("6gDX") + bookNumber + StringDecoder.decode("6gDk") + legNumber + StringDecoder.decode("6gDz") + eligible + StringDecoder.decode("6gD0")
    }
}
