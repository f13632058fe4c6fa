package app.ble.gatt;

/**
 * Who asked for a sync: the app (client) or the framework itself (internal).
 */
enum SyncOrigin {
    CLIENT,
    INTERNAL
}
