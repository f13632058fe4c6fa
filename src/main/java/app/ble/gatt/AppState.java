package app.ble.gatt;

/**
 * Whether the app is in the foreground, in the background, or not known yet.
 */
enum AppState {
    UNKNOWN,
    FOREGROUND,
    BACKGROUND
}
