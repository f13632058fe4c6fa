/*
 * Holds the two login status strings, decoded at first use and exposed as static interface fields.
 */
package app.auth.refresh

import app.strings.StringDecoder

class AuthConstants {

    interface LoginStatus {

        companion object {
            @JvmField val LOGIN_STATUS_LOGGED_IN = StringDecoder.decode("6p7i")
            @JvmField val LOGIN_STATUS_LOGGED_OUT = StringDecoder.decode("6p71")
        }

    }
}
