/*
 * Defines authentication failure kinds as singleton subtypes of SearchError, each with a mutable
 * message that defaults to a decoded string.
 */
package app.data.result

import app.data.result.SearchError
import app.strings.StringDecoder

sealed class AuthFailure(
    message: String? = StringDecoder.decode("6G6")
) : SearchError {

    var message: String? = message

    /**
     * Each subtype is one shared object, so a message set here stays in place for every later use
     * of that failure.
     */
    fun withMessage(message: String?): AuthFailure {
        this.message = message
        return this
    }

    object GenericFailure : AuthFailure()
    object PlainFailure : AuthFailure()
    object BasicFailure : AuthFailure()
    object SimpleFailure : AuthFailure()
}
