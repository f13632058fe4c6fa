// Stand-in for the sign-in service's SDK: the sign-in flow. It asks for the user name, then the
// password, and exchanges both at the issuer's token endpoint.
package com.okta.idx.kotlin.client

import android.net.Uri
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.authfoundation.client.OidcConfiguration
import com.okta.authfoundation.credential.Token
import com.okta.idx.kotlin.dto.IdxMessage
import com.okta.idx.kotlin.dto.IdxRemediation
import com.okta.idx.kotlin.dto.IdxRemediationCollection
import com.okta.idx.kotlin.dto.IdxResponse

class InteractionCodeFlow(private val configuration: OidcConfiguration) {

    private var endpoint: TokenEndpoint? = null
    private var identify: IdxRemediation? = null
    private var token: Token? = null

    suspend fun start(redirectUri: Uri): OAuth2ClientResult<Unit> {
        endpoint = TokenEndpoint(configuration).also { TokenEndpoint.current = it }
        return OAuth2ClientResult.Success(Unit)
    }

    suspend fun resume(): OAuth2ClientResult<IdxResponse> =
        OAuth2ClientResult.Success(step(IdxRemediation.Type.IDENTIFY))

    suspend fun proceed(remediation: IdxRemediation): OAuth2ClientResult<IdxResponse> {
        if (remediation.type == IdxRemediation.Type.IDENTIFY) {
            identify = remediation
            return OAuth2ClientResult.Success(step(IdxRemediation.Type.CHALLENGE_AUTHENTICATOR))
        }
        val username = identify?.values?.firstOrNull { it != null }?.toString().orEmpty()
        val password = remediation.values.firstOrNull { it != null }?.toString().orEmpty()
        val endpoint = endpoint ?: return OAuth2ClientResult.Error(IllegalStateException("flow not started"))
        return when (val result = endpoint.request(mapOf("grant_type" to "password", "username" to username, "password" to password))) {
            is OAuth2ClientResult.Error -> {
                val message = result.exception.message ?: "sign-in failed"
                if (result.exception is TokenEndpoint.RejectedException) {
                    OAuth2ClientResult.Success(IdxResponse(IdxRemediationCollection(emptyList()), listOf(IdxMessage(IdxMessage.Severity.ERROR, message))))
                } else {
                    OAuth2ClientResult.Error(result.exception)
                }
            }
            is OAuth2ClientResult.Success -> {
                token = result.result
                OAuth2ClientResult.Success(IdxResponse(IdxRemediationCollection(listOf(IdxRemediation(IdxRemediation.Type.ISSUE))), isLoginSuccessful = true))
            }
        }
    }

    suspend fun exchangeInteractionCodeForTokens(remediation: IdxRemediation): OAuth2ClientResult<Token> =
        token?.let { OAuth2ClientResult.Success(it) } ?: OAuth2ClientResult.Error(IllegalStateException("not signed in"))

    private fun step(type: IdxRemediation.Type) = IdxResponse(IdxRemediationCollection(listOf(IdxRemediation(type))))
}
