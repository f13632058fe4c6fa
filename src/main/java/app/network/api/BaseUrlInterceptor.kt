/*
 * Sends each outgoing request to a base URL picked from remote configuration by the start of the
 * request's path, changing only its scheme, host and port. The path is checked against a chain of
 * decoded prefixes. The first match reads either the REST_OKTA_URL or the REST_URL entry. With no
 * match, a base is rebuilt from the request's own scheme and host. The chosen string is parsed
 * with Android's Uri, merged into an OkHttp URL builder, and the rebuilt request continues down
 * the chain.
 */
package app.network.api

import android.content.Context
import android.net.Uri
import app.config.EndpointKey
import app.services.RemoteConfigManager
import java.io.IOException
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response
import app.strings.StringDecoder

class BaseUrlInterceptor(private val context: Context) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val originalUrl = original.url

        val baseUrl: String?
        if (originalUrl.encodedPath.startsWith (StringDecoder.decode("6A65"))) {
            baseUrl = RemoteConfigManager.get().appConfig.getString (EndpointKey.REST_OKTA_URL)
        } else if (originalUrl.encodedPath.startsWith (StringDecoder.decode("6A6e"))) {
            baseUrl = RemoteConfigManager.get().appConfig.getString (EndpointKey.REST_URL)
        } else if (originalUrl.encodedPath.startsWith (StringDecoder.decode("6A6C"))) {
            baseUrl = RemoteConfigManager.get().appConfig.getString (EndpointKey.REST_OKTA_URL)
        } else if (originalUrl.encodedPath.startsWith (StringDecoder.decode("6A6S"))) {
            baseUrl = RemoteConfigManager.get().appConfig.getString (EndpointKey.REST_URL)
        } else if (originalUrl.encodedPath.startsWith (StringDecoder.decode("6A6x"))) {
            baseUrl = RemoteConfigManager.get().appConfig.getString (EndpointKey.REST_OKTA_URL)
        } else if (originalUrl.encodedPath.startsWith (StringDecoder.decode("6A6A"))) {
            baseUrl = RemoteConfigManager.get().appConfig.getString (EndpointKey.REST_URL)
        } else if (originalUrl.encodedPath.startsWith (StringDecoder.decode("6A6P"))) {
            baseUrl = RemoteConfigManager.get().appConfig.getString (EndpointKey.REST_OKTA_URL)
        } else if (originalUrl.encodedPath.startsWith (StringDecoder.decode("6A6p"))) {
            baseUrl = RemoteConfigManager.get().appConfig.getString (EndpointKey.REST_URL)
        } else if (originalUrl.encodedPath.startsWith (StringDecoder.decode("6A6i"))) {
            baseUrl = RemoteConfigManager.get().appConfig.getString (EndpointKey.REST_OKTA_URL)
        } else if (originalUrl.encodedPath.startsWith (StringDecoder.decode("6A61"))) {
            baseUrl = RemoteConfigManager.get().appConfig.getString (EndpointKey.REST_URL)
        } else {
            // With the request's own scheme and host, the merge below keeps both, and the port
            // follows the rules in the next comment.
            baseUrl = originalUrl.scheme + StringDecoder.decode("6A6X") + originalUrl.host + StringDecoder.decode("6A6k")
        }

        // Uri reports a missing port as -1 and a missing scheme or host as null; each of these
        // falls back to the original URL's value, except that a missing port with a changed
        // scheme takes that scheme's default port.
        val base = Uri.parse(baseUrl)
        val scheme = base.scheme ?: originalUrl.scheme
        // newBuilder keeps path, query and fragment. For example, an https request on port 443
        // sent to a base of http with no port changes scheme, so its port becomes
        // defaultPort("http"), which is 80.
        val newUrl =
            originalUrl.newBuilder()
                .scheme(scheme)
                .host(base.host ?: originalUrl.host)
                .port(
                    if (base.port != -1) base.port
                    else if (scheme.equals(originalUrl.scheme, ignoreCase = true)) originalUrl.port
                    else HttpUrl.defaultPort(scheme.lowercase())
                )
                .build()
        val requestBuilder = original.newBuilder().url(newUrl)

        val request = requestBuilder.build()

        // The rewritten request goes through the later interceptors, and their response is
        // returned as is.
        return chain.proceed(request)
    }
}
