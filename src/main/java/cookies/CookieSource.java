package cookies;

/**
 * Where CaptchaCookieJar takes the current bot-protection cookie from: the whole cookie header as
 * stored (name, value and attributes).
 */
public interface CookieSource {

    String cookieHeader();
}
