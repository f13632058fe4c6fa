/*
 * Supplies the in-app flag values: every boolean flag off except OKTA, plus a decoded minimum
 * version string. The debug and release builds return the same map, which fromRemoteConfig then
 * overrides key by key.
 */
package app.config

import app.strings.StringDecoder

object FeatureFlags {
    fun defaultFlags(): Map<ConfigKey, Any> =
        mutableMapOf<ConfigKey, Any>().apply {
            put(ConfigKey.OKTA, true)
            put(ConfigKey.DIGITAL_KEY, false)
            put(ConfigKey.GUEST_SERVICE, false)
            put(ConfigKey.PORTUGUESE, false)
            put(ConfigKey.CANARY_PRE_REGISTRATION, false)
            put(ConfigKey.PROMO_BANNER, false)
            put(ConfigKey.PUSH_NOTIFICATION, false)
            put(ConfigKey.MIN_VERSION, StringDecoder.decode("q6Ms"))
            put(ConfigKey.REVIEW, false)
            put(ConfigKey.MODIFY_ROOM, false)
            put(ConfigKey.ANDROID_FOLIO, false)
            // fromRemoteConfig never writes DISASTER_RECOVERY, so this false stays in effect.
            put(ConfigKey.DISASTER_RECOVERY, false)

        }

    fun debugFlags(): Map<ConfigKey, Any> = defaultFlags()

    fun releaseFlags(): Map<ConfigKey, Any> = defaultFlags()
}
