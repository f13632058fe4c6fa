/*
 * Runs the logout flow for a screen: on ConfirmLogout it shows loading, collects the logout use
 * case's flow and clears stored user data and the global logged-in flag for each emission. It then
 * marks the state logged out and sends a one-shot completion event. Thrown errors go to
 * handleFailure.
 */
package app.ca.ui.logout

import androidx.lifecycle.viewModelScope
import app.auth.usecase.LogoutUseCase
import app.ca.mvi.BaseMviViewModel
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class LogoutViewModel(
    private val logoutUseCase: LogoutUseCase
) : BaseMviViewModel<UiState, LogoutViewModel.LogoutIntent>(
    initialState = UiState(loggedState = MainActivity.isUserLoggedIn)
) {

    sealed class LogoutIntent {
        data object ConfirmLogout : LogoutIntent()
    }

    sealed class LogoutEvent {
        data object LogoutCompleted : LogoutEvent()
    }

    private val _events = Channel<LogoutEvent>(Channel.BUFFERED)
    /**
     * receiveAsFlow gives each sent event to only one collector, and buffering keeps events sent
     * while no collector is active.
     */
    val events = _events.receiveAsFlow()



    override fun dispatchIntent(intent: LogoutIntent) {
        viewModelScope.launch {
            when (intent) {
                LogoutIntent.ConfirmLogout -> {
                    try {
                        state { uiState.value.copy(loading = true) }
                        // The body runs once per emitted value, so clearing repeats if the use
                        // case emits more than once.
                        logoutUseCase().collectLatest {
                            HotelUtils.clearUserData()
                            MainActivity.setUserLoggedIn(false)
                        }
                        // Reached only once the flow completes. Any failure skips this and the
                        // event, and handleFailure only resets loading.
                        state { uiState.value.copy(loading = false, loggedState = false) }
                        _events.trySend(LogoutEvent.LogoutCompleted)
                    } catch (e: Throwable) {
                        handleFailure(e)
                    }
                }
            }
        }
    }

    /**
     * State is updated in a newly launched coroutine, not inline within the caller's coroutine.
     */
    override fun handleFailure(throwable: Throwable) {
        viewModelScope.launch {
            state { uiState.value.copy(loading = false) }
        }
    }
}
