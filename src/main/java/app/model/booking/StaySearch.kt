/*
 * Holds optional stay search criteria: two dates, a night count defaulting to 0 and place details;
 * toString joins each field, with nulls printed as "null", between decoded labels.
 */
package app.model.booking

import app.data.result.model.search.PlaceDetails
import app.strings.StringDecoder

data class StaySearch(var fromDate: String? = null, var toDate: String? = null, var nights: Int = 0, var placeId: PlaceDetails? = null) {

    override fun toString(): String {
        return StringDecoder.decode("6wK") + fromDate +
                StringDecoder.decode("6w4") + toDate +
                StringDecoder.decode("6w3") + nights +
                StringDecoder.decode("6wJ") + placeId +
                StringDecoder.decode("6wa")
    }
}
