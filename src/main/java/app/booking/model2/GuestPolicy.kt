package app.booking.model2

/**
 * Guest policy info
 * @param childPolicy policy concerning children
 * @param petPolicy policy concerning pets
 */
data class GuestPolicy(
        val childPolicy: String?,
        val petPolicy: String?
)
