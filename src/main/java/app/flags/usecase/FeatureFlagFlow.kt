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
     * The flow emits exactly one result and then completes. An exception thrown while fetching
     * becomes SearchFailure(UNEXPECTED_ERROR); one thrown by the collector reaches it.
     */
    operator fun invoke(): Flow<SearchResult<Map<ConfigKey, Any>, SearchError>> {
        return flow {
            val result: SearchResult<Map<ConfigKey, Any>, SearchError> = try {
                // Fetch the feature flags and map the result; it is emitted after the try
                when (val results = featureFlagRepository.fetchFeatureFlag()) {
                    is SearchFailure -> SearchFailure(results.error)
                    is SearchSuccess -> SearchSuccess(results.data)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                SearchFailure(ErrorType.UNEXPECTED_ERROR)
            }
            emit(result)
        }
    }
}
