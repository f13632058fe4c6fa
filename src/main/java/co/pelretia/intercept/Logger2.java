package co.pelretia.intercept;

import android.util.Log;

/**
 * Debug log of the bot-protection client; silent until SdkBuilder's activateDatadomeLogger(true)
 * switches it on.
 */
public final class Logger2 {

    private static final String TAG = SdkBuilder.class.getSimpleName();
    private static volatile boolean enabled;

    private Logger2() {
    }

    static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void log(String message) {
        if (enabled) {
            Log.d(TAG, message);
        }
    }
}
