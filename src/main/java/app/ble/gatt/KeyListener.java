package app.ble.gatt;

import app.database.KeyContext;

/**
 * Hook the encrypted database calls around keying a connection.
 */
public interface KeyListener {
    void preKey(KeyContext context);

    void postKey(KeyContext context);
}
