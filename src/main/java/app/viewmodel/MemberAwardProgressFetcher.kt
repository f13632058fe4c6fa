/*
 * Requests a member's progress on one promotion, picking one of two endpoints by a remote
 * configuration flag. Both branches send the promotion id and an authorization value made of a
 * decoded prefix followed by the cached access token. The result is null when the client is
 * absent, and in the flag-on branch also when no membership id exists.
 */
package app.viewmodel

import app.config.ConfigKey
import app.services.RemoteConfigManager
import com.app.build.MainApplication
import award.progress.model.AwardProgressDetail
import app.network.api.ApiServiceProvider
import retrofit2.Response
import app.strings.StringDecoder

class MemberAwardProgressFetcher(
    private val bwrRetrofitClient: ApiServiceProvider.ApiService?,
    private val promoID: String
) {
    suspend operator fun invoke(): Response<AwardProgressDetail?>? {
        // If no token is cached, interpolation appends the literal text null after the prefix.
        val authToken = MainApplication.getCachedToken()
        return if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
            // Only requested when the signed-in member has a membership id
            MainApplication.accountDetails?.userProfile?.membershipId?.let {
                bwrRetrofitClient?.getMemberAwardProgressOktaEnabled(
                    "${StringDecoder.decode("6iqH")}${authToken?.accessToken}",
                    promoID
                )
            }
        } else {
            bwrRetrofitClient?.getMemberAwardProgress(
                "${StringDecoder.decode("6iqH")}${authToken?.accessToken}",
                promoID
            )
        }
    }
}
