package app.ble.gatt;

import java.util.ArrayList;

import app.strings.StringDecoder;

/**
 * Fields are named after the byte offset they are read from in a fixed 148-byte record.
 */
class Packet {
    int word0 = 0;
    String name = StringDecoder.decode("q63no");
    int byte34 = 0;
    int byte35 = 0;
    int byte36 = 0;
    int byte37 = 0;
    int byte38 = 0;
    int byte39 = 0;
    int word40 = 0;
    long dword42 = 0;
    long dword46 = 0;
    int word50 = 0;
    final byte[] block52 = new byte[64];
    final byte[] block116 = new byte[32];
    byte[] raw = null;
    final ProtocolVersion version = new ProtocolVersion();

    /**
     * Five bytes: tag 70, then the length written from offset 1.
     */
    static byte[] endMarker(int length) {
        byte[] data = new byte[5];
        BinaryCodec.writeUInt8(data, 0, 70);
        BinaryCodec.writeUInt32(1, data, 1, (long) length);
        return data;
    }

    /**
     * Same layout as endMarker(int) with tag 71. writeUInt8 returns 1 here, placing the length at
     * offset 1.
     */
    static byte[] startMarker(int length) {
        byte[] data = new byte[5];
        BinaryCodec.writeUInt32(1, data, BinaryCodec.writeUInt8(data, 0, 71), (long) length);
        return data;
    }

    /**
     * One-byte end marker, the form split() appends.
     */
    static byte[] endMarker() {
        byte[] data = new byte[1];
        BinaryCodec.writeUInt8(data, 0, 70);
        return data;
    }

    // Splits data into a start marker, chunks tagged 66 with a 16-bit index, and an end marker.
    static ArrayList<byte[]> split(byte[] data, int maxSize) {
        ArrayList<byte[]> list = new ArrayList<>();
        byte[] headerPacket = startMarker(data.length);
        list.add(headerPacket);
        int remaining = data.length;
        // Each chunk has a 3-byte header (tag 66 plus a 16-bit index), so maxSize 20 carries 17
        // data bytes.
        int chunkSize = maxSize > 3 ? maxSize - 3 : maxSize;
        int offset = 0;
        int chunkIndex = 0;
        while (offset < remaining) {
            // The last chunk shrinks to what's left. For example, 40 bytes at maxSize 20 gives 17,
            // 17 and 6.
            if (data.length - offset < chunkSize) {
                chunkSize = data.length - offset;
            }
            byte[] chunk = new byte[chunkSize + 3];
            int pos = BinaryCodec.writeUInt8(chunk, 0, 66);
            int headerSize = pos + BinaryCodec.writeUInt16(1, chunk, pos, chunkIndex);
            BinaryCodec.copyBytes(data, offset, chunk, headerSize, chunkSize);
            list.add(chunk);
            offset += chunkSize;
            chunkIndex++;
        }
        // The start marker is always present, so empty data yields just the start and end markers.
        if (list.size() > 0) {
            byte[] endPacket = endMarker();
            list.add(endPacket);
        }
        return list;
    }

    static Packet parse(byte[] data) {
        // 148 = 52 header bytes + 64 + 32. Shorter input returns null, and extra bytes survive
        // only in raw.
        if (data.length < 148) {
            return null;
        }
        Packet packet = new Packet();
        // raw is the caller's array itself, so later changes to it show here.
        packet.raw = data;
        packet.word0 = BinaryCodec.readUInt16(0, data, 0);
        packet.name = BinaryCodec.bytesToString(data, 2, 32);
        packet.byte34 = BinaryCodec.readUnsignedByte(data, 34);
        packet.byte35 = BinaryCodec.readUnsignedByte(data, 35);
        packet.byte36 = BinaryCodec.readUnsignedByte(data, 36);
        packet.byte37 = BinaryCodec.readUnsignedByte(data, 37);
        packet.byte38 = BinaryCodec.readUnsignedByte(data, 38);
        packet.byte39 = BinaryCodec.readUnsignedByte(data, 39);
        packet.word40 = BinaryCodec.readUInt16(0, data, 40);
        packet.dword42 = BinaryCodec.readUInt32Endian(0, data, 42);
        packet.dword46 = BinaryCodec.readUInt32Endian(0, data, 46);
        packet.word50 = BinaryCodec.readUInt16(0, data, 50);
        BinaryCodec.copyBytes(data, 52, packet.block52, 0, packet.block52.length);
        BinaryCodec.copyBytes(data, 52 + packet.block52.length, packet.block116, 0, packet.block116.length);
        // Built from bytes 34, 36 and 37; byte 35 is not used.
        packet.version.assign(packet.byte34, packet.byte36, packet.byte37);
        return packet;
    }
}
