/*
 * Fetches special offers for the current locale, picking the endpoint variant from a remote
 * configuration flag. Both variants get the same header value, a decoded prefix joined with the
 * given token, and a language code mapped from the stored locale.
 */
package app.viewmodel

import com.google.gson.JsonArray
import app.config.ConfigKey
import app.services.RemoteConfigManager
import com.app.build.MainApplication
import app.network.api.ApiServiceProvider
import app.auth.refresh.HotelUtils
import retrofit2.Response
import app.strings.StringDecoder

class SpecialOffersFetcher(
    private val bwrRetrofitClient: ApiServiceProvider.ApiService?,
    private val token: String?
) {
    /**
     * A null token is written as the text null, and a null client returns null without a request.
     */
    suspend fun invoke(): Response<JsonArray>? =
        if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
            bwrRetrofitClient?.getSpecialOffersOktaEnabled(
                "${StringDecoder.decode("6iq0")}$token",
                HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
            )
        } else {
            bwrRetrofitClient?.getSpecialOffers(
                "${StringDecoder.decode("6iq0")}$token",
                HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve())
            )
        }
}
