/*
 * Wraps one rewards API call that fetches details for the stored path, yielding null when no
 * client is given.
 */
package app.viewmodel

import com.google.gson.JsonObject
import app.network.api.RewardsApiClient
import retrofit2.Response

class ActiveRewardDetailsFetcher(
    private val aemRetrofitClient: RewardsApiClient.RewardsApi?,
    private val finalCFPath:String
) {
    suspend operator fun invoke(): Response<JsonObject?>? =
        aemRetrofitClient?.geActiveRewardDetails(finalCFPath)
}
