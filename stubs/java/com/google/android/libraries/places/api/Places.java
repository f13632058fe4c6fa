package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.api.net.StandInPlacesClient;

/**
 * Stand-in for the Google Places SDK entry point (the service needs Google's servers and a key,
 * which runs here cannot have). Its client answers autocomplete queries from a small place list.
 */
public final class Places {

    private static boolean initialized;

    private Places() {
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void initializeWithNewPlacesApiEnabled(Context context, String apiKey) {
        initialized = true;
    }

    public static PlacesClient createClient(Context context) {
        return new StandInPlacesClient();
    }
}
