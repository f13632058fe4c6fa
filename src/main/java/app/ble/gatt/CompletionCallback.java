/*
 * A callback that receives a result together with its ApiResult. safeComplete skips a null
 * callback and logs, rather than rethrows, any exception the callback raises; completeAsync hands
 * that same safe call to Dispatcher2.post.
 */
package app.ble.gatt;

import app.strings.StringDecoder;

public interface CompletionCallback<T> {
    void onCompleted(T obj, ApiResult apiError);

    static <T> void safeComplete(CompletionCallback<T> completionCallback, T t, ApiResult apiError) {
        if (completionCallback != null) {
            try {
                completionCallback.onCompleted(t, apiError);
            } catch (Exception e) {
                Log2.logWarning(CompletionCallback.class, StringDecoder.decode("q636U1"), e);
            }
        }
    }

    static <T> void completeAsync(CompletionCallback<T> completionCallback, T t, ApiResult apiError) {
        Dispatcher2.post(() -> dispatchCompleted(completionCallback, t, apiError));
    }

    private static void dispatchCompleted(CompletionCallback completionCallback, Object obj, ApiResult apiError) {
        safeComplete(completionCallback, obj, apiError);
    }
}
