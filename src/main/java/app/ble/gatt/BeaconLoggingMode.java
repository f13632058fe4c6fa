package app.ble.gatt;

/**
 * Which advertisements discovery writes to the beacon log: none, the first of each device, or all.
 */
public enum BeaconLoggingMode {
    Off,
    First,
    All
}
