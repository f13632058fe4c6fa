package app.ble.gatt;

import android.content.Intent;
import android.util.Log;

/**
 * The SDK's logger: every call names the class it comes from. Messages go to Android's log under
 * the simple class name; arguments are joined, and throwables are logged with their stack.
 */
final class Log2 {

    private Log2() {
    }

    static void log(Class<?> source, String method, Object... args) {
        Throwable error = null;
        StringBuilder text = new StringBuilder(String.valueOf(method));
        for (Object arg : args) {
            if (arg instanceof Throwable) {
                error = (Throwable) arg;
            } else {
                text.append(' ').append(arg);
            }
        }
        Log.d(tag(source), text.toString(), error);
    }

    static void debug(Class<?> source, String method, Object... args) {
        log(source, method, args);
    }

    static void logDebug(Class<?> source, String method, Object... args) {
        log(source, method, args);
    }

    static void logWarning(Class<?> source, String method, Throwable e) {
        Log.w(tag(source), method, e);
    }

    static void error(Class<?> source, String method, Throwable e) {
        Log.e(tag(source), method, e);
    }

    static void error(Class<?> source, String method, String name, Throwable e) {
        Log.e(tag(source), method + " " + name, e);
    }

    static void logError(Class<?> source, String method, Throwable e) {
        error(source, method, e);
    }

    static void logException(Class<?> source, String method, Throwable e) {
        error(source, method, e);
    }

    static void logFailure(Class<?> source, String method, String message, Throwable e) {
        error(source, method, message, e);
    }

    /** Action and extras of an intent, for a log line. */
    static String describe(Intent intent) {
        if (intent == null) {
            return "null";
        }
        return intent.getAction() + " " + intent.getExtras();
    }

    private static String tag(Class<?> source) {
        return source != null ? source.getSimpleName() : "Log2";
    }
}
