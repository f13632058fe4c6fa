// Stand-in for the sign-in service's SDK: a call's result.
package com.okta.authfoundation.client

sealed class OAuth2ClientResult<T> {
    class Error<T>(val exception: Exception) : OAuth2ClientResult<T>()
    class Success<T>(val result: T) : OAuth2ClientResult<T>()

    fun getOrThrow(): T = when (this) {
        is Error -> throw exception
        is Success -> result
    }
}
