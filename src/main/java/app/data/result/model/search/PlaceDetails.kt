/*
 * Holds optional descriptive and location fields for a place, plus an integer type.
 */
package app.data.result.model.search

data class PlaceDetails(
    val description: String? = null,
    val city: String? = null,
    val state: String? = null,
    val country: String? = null,
    val placeID: String? = null,
    val type: Int = 0
)
