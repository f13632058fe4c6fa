package co.pelretia.intercept;

import android.app.Application;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static app.strings.StringDecoder.decode;

/**
 * Entry of the bot-protection client: with(...) gives the configuration that CaptchaInterceptor
 * works with. The cookie is kept in CookieStore, one per key, so every configuration built with
 * the same key reads and writes the same cookie.
 */
public class SdkBuilder {

    /** What the back key does while a captcha page shows. */
    public enum BackBehaviour {
        GO_BACKGROUND
    }

    private SdkBuilder() {
    }

    public static CookieSource with(Application application, String key, String version) {
        return new CookieSource(application, key, version);
    }

    /**
     * Holds the settings a captcha page would use (listener, version, back behaviour, user agent,
     * URL); the tree holds no captcha page, so a challenge is reported to the listener and handed
     * back to the caller.
     */
    public static class CookieSource implements cookies.CookieSource {

        private final String version;
        private final CookieStore store;
        private CaptchaListener listener;
        private Boolean bypassAcceptHeader = false;
        private BackBehaviour backBehaviour;
        private String userAgent;
        private String url;

        CookieSource(Application application, String key, String version) {
            this.version = version;
            this.store = CookieStore.getInstance(application, key);
        }

        public CookieSource listener(CaptchaListener listener) {
            this.listener = listener;
            return this;
        }

        public CookieSource bypassAcceptHeader(Boolean bypass) {
            this.bypassAcceptHeader = bypass;
            return this;
        }

        public CookieSource backBehaviour(BackBehaviour backBehaviour) {
            this.backBehaviour = backBehaviour;
            return this;
        }

        public CookieSource activateDatadomeLogger(boolean active) {
            Logger2.setEnabled(active);
            return this;
        }

        public CookieSource agent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        public CookieSource withUrl(String url) {
            this.url = url;
            return this;
        }

        /** The cookie's value alone, as callers put it after the cookie name. */
        public String getCookie() {
            return CookieUtils.extractCookieValue(store.getCookie());
        }

        /** A whole cookie header (name=value and attributes); CookieStore keeps only valid ones. */
        public void setCookie(String cookie) {
            store.setCookie(cookie);
        }

        @Override
        public String cookieHeader() {
            return store.getCookie();
        }

        /** Same rule as CaptchaInterceptor's: status 403 or 401 with either challenge header set. */
        public boolean isChallenge(Response response) {
            return (response.code() == 403 || response.code() == 401) && (
                    !CookieUtils.isNullOrEmpty(response.header(decode("6KDK"))) ||
                            !CookieUtils.isNullOrEmpty(response.header(decode("6KD4"))));
        }

        /**
         * A response that is no challenge goes back as it came. A challenge is reported to the
         * listener with its status and decoded body, and goes back with that body (the
         * interceptor may have read the original one).
         */
        public Response process(Response response, Map<String, String> headers, String contents, Call call) {
            if (!isChallenge(response)) {
                return response;
            }
            Logger2.log(response.code() + " " + url + " " + userAgent);
            if (listener != null) {
                listener.onError(response.code(), contents);
            }
            ResponseBody body = response.body();
            return response.newBuilder()
                    .body(ResponseBody.create(contents, body == null ? null : body.contentType()))
                    .build();
        }
    }
}
