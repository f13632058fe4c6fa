package app.ble.gatt;

/**
 * Trace lines of the binary codec, logged like the rest of the SDK.
 */
final class Tracer {
    private Tracer() {
    }

    static void trace(Class<?> source, String tag, String message) {
        Log2.debug(source, tag, message);
    }
}
