package app.ble.gatt;

/**
 * Phase of a lock session's link.
 */
enum ClientState {
    Idle,
    Connecting,
    Connected,
    Authenticated,
    Closed
}
