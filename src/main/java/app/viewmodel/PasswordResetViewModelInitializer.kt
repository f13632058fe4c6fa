/*
 * Returns a ViewModelProvider.Factory whose single initializer builds PasswordResetViewModel,
 * taking its password reset repository from RepositoryProvider each time the factory creates an
 * instance.
 */
package app.viewmodel

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.InitializerViewModelFactoryBuilder

import app.di.RepositoryProvider

/**
 * Creates the ViewModelProvider factory for PasswordResetViewModel
 */
fun createViewModelFactory(): ViewModelProvider.Factory {
    return InitializerViewModelFactoryBuilder().apply {
        addInitializer(PasswordResetViewModel::class) {
            PasswordResetViewModel(
                RepositoryProvider.get().getPasswordResetRepository()
            )
        }
    }.build()
}
