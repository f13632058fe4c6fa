package app.ble.gatt;

/**
 * One method only, so a lambda can implement it.
 */
interface CompletionCallback3 {
    void onComplete(byte[] data);
}
