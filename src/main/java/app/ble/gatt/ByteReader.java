package app.ble.gatt;

/**
 * Reads an unsigned 32-bit big-endian value from a byte array.
 */
final class ByteReader {
    private long value;

    void read(byte[] bytes, int offset) {
        value = ((bytes[offset] & 0xFFL) << 24) | ((bytes[offset + 1] & 0xFFL) << 16)
                | ((bytes[offset + 2] & 0xFFL) << 8) | (bytes[offset + 3] & 0xFFL);
    }

    long getValue() {
        return value;
    }
}
