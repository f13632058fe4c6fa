package app.toast;

import android.app.Activity;
import android.os.Bundle;

/** Stand-in for the protection runtime's activity hooks: it watches nothing here. */
public final class ToastManager {

    private ToastManager() {
    }

    public static void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public static void onActivityResumed(Activity activity) {
    }

    public static void onActivityPaused(Activity activity) {
    }

    public static void onActivityStopping(Activity activity) {
    }

    public static void onActivityDestroyed(Activity activity) {
    }
}
