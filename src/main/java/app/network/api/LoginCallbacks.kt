package app.network.api

import kotlinx.coroutines.CoroutineScope

/** Hears how a sign-in through LoginHelper ended; scope is where the listener runs its follow-up work. */
interface LoginCallbacks {

    val scope: CoroutineScope

    fun onLoginSuccessResponse() {}

    fun onLoginErrorResponse() {}

    fun onLoginFailure() {}
}
