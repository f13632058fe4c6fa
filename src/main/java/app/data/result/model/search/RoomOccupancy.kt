package app.data.result.model.search

import android.os.Parcelable
import app.data.result.model.search.OccupancyLimits.MAX_ADULT_COUNT
import app.data.result.model.search.OccupancyLimits.MAX_CHILDREN_COUNT
import app.data.result.model.search.OccupancyLimits.MIN_ADULT_COUNT
import app.data.result.model.search.OccupancyLimits.MIN_CHILDREN_COUNT
import app.strings.StringDecoder
import kotlinx.parcelize.Parcelize

/**
 * Defines a person and children occupancy for a room
 */
@Parcelize
data class RoomOccupancy(
    var adults: Int = MIN_ADULT_COUNT,
    var children: Int = MIN_CHILDREN_COUNT,
) : Parcelable {
    /**
     * This verification validates whenever an adult can be added to occupancy
     * One check is validated:
     *  - [MAX_ADULT_COUNT] is not reached
     *
     *  @return true for pass, or false otherwise
     */
    fun canAddAdult() = adults < MAX_ADULT_COUNT

    /**
     * This verification validates whenever an adult can be removed from occupancy
     * One check is validated:
     *  - [MIN_ADULT_COUNT] is not reached
     *
     *  @return true for pass, or false otherwise
     */
    fun canRemoveAdult() = adults > MIN_ADULT_COUNT

    /**
     * This verification validates whenever an children can be added to occupancy
     * One check is validated:
     *  - [MAX_CHILDREN_COUNT] is not reached
     *
     *  @return true for pass, or false otherwise
     */
    fun canAddChildren() = children < MAX_CHILDREN_COUNT

    /**
     * This verification validates whenever an children can be removed from occupancy
     * One check is validated:
     *  - [MIN_CHILDREN_COUNT] is not reached
     *
     *  @return true for pass, or false otherwise
     */
    fun canRemoveChildren() = children > MIN_CHILDREN_COUNT

    /**
     * Add an adult to occupancy
     */
    fun addAdults() = apply { adults++ }

    /**
     * Add a child to occupancy
     */
    fun addChildren() = apply { children++ }

    /**
     * Remove an adult to occupancy
     */
    fun removeAdults() = apply { adults-- }

    /**
     * Remove a child to occupancy
     */
    fun removeChildren() = apply { children-- }

    /**
     * Replaces the generated data class toString; only the adult and child counts appear, each
     * between fixed text pieces.
     */
    override fun toString(): String {
        return StringBuilder(StringDecoder.decode("q6mu"))
            .append(adults)
            .append(StringDecoder.decode("q6m7"))
            .append(children)
            .append(StringDecoder.decode("q6ms"))
            .toString()
    }

    /**
     * Each call builds a new instance with one adult and no children. The add and remove methods
     * change this object in place and never check the limits, so callers check canAdd or canRemove
     * first. Sharing one instance between rooms would carry a change into every room.
     */
    companion object {
        /**
         * Default empty room created with [MIN_ADULT_COUNT] adult and [MIN_CHILDREN_COUNT] child.
         */
        fun emptyRoom() = RoomOccupancy(MIN_ADULT_COUNT, MIN_CHILDREN_COUNT)
    }
}
