package app.ble.gatt;

/**
 * The outcome of one GATT operation on a peripheral (MTU, RSSI, service discovery, PHY).
 */
interface ResultCallback {
    void onResult(Peripheral peripheral, ApiResult status);
}
