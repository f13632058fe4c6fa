/*
 * Groups five required strings that identify a reservation, compared by value.
 */
package app.booking.model2

data class ReservationDetails2(
    val expiration: String,
    val confirmationNumber: String,
    val resortID: String,
    val firstName: String,
    val lastName: String
)
