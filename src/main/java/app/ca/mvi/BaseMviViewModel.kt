package app.ca.mvi

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * A view model that takes intents and exposes one state. state { … } replaces the state with what
 * the reducer builds.
 */
abstract class BaseMviViewModel<S, I>(initialState: S) : ViewModel() {

    private val _uiState = MutableStateFlow(initialState)
    val uiState: StateFlow<S> = _uiState.asStateFlow()

    protected fun state(reducer: () -> S) {
        _uiState.value = reducer()
    }

    abstract fun dispatchIntent(intent: I)

    abstract fun handleFailure(throwable: Throwable)
}
