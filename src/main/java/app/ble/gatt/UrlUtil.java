/*
 * parseUrl turns malformed text into null instead of an exception. getLastPathSegment splits the
 * response's request URL on a decoded separator and returns the last piece, or a decoded fallback
 * when the split yields nothing.
 */
package app.ble.gatt;

import java.net.MalformedURLException;
import java.net.URL;

import app.strings.StringDecoder;

final class UrlUtil {

    protected static URL parseUrl(String str) {
        try {
            return new URL(str);
        } catch (MalformedURLException unused) {
            return null;
        }
    }

    protected static String getLastPathSegment(Response2 response) {
        String[] split = response.getRequest().getUrl().split(StringDecoder.decode("q63pq"));
        return split.length > 0 ? split[split.length - 1] : StringDecoder.decode("q63pD");
    }
}
