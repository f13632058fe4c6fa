package app.ble.gatt;

/**
 * What a sync with the server covers: everything, the credentials only, or the activity only.
 */
public enum SyncType {
    TRSyncTypeFull,
    TRSyncTypeCredentials,
    TRSyncTypeActivity
}
