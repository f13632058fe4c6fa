/*
 * Holds app-wide keys, dialog tags and API configuration values, most of them decoded from encoded
 * strings when the object is first accessed.
 */
package app.common

import app.strings.StringDecoder

/**
 * Centralized constants - keys, tags, and commonly used values.
 */
object AppConstants {

    // Time conversion
    const val MILLI_SECONDS_PER_MINUTE = 60 * 1000

    // Dialog tags
    @JvmField
    val TAG_ALERT_DIALOG = StringDecoder.decode("66V")

    // API configuration
    @JvmField
    val BASE_URL_QA = StringDecoder.decode("664")
    @JvmField
    val BASE_URL_PROD = StringDecoder.decode("66K")
    @JvmField
    val REST_CERT_FILE = StringDecoder.decode("66a")
    @JvmField
    val REST_CERT_VALUE = StringDecoder.decode("66o")

    @JvmField
    val JWT_TOKEN = StringDecoder.decode("66J")

    @JvmField
    val TAG_TITLE = StringDecoder.decode("66I")
    @JvmField
    val TAG_MESSAGE = StringDecoder.decode("66f")
    @JvmField
    val IS_USER_REGISTERED = StringDecoder.decode("663")
}
