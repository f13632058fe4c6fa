package app.shared.core.model.search

import app.data.result.model.search.PlaceDetails
import app.data.result.model.search.RoomOccupancy
import app.shared.core.model.RateItem

/** The hotel search as the search screen keeps it between visits (stored as JSON). */
class SearchSessionModel {
    var fromDate: String? = null
    var toDate: String? = null
    var nights: Int = 0
    var roomCount: Int = 0
    var mRoomsMap: LinkedHashMap<Int, RoomOccupancy?> = LinkedHashMap()
    var isRewardPoints: Boolean = false
    var selectedRate: RateItem? = null
    var placeId: PlaceDetails? = null
}
