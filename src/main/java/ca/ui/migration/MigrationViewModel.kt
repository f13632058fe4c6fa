/*
 * Turns each migration intent into coroutine work in viewModelScope, and each dispatch launches
 * its own coroutine with no ordering between intents. The feature-flag intent collects a flow of
 * results, logs each one, merges successful data into the shared RemoteConfigManager config, and
 * clears the loading flag. The two migration intents only invoke their use cases and leave the
 * state unchanged.
 */
package ca.ui.migration

import androidx.lifecycle.viewModelScope
import app.auth.usecase.AuthRepository
import app.auth.usecase.CheckKeystoreMigrationUseCase
import app.services.AppLogger
import app.services.RemoteConfigManager
import app.data.result.SearchResult
import app.flags.usecase.FeatureFlagFlow
import app.ca.mvi.BaseMviViewModel
import app.strings.StringDecoder
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * State starts as LoadingState(true), so loading stays on until a feature-flag result arrives.
 */
class MigrationViewModel(
    private val updateFeatureFlagUseCase: FeatureFlagFlow,
    private val checkOktaMigrationUseCase: AuthRepository,
    private val checkKeystoreMigrationUseCase: CheckKeystoreMigrationUseCase
) : BaseMviViewModel<LoadingState, MigrationViewModel.Intent>(LoadingState(true)) {
    override fun dispatchIntent(intent: Intent) {
        // Each await below suspends only this launched coroutine, so callers of dispatchIntent
        // return at once.
        viewModelScope.launch {
            when (intent) {
                Intent.UpdateFeatureFlag -> {
                    async {
                        // collectLatest cancels the block still running for an older value when a
                        // newer one arrives. The await at the end returns only once the flow
                        // completes.
                        updateFeatureFlagUseCase().collectLatest {
                            val taskName = when (intent) {
                                Intent.CheckKeystoreMigration -> StringDecoder.decode("6NK")
                                Intent.CheckOktaMigration -> StringDecoder.decode("6N4")
                                Intent.UpdateFeatureFlag -> StringDecoder.decode("6N3")
                            }
                            when (it) {
                                is SearchResult.SearchFailure -> {
                                    AppLogger.get().error(
                                        TAG,
                                        "$taskName${StringDecoder.decode("6NJ")}",
                                        mutableMapOf(
                                            StringDecoder.decode("6Na").to(it.error),
                                            StringDecoder.decode("6No").to(it.error)
                                        )
                                    )
                                    // A failed fetch leaves the stored config untouched, but
                                    // loading still ends, as on success.
                                    state { uiState.value.copy(loading = false) }
                                }

                                is SearchResult.SearchSuccess -> {
                                    AppLogger.get().info(
                                        TAG,
                                        "$taskName${StringDecoder.decode("6NV")}",
                                        mutableMapOf(StringDecoder.decode("6Nf").to(it.data))
                                    )
                                    // The current config is read, copied with the fetched data as
                                    // its first constructor argument while its other fields are
                                    // kept, and written back.
                                    RemoteConfigManager.get().updateAppConfig(
                                        RemoteConfigManager.get().appConfig.copy(
                                            it.data
                                        )
                                    )
                                    state { uiState.value.copy(loading = false) }
                                }
                            }
                        }
                    }.await()
                }

                // Loading is not cleared here; only a feature-flag result turns it off.
                Intent.CheckOktaMigration -> {
                    async { checkOktaMigrationUseCase() }.await()
                }

                Intent.CheckKeystoreMigration -> {
                    async { checkKeystoreMigrationUseCase() }.await()
                }
            }
        }
    }

    override fun handleFailure(throwable: Throwable) {
        // no op
    }

    /**
     * Because the class is sealed and every subtype is an object, the two when expressions need no
     * else branch, and a new subtype must be handled in both.
     */
    sealed class Intent {
        object CheckKeystoreMigration : Intent()
        object CheckOktaMigration : Intent()
        object UpdateFeatureFlag : Intent()
    }

    companion object {
        /**
         * Decoded once per class load and shared by every instance.
         */
        private val TAG = StringDecoder.decode("6ND")
    }
}
