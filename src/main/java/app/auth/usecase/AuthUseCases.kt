/*
 * Declares AuthUseCases, an empty class with no members or behavior.
 */
package app.auth.usecase

class AuthUseCases
