/*
 * Holds adult and child counts as a Serializable value whose toString places both numbers between
 * decoded labels.
 */
package app.model.booking

import app.strings.StringDecoder
import java.io.Serializable

data class GuestCount(var adults: Int, var children: Int) : Serializable {

    override fun toString(): String {
        return StringDecoder.decode("6w6") + adults +
                StringDecoder.decode("6wq") + children +
                StringDecoder.decode("6wD")
    }
}
