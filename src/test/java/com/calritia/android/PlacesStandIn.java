package com.calritia.android;

import java.nio.file.Paths;

import places.PlacesServer;

/**
 * Starts the places-server stand-in once and points backend.url at it; every test class of the
 * older program calls start() first, as BWContext reads backend.url when it is loaded.
 */
public final class PlacesStandIn {

    private static PlacesServer server;

    public static synchronized String start() throws Exception {
        if (server == null)
            server = new PlacesServer(0, Paths.get("stubs/places/places.tsv"));
        System.setProperty("backend.url", server.url());
        return server.url();
    }

    /** Runs the main looper until check holds (work from the program's threads), for at most 15 s. */
    public static void waitFor(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 300 && !check.getAsBoolean(); i++) {
            Thread.sleep(50);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        if (!check.getAsBoolean())
            throw new AssertionError("timed out");
    }
}
