package app.ble.gatt;

/**
 * Sending over an L2CAP channel (L2capClientThread): how the session's final status is reported.
 */
interface L2capSender {

    /** The final status of one L2CAP session: 0 when the lock's answer was read, else the stage that failed. */
    interface StatusCallback {
        void onStatus(int status);

        /** A null callback is skipped; an exception from the callback is logged, not thrown. */
        static void invokeSafely(StatusCallback callback, int status) {
            if (callback == null) {
                return;
            }
            try {
                callback.onStatus(status);
            } catch (Exception e) {
                Log2.logError(StatusCallback.class, "onStatus", e);
            }
        }
    }
}
