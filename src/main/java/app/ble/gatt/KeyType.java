package app.ble.gatt;

/**
 * How a lock is talked to, by the numeric connection mode of a request; bytes is the mode as sent
 * to the lock in a key type packet.
 */
enum KeyType {
    DEFAULT(0),
    PERMISSION(1),
    EXTENDED_SESSION(2),
    AUTH_COMMAND(3),
    GATT_STANDARD(4),
    GATT_BASIC(5),
    SECURE_CHANNEL(6),
    AUTHENTICATOR(7);

    final int value;
    final byte[] bytes;

    KeyType(int value) {
        this.value = value;
        this.bytes = new byte[] { (byte) value };
    }

    /** The mode with this value; null or an unknown value gives null. */
    static KeyType fromValue(Integer value) {
        if (value == null) return null;
        for (KeyType type : values()) {
            if (type.value == value) return type;
        }
        return null;
    }
}
