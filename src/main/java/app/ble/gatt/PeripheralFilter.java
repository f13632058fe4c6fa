package app.ble.gatt;

/**
 * Decides, for each scanned peripheral, whether the scanner reports it.
 */
interface PeripheralFilter {

    enum FilterDecision {
        /** Reported to the scan's listener. */
        Discover,
        /** Dropped this time only. */
        IgnoreOnce,
        /** Dropped, and the device's later results are dropped before parsing. */
        IgnoreForever
    }

    FilterDecision accept(Peripheral peripheral);
}
