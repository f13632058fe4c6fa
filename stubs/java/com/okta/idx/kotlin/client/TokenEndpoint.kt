// Stand-in for the sign-in service's SDK: the issuer's token and revoke endpoints, reached with the
// HTTP client the app configures in AuthFoundationDefaults.
package com.okta.idx.kotlin.client

import com.okta.authfoundation.AuthFoundationDefaults
import com.okta.authfoundation.client.OAuth2ClientResult
import com.okta.authfoundation.client.OidcConfiguration
import com.okta.authfoundation.credential.Token
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject

class TokenEndpoint(private val configuration: OidcConfiguration) {

    class RejectedException(message: String) : Exception(message)

    suspend fun request(parameters: Map<String, String>): OAuth2ClientResult<Token> = withContext(Dispatchers.IO) {
        try {
            val body = FormBody.Builder().apply {
                parameters.forEach { (name, value) -> add(name, value) }
                add("client_id", configuration.clientId)
                add("scope", configuration.defaultScope)
            }.build()
            val request = Request.Builder().url(url("v1/token")).post(body).build()
            AuthFoundationDefaults.okHttpClientFactory().newCall(request).execute().use { response ->
                val json = JSONObject(response.body?.string().orEmpty().ifEmpty { "{}" })
                if (!response.isSuccessful) {
                    OAuth2ClientResult.Error(RejectedException(json.optString("error_description", "sign-in refused")))
                } else {
                    OAuth2ClientResult.Success(
                        Token(json.getString("access_token"), json.optString("refresh_token").ifEmpty { null }, json.optInt("expires_in"))
                    )
                }
            }
        } catch (e: Exception) {
            OAuth2ClientResult.Error(e)
        }
    }

    suspend fun revoke(token: String) = withContext(Dispatchers.IO) {
        try {
            val body = FormBody.Builder().add("token", token).add("client_id", configuration.clientId).build()
            AuthFoundationDefaults.okHttpClientFactory().newCall(Request.Builder().url(url("v1/revoke")).post(body).build()).execute().close()
        } catch (e: Exception) {
            // a failed revoke leaves nothing to undo here
        }
    }

    private fun url(path: String) = configuration.issuer.trimEnd('/') + "/" + path

    companion object {
        var current: TokenEndpoint? = null
    }
}
