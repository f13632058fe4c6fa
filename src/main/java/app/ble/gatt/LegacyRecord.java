package app.ble.gatt;

/**
 * Validity window of a legacy type-52 credential, in 15-minute units since 2000-01-01, with the
 * time zone offset in the same unit. Laid out like the type-1 credential: offset byte at 25, then
 * 24-bit unit counts for start at 26 and end at 29; a start count of 0 means no start.
 */
final class LegacyRecord {
    long timeZoneOffset;
    boolean hasStartTime;
    long startTime;
    long endTime;

    void parse(byte[] data) {
        if (data == null || data.length < 32) {
            return;
        }
        timeZoneOffset = BinaryCodec.readByte(data, 25);
        startTime = BinaryCodec.readUInt24At(1, data, 26);
        endTime = BinaryCodec.readUInt24At(1, data, 29);
        hasStartTime = startTime != 0;
    }
}
