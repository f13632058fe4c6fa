package app.ble.gatt;

/**
 * Type byte that starts a command packet sent to a lock.
 */
enum PacketType {
    KEY_TYPE(0x01),
    PERMISSION_DATA(0x02);

    final byte code;

    PacketType(int code) {
        this.code = (byte) code;
    }
}
