/*
 * Callback interface that reports a finished operation as a single boolean result.
 */
package app.ble.gatt;

public interface BooleanCallback {
   void onComplete(boolean result);
}
