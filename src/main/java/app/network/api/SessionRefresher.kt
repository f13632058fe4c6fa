/*
 * Re-applies a cached session token as a cookie: if the app session holds one, it goes to the
 * cookie store. The start and the callback's result are logged under the scope's class name.
 */
package app.network.api

import android.util.Log

import kotlinx.coroutines.CoroutineScope

import com.app.build.MainApplication as AppSession
import app.config2.CookieSessionManager as SessionCookieStore

import app.strings.StringDecoder as StringCodec

internal class SessionRefresher {
    suspend fun refresh(scope: CoroutineScope) {
        val cachedToken = AppSession.getCachedToken()
        // With no cached token nothing happens; the scope serves only as a log tag.
        if (cachedToken != null) {
            Log.d(scope::class.simpleName, StringCodec.decode("6A7"))
            SessionCookieStore.get().addTokenSessionCookie(cachedToken) { result ->
                Log.d(scope::class.simpleName,  StringCodec.decode("6AU") +  result)
            }
        }
    }
}
