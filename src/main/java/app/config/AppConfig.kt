/*
 * Builds the app configuration: endpoint URLs, feature flags, sign-in settings and service
 * credentials. It offers fixed release and debug instances, plus a Default that can point at
 * another back end. fromRemoteConfig takes any of these as a base, overwrites selected flags with
 * Firebase Remote Config values and returns a new instance through copy, leaving the base
 * untouched. Callers read values through the typed getters, which fall back to false or a decoded
 * constant instead of throwing on a missing key.
 */
package app.config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.strings.StringDecoder

open class AppConfig(
    val endpoints: Map<EndpointKey, String>,
    val flags: Map<ConfigKey, Any>,
    val oktaSecret: Map<OktaSecretKey, String>,
    val siwayBasicUsername: String,
    val siwayBasicPassword: String,
    val datadomeSecretKey: String,
    val googleMapsApiKey: String,
    val jsonBlob: Boolean,
    val appConfig: AppConfig? = null
) {
    companion object {
        /**
         * Reads rc once at call time, so values activated later are only seen by calling again.
         * Keys it does not write, such as DISASTER_RECOVERY, keep the base value.
         */
        fun fromRemoteConfig(base: AppConfig, rc: FirebaseRemoteConfig): AppConfig {
            // toMutableMap works on a copy, so the base config's flag map is left unchanged.
            val updatedFlags = base.flags.toMutableMap().apply {

                // Each remote boolean replaces the base value unconditionally. Firebase reads a
                // key with no remote or in-app default as false, so a base OKTA of true would
                // become false.
                put(ConfigKey.OKTA, rc.getBoolean(ConfigKey.OKTA.toFirebaseKey()))
                put(ConfigKey.PORTUGUESE, rc.getBoolean(ConfigKey.PORTUGUESE.toFirebaseKey()))
                put(
                    ConfigKey.NEW_HOME_SCREEN,
                    rc.getBoolean(ConfigKey.NEW_HOME_SCREEN.toFirebaseKey())
                )
                put(
                    ConfigKey.CANARY_PRE_REGISTRATION,
                    rc.getBoolean(ConfigKey.CANARY_PRE_REGISTRATION.toFirebaseKey())
                )
                put(ConfigKey.GUEST_SERVICE, rc.getBoolean(ConfigKey.GUEST_SERVICE.toFirebaseKey()))
                put(ConfigKey.DIGITAL_KEY, rc.getBoolean(ConfigKey.DIGITAL_KEY.toFirebaseKey()))
                put(ConfigKey.PROMO_BANNER, rc.getBoolean(ConfigKey.PROMO_BANNER.toFirebaseKey()))
                put(
                    ConfigKey.PUSH_NOTIFICATION,
                    rc.getBoolean(ConfigKey.PUSH_NOTIFICATION.toFirebaseKey())
                )
                put(ConfigKey.REVIEW, rc.getBoolean(ConfigKey.REVIEW.toFirebaseKey()))
                put(ConfigKey.MODIFY_ROOM, rc.getBoolean(ConfigKey.MODIFY_ROOM.toFirebaseKey()))
                put(ConfigKey.ANDROID_FOLIO, rc.getBoolean(ConfigKey.ANDROID_FOLIO.toFirebaseKey()))

                // NEW_HOME_SCREEN and both offer dates are absent from FeatureFlags.defaultFlags,
                // so they exist only in configs built here. Before that, lookups on them return
                // the getters' fallbacks.
                put(
                    ConfigKey.OFFER_START_DATE,
                    rc.getString(ConfigKey.OFFER_START_DATE.toFirebaseKey())
                )
                put(
                    ConfigKey.OFFER_END_DATE,
                    rc.getString(ConfigKey.OFFER_END_DATE.toFirebaseKey())
                )
                put(ConfigKey.MIN_VERSION, rc.getString(ConfigKey.MIN_VERSION.toFirebaseKey()))
            }

            return base.copy(flags = updatedFlags)
        }
    }

    /**
     * Carries over every field except flags, so fromRemoteConfig can change nothing else.
     */
    fun copy(
        flags: Map<ConfigKey, Any>
    ): AppConfig =
        AppConfig(
            endpoints = endpoints,
            flags = flags,
            oktaSecret = oktaSecret,
            siwayBasicUsername = siwayBasicUsername,
            siwayBasicPassword = siwayBasicPassword,
            datadomeSecretKey = datadomeSecretKey,
            googleMapsApiKey = googleMapsApiKey,
            jsonBlob = jsonBlob
        )

    object ReleaseConfig : AppConfig(
        endpoints = Endpoints.releaseEndpoints(),
        flags = FeatureFlags.releaseFlags(),
        oktaSecret = OktaSecrets.releaseOktaSecrets(),
        siwayBasicUsername = StringDecoder.decode("q6M6"),
        siwayBasicPassword = StringDecoder.decode("q6Mq"),
        datadomeSecretKey = StringDecoder.decode("q6MD"),
        googleMapsApiKey = StringDecoder.decode("q6MU"),
        jsonBlob = false
    )

    /**
     * The release config. When the setting `backend.url` (a Java system property) is set, every
     * endpoint and the sign-in issuer point at that back end; without it the code's own hosts stay.
     */
    object Default : AppConfig(
        endpoints = ReleaseConfig.endpoints.mapValues { (_, url) -> backendUrl() ?: url },
        flags = ReleaseConfig.flags,
        oktaSecret = ReleaseConfig.oktaSecret.mapValues { (key, value) ->
            if (key == OktaSecretKey.OKTA_ISSUER) backendUrl() ?: value else value
        },
        siwayBasicUsername = ReleaseConfig.siwayBasicUsername,
        siwayBasicPassword = ReleaseConfig.siwayBasicPassword,
        datadomeSecretKey = ReleaseConfig.datadomeSecretKey,
        googleMapsApiKey = ReleaseConfig.googleMapsApiKey,
        jsonBlob = ReleaseConfig.jsonBlob
    )

    object DebugConfig : AppConfig(
        endpoints = Endpoints.debugEndpoints(),
        flags = FeatureFlags.debugFlags(),
        oktaSecret = OktaSecrets.debugOktaSecrets(),
        siwayBasicUsername = StringDecoder.decode("q6Mm"),
        siwayBasicPassword = StringDecoder.decode("q6M9"),
        datadomeSecretKey = StringDecoder.decode("q6MK"),
        googleMapsApiKey = StringDecoder.decode("q6M4"),
        jsonBlob = true
    )

    /**
     * A missing key or a non-Boolean value yields false. For example, getBoolean(MIN_VERSION) is
     * false because that entry holds a String.
     */
    fun getBoolean(key: ConfigKey): Boolean =
        flags[key] as? Boolean ?: false

    /**
     * Mirrors getBoolean: a missing key or a Boolean entry such as OKTA gives the decoded fallback
     * rather than a cast error.
     */
    fun getString(key: ConfigKey): String =
        flags[key] as? String ?: StringDecoder.decode("q6Mt")

    /**
     * Endpoint and sign-in lookups each have their own decoded fallback, so an absent key never
     * throws.
     */
    fun getString(key: EndpointKey): String =
        endpoints[key] ?: StringDecoder.decode("q6M6q")

    fun getString(key: OktaSecretKey): String =
        oktaSecret[key] ?: StringDecoder.decode("q6M6M")
}
