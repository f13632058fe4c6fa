package app.di

import app.api.di.AuthServiceProvider
import app.auth.port.PasswordResetApi
import app.booking.model.port.PasswordResetRepository

/** Hands out the repositories that the view models need; one instance for the process. */
class RepositoryProvider private constructor() {

    fun getPasswordResetRepository(): PasswordResetApi =
        PasswordResetRepository(AuthServiceProvider.get().passwordHelpApi)

    companion object {
        private var instance: RepositoryProvider? = null

        fun get(): RepositoryProvider = instance ?: RepositoryProvider().also { instance = it }
    }
}
