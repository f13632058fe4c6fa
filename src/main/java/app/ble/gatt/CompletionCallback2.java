/*
 * Delivers a byte array result to a callback either on the main thread through postComplete or on
 * Dispatcher2's async path through postCompleteAsync. Both return at once without scheduling when
 * the callback is null, and both swallow any exception thrown while scheduling.
 */
package app.ble.gatt;

public interface CompletionCallback2 {
  void onComplete(byte[] bytes);

  static void postComplete(final CompletionCallback2 cb, final byte[] bytes) {
    try {
      if (cb == null) return;
      // The lambda captures the array reference, so changes made to the array before the callback
      // runs are seen by onComplete.
      Dispatcher2.runOnMain(() ->
              CompletionCallback2.notifyCompleteHelper(cb, bytes));
    } catch (Exception ignored) { }
  }

  static void notifyCompleteHelper(CompletionCallback2 cb, byte[] bytes) {
    notifyComplete(cb, bytes);
  }

  private static void notifyComplete(CompletionCallback2 cb, byte[] bytes) {
    cb.onComplete(bytes);
  }

  static void postCompleteAsync(final CompletionCallback2 cb, final byte[] bytes) {
    try {
      if (cb == null) return;
      Dispatcher2.runAsync(() ->
              CompletionCallback2.notifyCompleteAsyncHelper(cb, bytes));
    } catch (Exception ignored) { }
  }

  static void notifyCompleteAsyncHelper(CompletionCallback2 cb, byte[] bytes) {
    notifyCompleteAsync(cb, bytes);
  }

  private static void notifyCompleteAsync(CompletionCallback2 cb, byte[] bytes) {
    cb.onComplete(bytes);
  }
}
