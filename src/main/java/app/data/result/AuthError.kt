package app.data.result

/**
 * Why a sign-in, sign-out or token call failed. The message may carry the server's or the
 * exception's text.
 */
enum class AuthError(var message: String? = null) : SearchError {
    ACCOUNT_LOCKED,
    NETWORK_ERROR,
    NO_CONNECTION,
    TIMEOUT,
    UNEXPECTED_ERROR,
    WRONG_CREDENTIALS;

    fun setMessage(message: String?): AuthError {
        this.message = message
        return this
    }
}
