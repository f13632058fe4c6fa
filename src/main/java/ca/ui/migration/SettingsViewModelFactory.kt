/*
 * Builds a ViewModelProvider factory for MigrationViewModel. It wires in a feature-flag flow
 * backed by Firebase Remote Config, an auth repository taken from AuthManager, and a
 * keystore-migration check that reads the default application preferences. Each dependency is
 * built from a singleton accessor.
 */
@file:JvmName("SettingsViewModelFactory")

package ca.ui.migration

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.auth.di.AuthManager
import app.auth.usecase.AuthRepository
import app.auth.usecase.CheckKeystoreMigrationUseCase
import app.services.RemoteConfigManager
import app.telemetry.backends.FirebaseFlagSource
import app.flags.usecase.FeatureFlagFlow

fun createFactory(): ViewModelProvider.Factory = viewModelFactory {
    // The provider runs this initializer only when its owner has no cached MigrationViewModel yet.
    initializer {
        MigrationViewModel(
            updateFeatureFlagUseCase = FeatureFlagFlow(
                FirebaseFlagSource(RemoteConfigManager.get().firebaseRemoteConfig)
            ),
            checkOktaMigrationUseCase = AuthRepository(AuthManager.get().authenticationRepository),
            checkKeystoreMigrationUseCase = CheckKeystoreMigrationUseCase(RemoteConfigManager.get().defaultApplicationPreferences),
        )
    }
}
