package app.viewmodel

import androidx.lifecycle.viewModelScope

import java.util.regex.Pattern

import kotlinx.coroutines.launch

import app.ca.mvi.BaseMviViewModel
import app.navigation.ui.state.UiState
import app.auth.port.PasswordResetApi

import app.strings.StringDecoder

/**
 * ViewModel for password reset functionality using MVI pattern with validation
 */
class PasswordResetViewModel(
    private val passwordResetRepository: PasswordResetApi
) : BaseMviViewModel<UiState, PasswordResetViewModel.PasswordResetIntent>(UiState()) {

    /**
     * SubmitReset sends the reset request; ValidateIdentifier only updates isIdentifierValid.
     */
    sealed class PasswordResetIntent {
        class SubmitReset(val identifier: String) : PasswordResetIntent()
        class ValidateIdentifier(val identifier: String) : PasswordResetIntent()
    }

    override fun handleFailure(throwable: Throwable) {
        throw NotImplementedError(StringDecoder.decode("6iq5"))
    }

    override fun dispatchIntent(intent: PasswordResetIntent) {
        val cleanupPattern = StringDecoder.decode("6iql")
        val replacement = StringDecoder.decode("6iqG")
        when (intent) {
            is PasswordResetIntent.SubmitReset -> {
                // Both intents sanitize the same way, so validation and submission see the same
                // identifier.
                val sanitizedIdentifier = intent.identifier.replace(Regex(cleanupPattern), replacement).trim()
                // The loading state replaces the whole UiState, which clears any earlier error or
                // validity flag.
                viewModelScope.launch {
                    // Show loading
                    state { UiState(loading = true) }
                    // Call repository
                    val result = passwordResetRepository.resetPassword(sanitizedIdentifier)
                    // copy keeps anything set while the request ran and stores the result.
                    state { uiState.value.copy(loading = false, result = result) }
                }
            }
            is PasswordResetIntent.ValidateIdentifier -> {
                val sanitizedIdentifier = intent.identifier.replace(Regex(cleanupPattern), replacement).trim()
                viewModelScope.launch {
                    // A fresh UiState resets loading and the result to their defaults.
                    state { UiState(enableResetButton = validateIdentifier(sanitizedIdentifier)) }
                }
            }
        }
    }

    /**
     * Companion object for validation logic
     */
    companion object {
        private val ESCAPE_STRING = StringDecoder.decode("6iqd")
        private val MEMBER_ID_REGEX = StringDecoder.decode("6iqL")
        private val VALID_EMAIL_ADDRESS_REGEX = StringDecoder.decode("6iqc")

        /**
         * Checks the identifier against the two accepted identifier patterns
         * @param identifier The string to validate
         * @return true if valid, false otherwise
         */
        fun validateIdentifier(identifier: String): Boolean {
            val pattern = Pattern.compile(StringDecoder.decode("6iA"), Pattern.CASE_INSENSITIVE)
            // The first pattern may match anywhere in the string, ignoring case. The second must
            // match the whole string.
            return pattern.matcher(identifier).find() || identifier.matches(Regex(StringDecoder.decode("6iP")))
        }
    }
}
