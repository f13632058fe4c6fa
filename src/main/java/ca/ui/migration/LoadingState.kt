/*
 * Holds one loading flag, true by default, with a custom decoded string form.
 */
package ca.ui.migration

import app.strings.StringDecoder

data class LoadingState(
    val loading: Boolean = true
) {
    override fun toString(): String {
        return StringDecoder.decode("6NT") + loading + StringDecoder.decode("6Ny")
    }
}
