package app.build;

import backend.BackendServer;

/**
 * Starts the back end's stand-in once and points the app at it with the backend.url setting,
 * before the app (created lazily by the tests) reads its config.
 */
public final class TestBackend {

    private static BackendServer server;

    private TestBackend() {
    }

    public static synchronized BackendServer start() {
        if (server == null) {
            server = BackendServer.start();
        }
        System.setProperty("backend.url", server.baseUrl());
        return server;
    }
}
