/*
 * Defines a callback for a finished ActionRequest, plus a helper that posts the callback through
 * Dispatcher2 instead of calling it directly.
 */
package app.ble.gatt;

public interface CompletionListener3 {

    void onComplete(ActionRequest actionRequest);

    static void notifyCompleteAsync(CompletionListener3 cb, ActionRequest actionRequest) {
        if (cb != null) {
            Runnable runnable = () -> dispatchComplete(cb, actionRequest);
            // A null listener is skipped. Any exception thrown while posting is swallowed, so the
            // caller gets no error.
            try {
                Dispatcher2.post(runnable);

            } catch (Exception e) {
                // ignore
            }
        }
    }

    private static void dispatchComplete(CompletionListener3 cb, ActionRequest actionRequest) {
        cb.onComplete(actionRequest);
    }
}
