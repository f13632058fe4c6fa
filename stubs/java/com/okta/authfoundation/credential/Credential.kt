// Stand-in for the sign-in service's SDK: the stored credential, kept in memory here.
package com.okta.authfoundation.credential

import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.idx.kotlin.client.TokenEndpoint

class Credential private constructor(var token: Token, private val endpoint: TokenEndpoint?) {

    suspend fun refreshToken(): OAuth2ClientResult<Token> {
        val refresh = token.refreshToken ?: return OAuth2ClientResult.Error(IllegalStateException("no refresh token"))
        val result = endpoint?.request(mapOf("grant_type" to "refresh_token", "refresh_token" to refresh))
            ?: return OAuth2ClientResult.Error(IllegalStateException("no token endpoint"))
        if (result is OAuth2ClientResult.Success) token = result.result
        return result
    }

    suspend fun revokeAllTokens(): OAuth2ClientResult<Unit> {
        endpoint?.revoke(token.accessToken)
        return OAuth2ClientResult.Success(Unit)
    }

    companion object {
        var default: Credential? = null
            private set

        fun store(token: Token): Credential = Credential(token, TokenEndpoint.current)

        suspend fun setDefaultAsync(credential: Credential?) {
            default = credential
        }
    }
}
