/*
 * Callback for a finished operation, carrying an error result and a byte payload. postComplete
 * hands the call to Dispatcher2 so that the listener runs later inside a posted Runnable. A null
 * listener is skipped.
 */
package app.ble.gatt;

public interface CompletionListener2 {

    void onComplete(ApiResult apiError, byte[] data);

    private static void notifyComplete(CompletionListener2 listener, ApiResult error, byte[] data) {
        listener.onComplete(error, data);
    }

    static void postComplete(final CompletionListener2 listener, final ApiResult error, final byte[] data) {
        if (listener != null) {
            // If posting throws, the exception is swallowed and the listener is never called.
            // Exceptions from the listener itself arise later, inside the posted Runnable.
            try {
                Dispatcher2.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public void run() {
                        CompletionListener2.notifyComplete(listener, error, data);
                    }
                });
            } catch (Exception e) {
                // failures while posting the callback are ignored
            }
        }
    }
}
