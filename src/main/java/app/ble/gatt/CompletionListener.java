/*
 * Callback that receives a SessionController and an ApiResult. postComplete hands the call to
 * Dispatcher2.post, does nothing for a null listener, and swallows any exception thrown while
 * posting.
 */
package app.ble.gatt;

public interface CompletionListener {
    private static void invokeComplete(CompletionListener listener, SessionController controller, ApiResult apiError) {
        listener.onComplete(controller, apiError);
    }

    static void postComplete(CompletionListener listener, SessionController controller, ApiResult apiError) {
        if (listener != null) {
            try {
                Dispatcher2.post(() -> invokeComplete(listener, controller, apiError));
            } catch (Exception ignored) {}

        }
    }

    void onComplete(SessionController controller, ApiResult apiError);
}
