package app.auth.usecase

import app.auth.repository.AuthenticationRepository

/** Brings a kept session over to the current sign-in: its token is fetched, and refreshed when due. */
class AuthRepository(private val authenticationRepository: AuthenticationRepository) {

    suspend operator fun invoke() = authenticationRepository.fetchToken()
}
