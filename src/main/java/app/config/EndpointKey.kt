package app.config

/** The base URLs of the back ends the app talks to. */
enum class EndpointKey {
    LOGIN_URL,
    PROFILE_URL,
    RESERVATION_URL,
    GRS_BASE_URL,
    SIWAY_WEB_BASE_URL,
    BW_GRS_ENDPOINT,
    MOBILE_SERVICE_ENDPOINT,
    REST_URL,
    PUBLIC_BASE_URL,
    IMAGES_URL,
    REST_OKTA_URL
}
