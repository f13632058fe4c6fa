package app.booking.model2

/**
 * Wrapper around the data object
 */
data class DataWrapper(
        val data: CheckInUrls?
)
