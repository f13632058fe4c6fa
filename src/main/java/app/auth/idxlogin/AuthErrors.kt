/*
 * Two exception types, each carrying a message string, for authentication failures.
 */
package app.auth.idxlogin

interface AuthErrors {
    class AuthRequestException(error: String) : Exception(error)

    class AuthFlowException(error: String) : Exception(error)
}
