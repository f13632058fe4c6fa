/*
 * Wraps another OkHttp cookie jar so that, on each request, a cookie parsed from the cookie
 * source's current header replaces the stored cookie with the configured name before the list is
 * handed to OkHttp. Cookies from responses are logged and passed to the wrapped jar unchanged, so
 * the wrapped jar keeps ownership of storage.
 */
package co.pelretia.intercept;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import app.strings.StringDecoder;
import cookies.CookieSource;

public class CaptchaCookieJar implements CookieJar {

    private CookieJar delegate;
    private CookieSource cookieSource;
    private String cookieName = StringDecoder.decode("6KqT");

    public CaptchaCookieJar(CookieJar delegate, CookieSource cookieSource) {
        this.delegate = delegate;
        this.cookieSource = cookieSource;
    }

    /**
     * Works on a copy, so the wrapped jar's list is never modified. Only the first cookie whose
     * name matches is removed, and the method returns right away.
     */
    private List<Cookie> removeExistingCookie(List<Cookie> cookies) {
        final List<Cookie> finalCookies = new ArrayList<>(cookies);
        for (int i=0;i<finalCookies.size();++i) {
            if (finalCookies.get(i).name().equals(cookieName)) {
                Logger2.log(StringDecoder.decode("6Kqy") + finalCookies.get(i).value() + StringDecoder.decode("6KqQ"));
                finalCookies.remove(i);
                return finalCookies;
            }
        }
        return finalCookies;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        Logger2.log(StringDecoder.decode("6KqW") + cookies);
        delegate.saveFromResponse(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = delegate.loadForRequest(url);
        // Replace the stored captcha cookie with the current one from the cookie source
        String actualCookieHeader = cookieSource.cookieHeader();
        Cookie cookie = Cookie.parse(url, actualCookieHeader);
        if (cookie != null) {
            // This runs only when the header parses into a cookie. Otherwise the wrapped jar's
            // list is returned as it is.
            cookies = removeExistingCookie(cookies);
            cookies.add(cookie);
        }
        Logger2.log(StringDecoder.decode("6Kqr") + cookies);
        return cookies;
    }

}
