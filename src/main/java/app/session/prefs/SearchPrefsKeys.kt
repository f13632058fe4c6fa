/*
 * Holds the preference key name for the last hotel search.
 */
package app.session.prefs

import app.strings.StringDecoder

object SearchPrefsKeys {

    /**
     * Last search.
     */
    val LAST_SEARCH: String = StringDecoder.decode("q6qz")
}
