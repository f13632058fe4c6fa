package app.ble.gatt;

/**
 * A yes/no answer about a peripheral, such as whether the stack accepted a request.
 */
interface BooleanListener {
    void onStateChanged(Peripheral peripheral, boolean value);
}
