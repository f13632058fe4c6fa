package app.toast;

import android.content.Context;

/** Stand-in for the protection runtime's context holder: the application that AppInitializer set. */
public final class ContextHolder {

    private static volatile Context context;

    private ContextHolder() {
    }

    static void set(Context value) {
        context = value;
    }

    public static Context get() {
        return context;
    }
}
