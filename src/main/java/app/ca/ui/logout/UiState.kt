/*
 * Holds three flags, for loading, logged-in state and debug-screen visibility, each false by
 * default.
 */
package app.ca.ui.logout

import app.strings.StringDecoder

data class UiState(
        val loading: Boolean = false,
        val loggedState: Boolean = false,
        val showDebugScreen: Boolean = false
) {
    /**
     * Alternates decoded label fragments with the three flag values, in declaration order.
     */
    override fun toString(): String {
        return (StringDecoder.decode("6Ze") + loading + StringDecoder.decode("6ZC") + loggedState + StringDecoder.decode("6ZS") + showDebugScreen
                + StringDecoder.decode("6Zx"))
    }
}
