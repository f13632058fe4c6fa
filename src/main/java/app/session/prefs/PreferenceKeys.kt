package app.session.prefs

import app.strings.StringDecoder

/**
 * User preferences keys.
  */
object PreferenceKeys {

    /**
     * Allow data tracking toggle (analytics).
     */
    val ALLOW_DATA_TRACK: String = StringDecoder.decode("q6qA")

    /**
     * Has been requested toggle (analytics).
     */
    val ANALYTICS_PERMISSION_REQUESTED: String = StringDecoder.decode("q6qP")

    /**
     * Selected user language.
     */
    val SELECTED_LANGUAGE: String = StringDecoder.decode("q6qX")

    /**
     * Logged Membership ID.
     */
    val MEMBERSHIP_ID: String = StringDecoder.decode("q6qi")

    /**
     * Password encrypted.
     */
    val PASS_ENC: String = StringDecoder.decode("q6q1")

    /**
     * Username encrypted.
     */
    val USERNAME_ENC: String = StringDecoder.decode("q6qk")

    /**
     * Keep me signed in toggle.
     */
    val KEEP_ME_SIGNED_IN: String = StringDecoder.decode("q6qp")
}
