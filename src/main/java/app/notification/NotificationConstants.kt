/*
 * Declares a notification channel id visible only within this file.
 */
package app.notification

import app.strings.StringDecoder

private val CHANNEL_ID: String = StringDecoder.decode("6PE")
