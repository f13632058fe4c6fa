package app.shared.core.util

import app.config.EndpointKey
import app.services.RemoteConfigManager

/** Base address of the booking web site. */
object UrlConfig {

    @JvmStatic
    fun baseUrl(): String = RemoteConfigManager.get().appConfig.getString(EndpointKey.GRS_BASE_URL)
}
