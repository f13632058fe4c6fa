/*
 * Two preference key names, produced by StringDecoder when the object is first used.
 */
package app.session.prefs2

import app.strings.StringDecoder

object PrefsKeys {
    val FRAMEWORK_ID = StringDecoder.decode("q6D6")
    val LAST_CREDENTIALS_SYNC = StringDecoder.decode("q6Dq")
}
