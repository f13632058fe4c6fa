/*
 * Holds the hotel search form as one HotelSearch state, seeded when the view model is built from
 * the last search returned by the store. UI events arrive as SearchIntent values through
 * dispatchIntent. Every intent except Search passes state a lambda that builds a modified copy of
 * the current uiState. Rooms are kept in a map keyed by room number, and adding or removing a room
 * acts on the end of that map. handleFailure has an empty body, so any throwable passed to it is
 * dropped.
 */
package ca.ui.homesearch

import androidx.lifecycle.viewModelScope
import app.ca.mvi.BaseMviViewModel
import app.data.result.model.search.HotelSearch
import app.data.result.model.search.PlaceDetails
import app.data.result.model.search.RateType
import app.data.result.model.search.RoomOccupancy as Room
import app.search.service.LastSearchStore
import java.time.LocalDateTime
import kotlinx.coroutines.launch

/**
 * retrieveLastSearch is called once, while the superclass is constructed, and its result becomes
 * the first state.
 */
class HomeSearchViewModel(
    private val homeSearchRepository: LastSearchStore
) : BaseMviViewModel<HotelSearch, HomeSearchViewModel.SearchIntent>(
    homeSearchRepository.retrieveLastSearch()
) {
    override fun dispatchIntent(intent: SearchIntent) {
        // Each intent is handled in its own coroutine on viewModelScope, so that work is cancelled
        // when the view model is cleared.
        viewModelScope.launch {
            when (intent) {
                is SearchIntent.AddAdults -> {
                    state {
                        // This works on copies of the map and of the room, so the current state is
                        // not changed in place. An unknown roomId leaves the rooms as they were.
                        val rooms = uiState.value.rooms.toMutableMap()
                        rooms[intent.roomId]?.let { room -> rooms[intent.roomId] = room.copy().addAdults() }
                        uiState.value.copy(
                            rooms = rooms
                        )
                    }
                }
                is SearchIntent.AddChildren -> {
                    state {
                        val rooms = uiState.value.rooms.toMutableMap()
                        // Uses the same copy-then-replace steps as AddAdults, with addChildren
                        // applied to the copied room; an unknown roomId again leaves the rooms
                        // unchanged.
                        rooms[intent.roomId]?.let { room -> rooms[intent.roomId] = room.copy().addChildren() }
                        uiState.value.copy(
                            rooms = rooms
                        )
                    }
                }
                is SearchIntent.CheckInChanged -> {
                    state {
                        uiState.value.copy(
                            checkInDate = intent.checkIn
                        )
                    }
                }
                is SearchIntent.CheckOutChanged -> {
                    state {
                        // Check-in, check-out and nights are each set on their own, and no branch
                        // here recomputes nights from the two dates.
                        uiState.value.copy(
                            checkOutDate = intent.checkOut
                        )
                    }
                }
                is SearchIntent.ChangeNights -> {
                   state {
                       uiState.value.copy(
                           nights = intent.nights
                       )
                   }
                }
                SearchIntent.AddRoom -> {

                    state {
                    // The new key is the current size plus one, so a map with keys 1 and 2 gains
                    // key 3 holding Room.emptyRoom(); the sum is turned back into a mutable map.
                    uiState.value.copy(
                        rooms = (uiState.value.rooms + Pair(
                            uiState.value.rooms.size + 1,
                            Room.emptyRoom()
                        )).toMutableMap()
                    )
                    }
                }
                SearchIntent.RemoveRoom -> {
                    state {
                        // Removes the entry whose key comes last in the map's iteration order, so
                        // keys 1, 2 and 3 become 1 and 2; on an empty map, keys.last() throws
                        // NoSuchElementException.
                        uiState.value.copy(
                            rooms = (uiState.value.rooms - uiState.value.rooms.keys.last()).toMutableMap()
                        )
                    }
                }
                is SearchIntent.RemoveAdults -> {
                    state {
                        val rooms = uiState.value.rooms.toMutableMap()
                        // Works on copies of the map and the room, so the current state is not
                        // edited in place.
                        rooms[intent.roomId]?.let { room -> rooms[intent.roomId] = room.copy().removeAdults() }
                        uiState.value.copy(
                            rooms = rooms
                        )
                    }
                }
                is SearchIntent.RemoveChildren -> {
                    state {
                        val rooms = uiState.value.rooms.toMutableMap()
                        rooms[intent.roomId]?.let { room -> rooms[intent.roomId] = room.copy().removeChildren() }
                        uiState.value.copy(
                            rooms = rooms
                        )
                    }
                }
                is SearchIntent.SelectRoomRate -> {
                    state {
                        // SelectRoomRate writes changingRate, while SelectRate below writes
                        // selectedRate, although both carry a RateType.
                        uiState.value.copy(
                            changingRate = intent.rate
                        )
                    }
                }
                is SearchIntent.SelectRate -> {
                   state {
                       uiState.value.copy(
                           selectedRate = intent.rate
                       )
                   }
                }
                is SearchIntent.ToggleReward -> {
                   state {
                       uiState.value.copy(
                           useRewardPoints = intent.useReward
                       )
                   }
                }
                SearchIntent.Search -> {
                    // A search request leaves the state unchanged
                }
                is SearchIntent.SelectPlace -> {
                    state {
                        uiState.value.copy(
                            selectedPlace = intent.place
                        )
                    }
                }
            }
        }
    }

    /**
     * Intents that carry data are classes holding it in a val; AddRoom, RemoveRoom and Search
     * carry no data and are singleton objects.
     */
    sealed class SearchIntent {
        class SelectPlace(val place: PlaceDetails) : SearchIntent()
        class  CheckInChanged(val checkIn: LocalDateTime) : SearchIntent()
        class CheckOutChanged(val checkOut: LocalDateTime) : SearchIntent()
        class ChangeNights(val nights: Int) : SearchIntent()
        object AddRoom : SearchIntent()
        object RemoveRoom : SearchIntent()
        /**
         * Here roomId is a key into the rooms map, the same number AddRoom assigns, not a position
         * in a list.
         */
        class AddAdults(val roomId: Int) : SearchIntent()
        class AddChildren(val roomId: Int) : SearchIntent()
        class RemoveAdults(val roomId: Int) : SearchIntent()
        class RemoveChildren(val roomId: Int) : SearchIntent()
        class SelectRoomRate(val rate: RateType) : SearchIntent()
        class SelectRate(val rate: RateType) : SearchIntent()
        /**
         * The flag is stored as given rather than flipped, so sending true twice leaves
         * useRewardPoints true.
         */
        class ToggleReward(val useReward: Boolean) : SearchIntent()
        object Search : SearchIntent()
    }

    override fun handleFailure(throwable: Throwable) {
        // Failures are ignored
    }
}
