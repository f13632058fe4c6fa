/*
 * Holds a token's expiration and uuid as strings, compared by value.
 */
package app.booking.model2

data class DigitalKeyToken(
    val expiration: String,
    val uuid: String
)
