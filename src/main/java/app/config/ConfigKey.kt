package app.config

/** The feature flags and remote settings that the app reads from its config. */
enum class ConfigKey {
    OKTA,
    DIGITAL_KEY,
    GUEST_SERVICE,
    PORTUGUESE,
    CANARY_PRE_REGISTRATION,
    PROMO_BANNER,
    PUSH_NOTIFICATION,
    NEW_HOME_SCREEN,
    OFFER_START_DATE,
    OFFER_END_DATE,
    MIN_VERSION,
    REVIEW,
    MODIFY_ROOM,
    ANDROID_FOLIO,
    DISASTER_RECOVERY;

    /** The key under which the remote config holds this value. */
    fun toFirebaseKey(): String = name.lowercase()
}
