package app.ble.gatt;

/**
 * Defaults of the scan settings kept in the database.
 */
final class ScanDefaults {
    /** No stored choice: owner permissions follow the discovery request. */
    static final Boolean DEFAULT_INCLUDE_OWNER_PERMISSIONS = DiscoveryRequest.DEFAULT_INCLUDE_OWNER_PERMISSIONS;

    private ScanDefaults() {
    }
}
