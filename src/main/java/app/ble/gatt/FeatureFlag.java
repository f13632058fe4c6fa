package app.ble.gatt;

/**
 * Optional framework features, switched on through Framework.isFeatureEnabled.
 */
enum FeatureFlag {
    BeaconLogging
}
