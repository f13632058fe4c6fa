package app.ble.gatt;

/**
 * Receives update callbacks for a peripheral.
 */
@SuppressWarnings("unused")
interface ProgressListener {
    /**
     * Called with the peripheral each time an update is reported.
     */
    void onUpdate(Peripheral info);
}
