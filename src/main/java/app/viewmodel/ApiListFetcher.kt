/*
 * Wraps the rewards API list request as a suspend call, yielding null instead of a request when
 * the client is null.
 */
package app.viewmodel

import award.progress.model.ActiveAwardProgressWrapper
import app.network.api.RewardsApiClient
import retrofit2.Response

class ApiListFetcher(private val aemRetrofitClient: RewardsApiClient.RewardsApi?) {
    suspend operator fun invoke(): Response<ActiveAwardProgressWrapper?>? =
        aemRetrofitClient?.getApiList()
}
