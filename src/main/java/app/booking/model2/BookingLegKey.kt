/*
 * Pairs non-null book and leg numbers as a value key, with equality and hashing generated by the
 * data class.
 */
package app.booking.model2

import app.strings.StringDecoder

data class BookingLegKey(val bookNumber: String, val legNumber: String) {
    override fun toString(): String {
        return StringDecoder.decode("6gG") + bookNumber + StringDecoder.decode("6gl") + legNumber + StringDecoder.decode("6g2")
    }
}
