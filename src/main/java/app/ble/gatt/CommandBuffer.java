package app.ble.gatt;

import java.io.ByteArrayOutputStream;

/**
 * A command packet for a lock being built: its type byte, then the appended data.
 */
class CommandBuffer {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

    CommandBuffer(PacketType type) {
        bytes.write(type.code);
    }

    void append(byte[] data) {
        if (data != null) {
            bytes.write(data, 0, data.length);
        }
    }

    byte[] toByteArray() {
        return bytes.toByteArray();
    }
}
