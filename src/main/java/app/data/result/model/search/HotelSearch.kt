package app.data.result.model.search

import app.data.result.model.search.OccupancyLimits.MIN_ROOM_COUNT
import app.strings.StringDecoder
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * Immutable class defining hotel premise search data.
 */
data class HotelSearch(
    /**
     * If set then loading at search is being performed
     */
    val loading: Boolean = false,
    /**
     * Defines check-in date set for the search.
     */
    val checkInDate: LocalDateTime = LocalDate.now().atStartOfDay(),
    /**
     * Defines check-out date set for the search.
     */
    val checkOutDate: LocalDateTime = LocalDate.now().atStartOfDay().plusDays(
        1L,
    ),
    /**
     * Rooms and occupancy set for the search.
     */
    val rooms: MutableMap<Int, RoomOccupancy> = mutableMapOf(
        MIN_ROOM_COUNT to RoomOccupancy.emptyRoom(),
    ),
    /**
     * Night stays set for the search.
     */
    val nights: Int = 1,
    /**
     * Set to use rewards or not
     */
    val useRewardPoints: Boolean = false,
    /**
     * Hotel premise search rate.
     */
    val selectedRate: RateType = RateType.StandardRate,
    /**
     * Hotel premise changing search rate.
     */
    val changingRate: RateType? = null,
    /**
     * Place of interest for the search.
     */
    val selectedPlace: PlaceDetails? = null
) {
    /**
     * Replaces the generated toString. Rooms print as map entries using the RoomOccupancy text,
     * and an unset changingRate or selectedPlace prints as null. copy() reuses the same rooms map
     * and RoomOccupancy objects, so changing a room affects every copy.
     */
    override fun toString(): String {
        // Values follow the constructor order, each preceded by its own fixed text piece.
        return StringBuilder(StringDecoder.decode("q6mF"))
            .append(loading)
            .append(StringDecoder.decode("q6mH"))
            .append(checkInDate)
            .append(StringDecoder.decode("q6md"))
            .append(checkOutDate)
            .append(StringDecoder.decode("q6mL"))
            .append(rooms)
            .append(StringDecoder.decode("q6mc"))
            .append(nights)
            .append(StringDecoder.decode("q6mb"))
            .append(useRewardPoints)
            .append(StringDecoder.decode("q6mY"))
            .append(selectedRate)
            .append(StringDecoder.decode("q6mG"))
            .append(changingRate)
            .append(StringDecoder.decode("q6ml"))
            .append(selectedPlace)
            .append(StringDecoder.decode("q6m2"))
            .toString()
    }
}
