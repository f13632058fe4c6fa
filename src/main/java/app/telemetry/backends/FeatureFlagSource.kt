/*
 * Contract for loading remote feature flags as a ConfigKey-to-value map or a SearchError.
 */
package app.telemetry.backends

import app.config.ConfigKey
import app.data.result.SearchError
import app.data.result.SearchResult

interface FeatureFlagSource {
    suspend fun fetchFeatureFlag(): SearchResult<Map<ConfigKey, Any>, SearchError>
}
