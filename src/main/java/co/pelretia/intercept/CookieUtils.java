/*
 * Static helpers for cookie strings and for the WebView cookie manager; the constructor throws, so
 * the class is used only through its static methods.
 */
package co.pelretia.intercept;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static app.strings.StringDecoder.decode;

public class CookieUtils {

    CookieUtils() {
        throw new IllegalStateException(decode("6KDX"));
    }

    static String firstToken(String header){
        return header.split(decode("6KDO"))[0];
    }

    /**
     * Returns the value of the first key that matches ignoring case, or null when none does.
     */
    static String getHeaderIgnoreCase(Map<String, String> headers, String headerName) {
        for (String key : headers.keySet()) {
            if (key.equalsIgnoreCase(headerName)) {
                return headers.get(key);
            }
        }
        return null; // Header not found
    }

    public static Boolean isNotBlank(String data) {
        return data != null && !data.trim().isEmpty();
    }

    /**
     * Each cookie is set only after the previous call's callback fires, keeping list order; empty
     * entries are skipped, and the final callback reports true even if some sets failed, because
     * their results are ignored.
     */
    private static void setCookiesSequentially(String url, List<String> cooks, int index, ValueCallback<Boolean> callback) {
        if (index < cooks.size()) {
            String c = cooks.get(index);
            if (TextUtils.isEmpty(c)) {
                // Skip empty and proceed to next
                setCookiesSequentially(url, cooks, index + 1, callback);
            } else {
                CookieManager.getInstance().setCookie(url, c, value -> setCookiesSequentially(url, cooks, index + 1, callback));
            }
        } else {
            callback.onReceiveValue(true); // done
        }
    }

    static void setCookies(String origin, List<String> cooks, ValueCallback<Boolean> callback) {
        // A null or empty list reports false without touching the cookie manager.
        if (cooks == null || cooks.isEmpty()) {
            callback.onReceiveValue(false);
            return;
        }

        setCookiesSequentially(origin, cooks, 0, callback);
    }

    static void clearCookies(ValueCallback<Boolean> callback) {
        // Reports true whatever the removal result was.
        CookieManager.getInstance().removeAllCookies(value -> callback.onReceiveValue(true));
    }

    static String stringValueOf(Object value) {
        if (value == null) return decode("6KDv");
        if (value instanceof String) {
            return (String) value;
        }
        return value.toString(); // Safe fallback for Integer, Boolean, etc.
    }

    public static Boolean isNullOrEmpty(String input) {
        return input == null || input.isEmpty();
    }

    /**
     * Requires the fixed prefix and a non-empty value from extractCookieValue; null input gives
     * false.
     */
    public static Boolean hasValidCookie(String header) {
        return header != null &&
                header.startsWith(decode("6KDR")) &&
                !isNullOrEmpty(extractCookieValue(header));
    }

    /**
     * Takes the second piece after splitting and cuts it at the second separator if present; later
     * pieces are ignored, and input with no separator gives the constant.
     */
    static String extractCookieValue(String input) {
        String[] parts = input.split(decode("6KDn"));

        if (parts.length > 1) {
            if (parts[1].contains(decode("6KD8"))) {
                return parts[1].split(decode("6KD8"))[0];
            }
            return parts[1];
        }

        return decode("6KDB");
    }

    static String extractCookieHeader(String cookieString) {
        Pattern pattern = Pattern.compile(decode("6KDk"));
        Matcher matcher = pattern.matcher(cookieString);

        // The last match wins
        String value = decode("6KDz");
        // Each match overwrites the previous one, so the result holds only the last match's first
        // group; with no match the initial constant is returned.
        while (matcher.find()) {
            value = decode("6KD0") + matcher.group(1);
        }

        return value;
    }

    /**
     * Splits each existing header into trimmed parts and replaces every part that starts with the
     * target key by key plus new value, so a key present in two headers appears twice with the new
     * value; the pair is appended once only when no part matched.
     */
    static String buildCookieHeader(String newValue, List<String> existingCookies) {
        List<String> cookieParts = new ArrayList<>();
        String targetKey = decode("6KDt");
        boolean found = false;

        if (existingCookies != null && !existingCookies.isEmpty()) {
            for (String header : existingCookies) {
                String[] parts = header.split(decode("6KDj"));
                for (String part : parts) {
                    part = part.trim();
                    if (part.startsWith(targetKey)) {
                        // Replace the existing value for the target key
                        cookieParts.add(targetKey + newValue);
                        found = true;
                    } else {
                        cookieParts.add(part);
                    }
                }
            }
        }

        // If the target key wasn't found in existing cookies, add it
        if (!found) {
            cookieParts.add(targetKey + newValue);
        }

        return String.join(decode("6KUM"), cookieParts);
    }

}
