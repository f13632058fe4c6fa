/*
 * Loads feature flags from Firebase Remote Config and returns them as a map keyed by ConfigKey.
 * The first call fetches and activates, and later calls only activate what was already fetched.
 * Any exception ends as an UNEXPECTED_ERROR failure instead of propagating to the caller.
 */
package app.telemetry.backends

import app.data.result.ErrorType
import app.config.ConfigKey
import app.data.result.SearchError
import app.data.result.SearchResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.tasks.await

class FirebaseFlagSource(
    private val remoteConfig: FirebaseRemoteConfig
) : FeatureFlagSource {

    // I'm using a map to store the flags
    @Suppress("TooGenericExceptionCaught")
    override suspend fun fetchFeatureFlag(): SearchResult<Map<ConfigKey, Any>, SearchError> {
        return try {
            // When no fetch has happened yet, fetchAndActivate pulls values from the server.
            // Otherwise activate only promotes values already fetched, with no network call.
            if (remoteConfig.info.lastFetchStatus == FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET) {
                remoteConfig.fetchAndActivate().await()
            } else {
                remoteConfig.activate().await()
            }

            val flags = mapFlags(remoteConfig)
            SearchResult.SearchSuccess(flags)
        } catch (e: Exception) {
            SearchResult.SearchFailure(ErrorType.UNEXPECTED_ERROR)
        }
    }

    /**
     * Builds a fixed map of 15 entries: 12 booleans and 3 strings (OFFER_START_DATE,
     * OFFER_END_DATE, MIN_VERSION), so callers must cast each Any to match its key. Keys missing
     * from Remote Config come back as Firebase's static defaults rather than being left out. As a
     * result, every key is present in the result.
     */
    private fun mapFlags(rc: FirebaseRemoteConfig): Map<ConfigKey, Any> = buildMap {
        put(ConfigKey.OKTA, rc.getBoolean(ConfigKey.OKTA.toFirebaseKey()))
        put(ConfigKey.PORTUGUESE, rc.getBoolean(ConfigKey.PORTUGUESE.toFirebaseKey()))
        put(ConfigKey.OFFER_START_DATE, rc.getString(ConfigKey.OFFER_START_DATE.toFirebaseKey()))
        put(ConfigKey.OFFER_END_DATE, rc.getString(ConfigKey.OFFER_END_DATE.toFirebaseKey()))
        put(ConfigKey.NEW_HOME_SCREEN, rc.getBoolean(ConfigKey.NEW_HOME_SCREEN.toFirebaseKey()))
        put(ConfigKey.CANARY_PRE_REGISTRATION, rc.getBoolean(ConfigKey.CANARY_PRE_REGISTRATION.toFirebaseKey()))
        put(ConfigKey.GUEST_SERVICE, rc.getBoolean(ConfigKey.GUEST_SERVICE.toFirebaseKey()))
        put(ConfigKey.DIGITAL_KEY, rc.getBoolean(ConfigKey.DIGITAL_KEY.toFirebaseKey()))
        put(ConfigKey.PROMO_BANNER, rc.getBoolean(ConfigKey.PROMO_BANNER.toFirebaseKey()))
        put(ConfigKey.PUSH_NOTIFICATION, rc.getBoolean(ConfigKey.PUSH_NOTIFICATION.toFirebaseKey()))
        put(ConfigKey.MIN_VERSION, rc.getString(ConfigKey.MIN_VERSION.toFirebaseKey()))
        put(ConfigKey.REVIEW, rc.getBoolean(ConfigKey.REVIEW.toFirebaseKey()))
        put(ConfigKey.MODIFY_ROOM, rc.getBoolean(ConfigKey.MODIFY_ROOM.toFirebaseKey()))
        put(ConfigKey.ANDROID_FOLIO, rc.getBoolean(ConfigKey.ANDROID_FOLIO.toFirebaseKey()))
        put(ConfigKey.DISASTER_RECOVERY, rc.getBoolean(ConfigKey.DISASTER_RECOVERY.toFirebaseKey()))
    }
}
