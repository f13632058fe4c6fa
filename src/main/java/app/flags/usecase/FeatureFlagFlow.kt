package app.flags.usecase

import app.data.result.ErrorType
import app.config.ConfigKey
import app.data.result.SearchError
import app.data.result.SearchResult
import app.data.result.SearchResult.SearchFailure
import app.data.result.SearchResult.SearchSuccess
import app.telemetry.backends.FeatureFlagSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class FeatureFlagFlow(private val featureFlagRepository: FeatureFlagSource) {
    /**
     * The flow emits exactly one result and then completes. Any exception becomes
     * SearchFailure(UNEXPECTED_ERROR) rather than reaching the collector.
     */
    operator fun invoke(): Flow<SearchResult<Map<ConfigKey, Any>, SearchError>> {
        return flow {
            try {
                // Fetch the feature flags and re-emit the result
                when (val results = featureFlagRepository.fetchFeatureFlag()) {
                    is SearchFailure -> emit(SearchFailure(results.error))
                    is SearchSuccess -> emit(SearchSuccess(results.data))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                emit(SearchFailure(ErrorType.UNEXPECTED_ERROR))
            }
        }
    }
}
