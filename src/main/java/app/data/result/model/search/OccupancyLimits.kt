package app.data.result.model.search

/**
 * Room occupancy limits
 */
object OccupancyLimits {
    /**
     * Minimum allowed rooms in a hotel search.
     */
    const val MIN_ROOM_COUNT = 1

    /**
     * Maximum allowed rooms in a hotel search.
     */
    const val MAX_ROOM_COUNT = 9

    /**
     * Minimum allowed adults for a room.
     */
    const val MIN_ADULT_COUNT = 1

    /**
     * Minimum allowed children for a room.
     */
    const val MIN_CHILDREN_COUNT = 0

    /**
     * Maximum allowed adults for a room.
     */
    const val MAX_ADULT_COUNT = 6

    /**
     * Maximum allowed children for a room.
     */
    const val MAX_CHILDREN_COUNT = 5
}
