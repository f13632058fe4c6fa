/*
 * Checks that a URL's string form fully matches Android's web URL pattern.
 */
package co.pelretia.intercept

import android.util.Patterns
import java.net.URL

fun isValidUrl(url: URL): Boolean {
    return Patterns.WEB_URL.matcher(url.toString()).matches()
}
