/*
 * Builds the two fixed endpoint tables, debug and release, each mapping the same eleven
 * EndpointKey values to decoded URL strings. AppConfig.DebugConfig and ReleaseConfig each call one
 * of these, and AppConfig.getString(EndpointKey) reads the result. A key left out here would
 * therefore show up only as that getter's fallback.
 */
package app.config

import app.strings.StringDecoder

object Endpoints {
    /**
     * Each call builds a fresh map. Unlike the release table, the GRS and mobile service keys get
     * separate values here.
     */
    fun debugEndpoints(): Map<EndpointKey, String> = mutableMapOf<EndpointKey, String>().apply {
        // Login and profile share the same URL
        val loginUrl = StringDecoder.decode("q6M6b")
        put(EndpointKey.LOGIN_URL, loginUrl)
        put(EndpointKey.PROFILE_URL, loginUrl)
        put(EndpointKey.RESERVATION_URL, StringDecoder.decode("q6M6Y"))
        put(EndpointKey.GRS_BASE_URL, StringDecoder.decode("q6M6G"))
        put(EndpointKey.SIWAY_WEB_BASE_URL, StringDecoder.decode("q6M6l"))
        put(EndpointKey.BW_GRS_ENDPOINT, StringDecoder.decode("q6M62"))
        put(EndpointKey.MOBILE_SERVICE_ENDPOINT, StringDecoder.decode("q6M65"))
        put(EndpointKey.REST_URL, StringDecoder.decode("q6M6e"))
        put(EndpointKey.PUBLIC_BASE_URL, StringDecoder.decode("q6M6C"))
        put(EndpointKey.IMAGES_URL, StringDecoder.decode("q6M6S"))
        put(EndpointKey.REST_OKTA_URL, StringDecoder.decode("q6M6x"))
    }

    /**
     * Default rewrites every value of this map when backend.url is set, so entries that share a
     * value here still match there.
     */
    fun releaseEndpoints(): Map<EndpointKey, String> = mutableMapOf<EndpointKey, String>().apply {
        // Login and profile share the same URL
        val loginUrl = StringDecoder.decode("q6M6W")
        put(EndpointKey.LOGIN_URL, loginUrl)
        put(EndpointKey.PROFILE_URL, loginUrl)
        put(EndpointKey.RESERVATION_URL, StringDecoder.decode("q6M6w"))
        put(EndpointKey.GRS_BASE_URL, StringDecoder.decode("q6M6E"))
        put(EndpointKey.SIWAY_WEB_BASE_URL, StringDecoder.decode("q6M6g"))
        // GRS and mobile service share the same endpoint
        val grsEndpoint = StringDecoder.decode("q6M6F")
        put(EndpointKey.BW_GRS_ENDPOINT, grsEndpoint)
        put(EndpointKey.MOBILE_SERVICE_ENDPOINT, grsEndpoint)
        put(EndpointKey.REST_URL, StringDecoder.decode("q6M6H"))
        put(EndpointKey.PUBLIC_BASE_URL, StringDecoder.decode("q6M6d"))
        put(EndpointKey.IMAGES_URL, StringDecoder.decode("q6M6L"))
        put(EndpointKey.REST_OKTA_URL, StringDecoder.decode("q6M6c"))
    }

}
