/*
 * Writes the given hotel list into the view model's favorites holder as a new mutable copy.
 */
package app.viewmodel

import app.address.ResortLocation

class FavoriteHotelsUpdater(
    private val rewardsViewModel: RewardsViewModel,
    private val favoriteHotels: List<ResortLocation>
) {
    fun invoke() {
        rewardsViewModel.mFavoriteHotelsList.value =
            favoriteHotels.toMutableList()
    }
}
