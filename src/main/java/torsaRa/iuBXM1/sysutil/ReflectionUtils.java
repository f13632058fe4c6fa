package torsaRa.iuBXM1.sysutil;

import android.util.Log;

/**
 * Logs the exceptions AndroidUtils catches.
 */
final class ReflectionUtils {

    private ReflectionUtils() {
    }

    /** withStackTrace adds the stack trace to the one-line message. */
    static void logException(Exception exception, boolean withStackTrace) {
        if (withStackTrace) {
            Log.w(AndroidUtils.class.getSimpleName(), exception.toString(), exception);
        } else {
            Log.w(AndroidUtils.class.getSimpleName(), exception.toString());
        }
    }
}
