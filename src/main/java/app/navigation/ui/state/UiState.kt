/*
 * Immutable screen state: a loading flag, an optional search result, and whether reset is enabled.
 */
package app.navigation.ui.state

import app.data.result.SearchResult
import app.data.result.AuthFailure

data class UiState(
    val loading: Boolean = false,
    val result: SearchResult<Unit, AuthFailure>? = null,
    val enableResetButton: Boolean = false
)
