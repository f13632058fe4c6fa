package app.toast;

import android.app.Application;

/** Stand-in for the protection runtime's start-up hook. */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void initialize(Application application) {
        ContextHolder.set(application);
    }

    /** Renamed-method lookup: no method is renamed here, so the given name stays. */
    public static String getStringOrDefault(String className, String defaultValue) {
        return defaultValue;
    }
}
