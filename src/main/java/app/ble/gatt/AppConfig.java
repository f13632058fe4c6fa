package app.ble.gatt;

/**
 * Lock connection settings the framework keeps in its database, with their defaults while no
 * database is open.
 */
final class AppConfig {
    private AppConfig() {
    }

    /** Whether discovery also scans for the broker's service UUID. */
    static boolean getFlag() {
        TrDatabase db = TrDatabase.sharedInstance();
        return db != null ? db.getScanForBrokerUuid() : DiscoveryRequest.DEFAULT_SCAN_FOR_BROKER_UUID;
    }

    /** Connection attempts per lock request. */
    static Integer getIntegerSetting() {
        TrDatabase db = TrDatabase.sharedInstance();
        return db != null ? db.getBrokerConnectAttempts() : null;
    }

    /** Connection timeout per lock request, in seconds. */
    static Double getDoubleSetting() {
        TrDatabase db = TrDatabase.sharedInstance();
        return db != null ? db.getBrokerConnectTimeout() / 1000.0 : null;
    }

    /** How a lock is talked to when a request names no mode. */
    static KeyType getModeSetting() {
        return KeyType.DEFAULT;
    }

    /** Invalid frames acknowledged before a session gives up. */
    static Integer getRetryLimit() {
        TrDatabase db = TrDatabase.sharedInstance();
        return db != null ? db.getInvalidFrameAckLimit() : null;
    }
}
