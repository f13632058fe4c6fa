/*
 * Writes the profile summary's last viewed hotels into the view model's holder, replacing its
 * previous value.
 */
package app.viewmodel

import app.address.ProfileSummary

class LastViewedHotelsUpdater(
    private val rewardsViewModel: RewardsViewModel,
    private val details: ProfileSummary
) {
    fun invoke() {
        rewardsViewModel.mLastViewedHotel.value =
            details.lastViewedHotels
    }
}
