/*
 * Signs a user in with username and password through an Okta IDX interaction-code flow and keeps
 * the resulting token as the default stored credential. login starts the flow with a redirect URI
 * from remote config and resumes it. It then answers identify and challenge remediations until the
 * response reports success or stops offering them. On success the issue remediation is exchanged
 * for a token, which is stored and made default; logout and refreshToken act only on that default
 * credential.
 */
package app.auth.idxlogin

import android.net.Uri
import app.config.OktaSecretKey as AppConfigKeys
import app.services.RemoteConfigManager as AppConfigManager
import app.services.AppLogger
import app.strings.StringDecoder
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.authfoundation.client.OidcConfiguration
import com.okta.authfoundation.credential.Credential
import com.okta.authfoundation.credential.Token
import com.okta.idx.kotlin.client.InteractionCodeFlow
import com.okta.idx.kotlin.dto.IdxMessage
import com.okta.idx.kotlin.dto.IdxRemediation

class OktaSessionManager(
    configuration: OidcConfiguration,
) {
    /**
     * All of login's steps run on this single flow instance, from start through the token
     * exchange.
     */
    private val flow = InteractionCodeFlow(configuration)

    /**
     * True while the response still asks for the username or the password, which keeps login's
     * loop running.
     */
    private fun hasIdentifyRemediation(remediations: List<IdxRemediation>): Boolean =
        remediations.any { it.type == IdxRemediation.Type.IDENTIFY || it.type == IdxRemediation.Type.CHALLENGE_AUTHENTICATOR }

    private fun hasUnlockRemediation(remediations: List<IdxRemediation>): Boolean =
        remediations.any { it.type == IdxRemediation.Type.UNLOCK_ACCOUNT }

    @Throws(AuthErrors.AuthRequestException::class)
    private fun throwOnErrorMessages(messages: List<IdxMessage>) {
        for (message in messages) {
            when (message.type) {
                IdxMessage.Severity.ERROR -> throw AuthErrors.AuthRequestException(message.message)
                IdxMessage.Severity.INFO -> continue
                IdxMessage.Severity.UNKNOWN -> continue
            }
        }
    }

    @Throws(InterruptedException::class, AuthErrors.AuthRequestException::class)
    suspend fun login(username: String, password: String): Token? {
        // These are decoded once and reused as the keys and value of every log event in this call.
        val _key_src = StringDecoder.decode("6R7")
        val _key_tag = StringDecoder.decode("6Rs")
        val _key_ts = StringDecoder.decode("6Rm")
        val redirectUri = Uri.parse(AppConfigManager.get().appConfig.getString(AppConfigKeys.OKTA_REDIRECT_URI))
        val result = flow.start(redirectUri)
        AppLogger.get().info(TAG, StringDecoder.decode("6R4"), mutableMapOf(_key_ts to System.currentTimeMillis(), _key_tag to _key_src))
        // Only the start result's outcome is checked; its Success payload is not used.
        when (result) {
            is OAuth2ClientResult.Error -> throw result.exception
            is OAuth2ClientResult.Success -> {}
        }

        // Resume the flow to retrieve IDX authentication payload with credential requirements.
        var resumeResult = flow.resume()
        AppLogger.get().info(TAG, StringDecoder.decode("6R3"), mutableMapOf(_key_ts to System.currentTimeMillis(), _key_tag to _key_src))
        var nextResponse = when (resumeResult) {
            is OAuth2ClientResult.Error -> throw resumeResult.exception
            is OAuth2ClientResult.Success -> resumeResult.result
        }
        var token: Token? = null
        // Each pass answers whichever of identify and challenge the current response offers. For
        // example, a first response with identify gets the username, and if the reply offers
        // challenge, the password is sent in the same pass. Error messages in a reply are raised
        // either at the top of the next pass or after the loop.
        while (resumeResult is OAuth2ClientResult.Success && !nextResponse.isLoginSuccessful && hasIdentifyRemediation(nextResponse.remediations)) {
            AppLogger.get().info(TAG, StringDecoder.decode("6RJ"), mutableMapOf(_key_ts to System.currentTimeMillis(), _key_tag to _key_src))
            throwOnErrorMessages(nextResponse.messages)
            // An absent remediation type gives null, and that step is skipped.
            val identify = nextResponse.remediations[IdxRemediation.Type.IDENTIFY]
            if (identify != null) {
                identify[StringDecoder.decode("6Ra")]?.value = username
                resumeResult = flow.proceed(identify)
                // The flow result will be another IDX response payload.
                nextResponse = resumeResult.getOrThrow()
            }
            // If the response shows our password can now be challenged, proceed with challenge.
            val challenge = nextResponse.remediations[IdxRemediation.Type.CHALLENGE_AUTHENTICATOR]
            if (challenge != null) {
                // If the response has no field by this name, no value is set, but the challenge is
                // still sent.
                challenge[StringDecoder.decode("6Ro")]?.value = password
                resumeResult = flow.proceed(challenge)
                AppLogger.get().info(TAG, StringDecoder.decode("6RV"), mutableMapOf(_key_ts to System.currentTimeMillis(), _key_tag to _key_src))
                // The flow result will be another IDX response payload.
                nextResponse = resumeResult.getOrThrow()
            }
        }
        if (nextResponse.isLoginSuccessful) {
            // On success, we get an IDX remediation to issue tokens.
            val issue = nextResponse.remediations[IdxRemediation.Type.ISSUE]
            if (issue != null) {
                // Exchange interaction code for tokens and store in credential.
                val tokenResult = flow.exchangeInteractionCodeForTokens(issue)
                AppLogger.get().info(TAG, StringDecoder.decode("6Rf"), mutableMapOf(_key_ts to System.currentTimeMillis(), _key_tag to _key_src))
                // getOrThrow raises the exchange error instead of returning null.
                token = tokenResult.getOrThrow()
                // logout and refreshToken later act on this stored default credential.
                val credential = Credential.store(token)
                Credential.setDefaultAsync(credential)
            }
            // Otherwise, we may have an error or some other failure.
        } else {
            // A failed flow with error messages throws here; with none, login returns a null
            // token.
            throwOnErrorMessages(nextResponse.messages)
        }
        return token
    }

    suspend fun logout() {
        // Revoke the tokens in the credential and remove from credential storage.
        Credential.default?.revokeAllTokens()
        Credential.setDefaultAsync(null)
    }

    /**
     * Returns null when there is no default credential; a failed refresh throws from getOrThrow.
     */
    suspend fun refreshToken(): Token? =
        Credential.default?.refreshToken()?.getOrThrow()

    companion object {
        private val TAG = StringDecoder.decode("6RU")
    }
}
