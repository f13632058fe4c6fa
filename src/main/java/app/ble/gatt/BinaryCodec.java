/*
 * Static helpers that move integers, BCD digits, nibbles, strings and timestamps into and out of
 * byte arrays at given offsets, plus small array utilities for padding, XOR, filling and bit
 * rotation. Write methods that check a range throw IllegalArgumentException with a message from
 * formatRangeError, and each write returns the number of bytes written so a caller can add it to a
 * running offset. Read methods mask each byte with 255 so negative Java bytes do not sign-extend.
 * Nothing here keeps state: every method works only on the arrays and values passed in.
 */
package app.ble.gatt;

import app.strings.StringDecoder;

// Byte order arguments: 0 means little-endian, any other value big-endian.
final class BinaryCodec {

    /**
     * Sets the bits of i in cls when z is true and clears them otherwise; cls 0b1010 with i 0b0010
     * gives 0b1010 when setting and 0b1000 when clearing.
     */
    public static final int applyFlag(int cls, int i, boolean z) {
        return z ? cls | i : (~i) & cls;
    }

    public static final byte[] padToMultiple(byte[] bArr, byte[] bArr2) {
        if (bArr == null) {
            return null;
        }
        // Only the length of bArr2 is used, as the block size; it must not be zero or the division
        // throws ArithmeticException.
        int length = bArr2.length;
        int length2 = bArr.length / length;
        // Rounds the block count up: 5 bytes with a block of 4 give 2 blocks, so an 8-byte result
        // whose last 3 bytes are zero; an empty input gives an empty array.
        if (bArr.length % length != 0) {
            length2++;
        }
        byte[] bArr3 = new byte[length2 * length];
        clearBytes(bArr3, 0, bArr3.length);
        copyBytes(bArr, 0, bArr3, 0, bArr.length);
        return bArr3;
    }

    public static void clearBytes(byte[] bArr, int i, int i2) {
        fillBytes(bArr, i, i2, (byte) 0);
    }

    public static final byte[] parseDigits(String str) {
        if (str == null) {
            return null;
        }
        int length = str.length();
        byte[] bArr = new byte[length];
        // Each character must be an ASCII digit and is stored as its value, so "409" gives {4, 0,
        // 9}; any other character makes the whole result null, and an empty string gives an empty
        // array.
        for (int i = 0; i < length; i++) {
            char charAt = str.charAt(i);
            if (charAt < '0' || charAt > '9') {
                return null;
            } else {
                bArr[i] = (byte) (charAt - '0');
            }
        }
        return bArr;
    }

    public static void fillBytes(byte[] bArr, int i, int i2, byte b) {
        // Writes b into i2 bytes starting at index i; the caller must keep i + i2 within the
        // array.
        for (int i3 = i; i3 < i + i2; i3++) {
            bArr[i3] = b;
        }
    }

    public static final String bytesToString(byte[] bArr, int i, int i2) {
        return ByteUtil.readAsciiString(bArr, i, i2);
    }

    private static final String formatRangeError(long j, long j2, char c) {
        // Builds the message from a decoded prefix, the offending value, a decoded separator, the
        // comparison character, the separator again and the limit, in that order.
        StringBuffer buffer = new StringBuffer(StringDecoder.decode("q633n")).append(String.valueOf(j));
        String separator = StringDecoder.decode("q6338");
        return buffer.append(separator).append(c).append(separator).append(String.valueOf(j2)).toString();
    }

    static byte[] xorBytes(byte[] bArr, byte[] bArr2) {
        // Returns null rather than a partial result when either input is null or the lengths
        // differ.
        if (bArr == null || bArr2 == null || bArr.length != bArr2.length) {
            return null;
        }
        byte[] bArr3 = new byte[bArr.length];
        for (int i = 0; i < bArr.length; i++) {
            bArr3[i] = (byte) (bArr[i] ^ bArr2[i]);
        }
        return bArr3;
    }

    /**
     * Rotates the whole array left by i bits, treating byte 0 as the most significant; bits
     * shifted out of the front re-enter at the end.
     */
    public static final byte[] rotateBits(byte[] bArr, int i) {
        int length = bArr.length;
        int i2 = 0;
        byte[] bArr2 = new byte[length];
        int i3 = i / 8;
        // First rotates by whole bytes (i / 8); this needs i / 8 to be less than the array length,
        // otherwise the copy length goes negative and System.arraycopy throws.
        if (i3 > 0) {
            System.arraycopy(bArr, i3, bArr2, 0, bArr.length - i3);
            System.arraycopy(bArr, 0, bArr2, bArr.length - i3, i3);
        } else {
            System.arraycopy(bArr, 0, bArr2, 0, bArr.length);
        }
        // Then shifts each byte left by the remaining i % 8 bits, filling its low bits from the
        // top of the next byte.
        length = i % 8;
        int i4 = 8 - length;
        // Keeps the first byte before the loop overwrites it, because the last byte needs its top
        // bits; this also requires a non-empty array.
        i3 = bArr2[0];
        while (i2 < bArr2.length - 1) {
            // When i % 8 is 0 the right shift is by 8, which yields 0, so the bytes are left as
            // the byte rotation made them.
            bArr2[i2] = (byte) ((int) (((short) ((bArr2[i2] & 255) << length)) | (((short) (bArr2[i2 + 1] & 255)) >> i4)));
            i2++;
        }
        // The last byte takes its low bits from the saved first byte; {0x81, 0x00} rotated by 1
        // gives byte 0 = 0x02 and byte 1 = 0x00 | (0x81 >> 7) = 0x01.
        bArr2[i2] = (byte) ((int) (((short) ((bArr2[i2] & 255) << length)) | (((short) (i3 & 255)) >> i4)));
        return bArr2;
    }

    public static final byte readByte(byte[] bArr, int i) {
        return bArr[i];
    }

    public static final int writeByte(byte[] bArr, int i, byte b) {
        bArr[i] = b;
        return 1;
    }

    public static final int writeUInt8(byte[] bArr, int i, int i2) throws IllegalArgumentException {
        // Accepts only 0 to 255; out-of-range values throw before the array is touched.
        if (((long) i2) < 0) {
            throw new IllegalArgumentException(formatRangeError((long) i2, 0, '<'));
        } else if (((long) i2) > 255) {
            throw new IllegalArgumentException(formatRangeError((long) i2, 255, '>'));
        } else {
            bArr[i] = (byte) (i2 & 255);
            return 1;
        }
    }

    // Writes a value of up to four decimal digits as packed BCD into two bytes.
    public static final int writeBcd4(byte[] bArr, int i, int i2) {
        // i3 is the place value of the high digit in the current byte: 1000 for the first byte,
        // then 10. For 1234 the first pass stores 0x12 and leaves 34, and the second pass stores
        // 0x34.
        int i3 = 1000;
        int i4 = 0;
        while (i4 < 2) {
            bArr[i + i4] = (byte) 0;
            // Each digit is masked to four bits, so only values 0 to 9999 round-trip through
            // readBcd4.
            bArr[i + i4] = (byte) (byte) (((i2 / i3) & 15) << 4);
            bArr[i + i4] = (byte) (((byte) (((i2 % i3) / (i3 / 10)) & 15)) | bArr[i + i4]);
            i2 = (i2 % i3) % (i3 / 10);
            i3 = (i3 / 10) / 10;
            i4++;
        }
        return 2;
    }

    public static final int writeUInt16(int i, byte[] bArr, int i2, int i3) throws IllegalArgumentException {
        if (i3 < 0) {
            throw new IllegalArgumentException(formatRangeError(i3, 0L, '<'));
        }
        if (i3 > 65535) {
            throw new IllegalArgumentException(formatRangeError(i3, 65535L, '>'));
        }
        // 0x1234 is stored as {0x34, 0x12} when i is 0 and as {0x12, 0x34} otherwise.
        if (i == 0) {
            bArr[i2] = (byte) (i3 & 255);
            bArr[i2 + 1] = (byte) ((i3 & 65280) >> 8);
        } else {
            bArr[i2 + 1] = (byte) (i3 & 255);
            bArr[i2] = (byte) ((i3 & 65280) >> 8);
        }
        return 2;
    }

    static long toUnsignedLong(int i) {
        // Reinterprets the int's bits as unsigned, so -1 becomes 4294967295.
        return ((long) i) & 4294967295L;
    }

    static long readUnsignedInt(byte[] bArr, int i) {
        // A fresh ByteReader decides how many bytes are read and in what order.
        ByteReader reader = new ByteReader();
        reader.read(bArr, i);
        return reader.getValue();
    }

    static byte getHighNibble(byte b) {
        // Masks with 255 before shifting so a negative byte such as 0xAB yields 0x0A rather than a
        // sign-extended value.
        return (byte) ((((short) (b & 255)) >> 4) & 15);
    }

    static byte getLowNibble(byte b) {
        return (byte) (b & 15);
    }

    public static final int writeUInt32(int i, byte[] bArr, int i2, long j) throws IllegalArgumentException {
        // The long parameter lets the full unsigned range 0 to 4294967295 be passed; anything
        // outside it throws.
        if (j < 0L) {
            throw new IllegalArgumentException(formatRangeError(j, 0L, '<'));
        }
        if (j > 4294967295L) {
            throw new IllegalArgumentException(formatRangeError(j, 4294967295L, '>'));
        }
        if (i == 0) {
            bArr[i2] = (byte) (int) (255L & j);
            bArr[i2 + 1] = (byte) (int) ((65280L & j) >> 8);
            bArr[i2 + 2] = (byte) (int) ((16711680L & j) >> 16);
            bArr[i2 + 3] = (byte) (int) ((j & 4278190080L) >> 24);
        } else {
            bArr[i2 + 3] = (byte) (int) (255L & j);
            bArr[i2 + 2] = (byte) (int) ((65280L & j) >> 8);
            bArr[i2 + 1] = (byte) (int) ((16711680L & j) >> 16);
            bArr[i2] = (byte) (int) ((j & 4278190080L) >> 24);
        }
        return 4;
    }

    public static final int writeString(byte[] bArr, int i, String str, int i2) {
        // The whole field of i2 bytes is zeroed first, so a shorter string ends zero-padded and a
        // null conversion leaves only zeros.
        clearBytes(bArr, i, i2);
        byte[] toLatin1Bytes = ByteUtil.toLatin1Bytes(str);
        if (toLatin1Bytes != null) {
            int length = toLatin1Bytes.length;
            // Longer strings are cut to i2 bytes; the return is always i2, so the caller's offset
            // advances by the fixed field width.
            System.arraycopy(toLatin1Bytes, 0, bArr, i, length > i2 ? i2 : length);
        }
        return i2;
    }

    public static final int writeBcd2(byte[] bArr, int i, int i2) {
        // Packs tens into the high nibble and units into the low one, so 42 becomes 0x42; only 0
        // to 99 round-trip through readBcd2.
        bArr[i] = (byte) 0;
        bArr[i] = (byte) (byte) (((i2 / 10) & 15) << 4);
        bArr[i] = (byte) ((byte) ((i2 % 10) & 15) | bArr[i]);
        return 1;
    }

    public static final byte[] readCString(byte[] bArr, int i) {
        byte[] bArr2 = new byte[0];
        // A null array or a negative offset yields an empty array rather than null.
        if (bArr == null || i < 0) {
            return bArr2;
        }
        int length = bArr.length;
        int i2 = 0;
        // Counts bytes up to, but not including, the first zero or the end of the array; {0x41,
        // 0x42, 0x00, 0x43} from offset 0 gives {0x41, 0x42}.
        for (int i3 = i; i3 < length; i3++) {
            if (bArr[i3] == 0) {
                break;
            }
            i2++;
        }
        bArr2 = new byte[i2];
        copyBytes(bArr, i, bArr2, 0, i2);
        return bArr2;
    }

    public static final int copyBytes(byte[] bArr, int i, byte[] bArr2, int i2, int i3) {
        System.arraycopy(bArr, i, bArr2, i2, i3);
        return i3;
    }

    public static final int readUnsignedByte(byte[] bArr, int i) {
        // Gives 0 to 255, so the byte 0xFF reads as 255, not -1.
        return bArr[i] & 255;
    }

    public static final int readUInt16(int i, byte[] bArr, int i2) {
        // The result is always 0 to 65535 because each byte is masked before shifting.
        if (i == 0) {
            return (bArr[i2] & 255) | ((bArr[i2 + 1] & 255) << 8);
        }
        return (bArr[i2 + 1] & 255) | ((bArr[i2] & 255) << 8);
    }

    public static final int readInt32(int i, byte[] bArr, int i2) {
        // The fourth byte lands in bits 24 to 31, so values from 0x80000000 up come back negative
        // and {0xFF, 0xFF, 0xFF, 0xFF} gives -1; readUInt32Endian returns the unsigned value.
        if (i == 0) {
            return (bArr[i2] & 255) | ((bArr[i2 + 1] & 255) << 8) | ((bArr[i2 + 2] & 255) << 16) | ((bArr[i2 + 3] & 255) << 24);
        }
        return (bArr[i2 + 3] & 255) | ((bArr[i2 + 2] & 255) << 8) | ((bArr[i2 + 1] & 255) << 16) | ((bArr[i2] & 255) << 24);
    }

    public static final long readUInt32Endian(int i, byte[] bArr, int i2) {
        long j;
        byte b;
        // Builds the value in a long, so the same four 0xFF bytes give 4294967295 instead of -1.
        if (i == 0) {
            j = (bArr[i2] & 255L) | ((bArr[i2 + 1] & 255L) << 8) | ((bArr[i2 + 2] & 255L) << 16);
            b = bArr[i2 + 3];
        } else {
            j = (bArr[i2 + 3] & 255L) | ((bArr[i2 + 2] & 255L) << 8) | ((bArr[i2 + 1] & 255L) << 16);
            b = bArr[i2];
        }
        return (((b & 255L) << 24) | j) & 4294967295L;
    }

    /**
     * A protobuf uint32 field arrives as a Java int; this reads it as the unsigned value, so
     * 0xFFFFFFFF gives 4294967295.
     */
    static long readUInt12(int value) {
        return value & 0xFFFFFFFFL;
    }

    // Low nibble of the second byte above the full first byte.
    static int readUInt12(byte[] bArr) {
        // For {0x34, 0xA2} the low nibble 0x2 of the second byte becomes bits 8 to 11, giving
        // 0x234 = 564; the second byte's high nibble is left for readUpperNibbleOfSecond.
        int low = readUnsignedByte(bArr, 0);
        return ((readLowNibble(bArr, 1) << 8) & 4095) | low;
    }

    static int readUpperNibbleOfSecond(byte[] bArr) {
        // Returns the second byte's high nibble, 0 to 15, so {0x34, 0xA2} gives 10.
        return ((bArr[1] & 240) >> 4) & 255;
    }

    public static final int readBcd2(byte[] bArr, int i) {
        // Tens come from the high nibble and units from the low one, so 0x42 reads as 42.
        byte b = bArr[i];
        return (((b & 240) >> 4) * 10) + (b & 15);
    }

    static byte readHighNibble(byte[] bArr, int i) {
        return getHighNibble((byte) readUnsignedByte(bArr, i));
    }

    static byte readLowNibble(byte[] bArr, int i) {
        return getLowNibble((byte) readUnsignedByte(bArr, i));
    }

    public static final int readUInt24(int i, byte[] bArr) {
        // Anything other than a non-null array of exactly three bytes gives 0, which cannot be
        // told apart from a real zero.
        if (bArr == null || bArr.length != 3) {
            return 0;
        }
        // {0x01, 0x02, 0x03} gives 0x030201 when i is 0 and 0x010203 otherwise.
        if (i == 0) {
            return ((((bArr[0] & 255) | ((bArr[1] & 255) << 8)) | ((bArr[2] & 255) << 16)) & 16777215) + 0;
        }
        return ((((bArr[2] & 255) | ((bArr[1] & 255) << 8)) | ((bArr[0] & 255) << 16)) & 16777215) + 0;
    }

    public static final int readUInt24At(int i, byte[] bArr, int i2) {
        // Copies exactly three bytes first so that readUInt24's length check passes; the source
        // must hold three bytes from i2, or the copy throws.
        byte[] bArr2 = new byte[3];
        copyBytes(bArr, i2, bArr2, 0, 3);
        return readUInt24(i, bArr2);
    }

    public static final int readBcd4(byte[] bArr, int i) {
        // Reverse of writeBcd4: {0x12, 0x34} gives 1234.
        byte b = bArr[i];
        byte b2 = bArr[i + 1];
        return (((((b & 240) >> 4) * 1000) + ((b & 15) * 100)) + (((b2 & 240) >> 4) * 10)) + (b2 & 15);
    }

    // Time of day in sixteenths of a minute, followed by days since 2000-01-01.
    public static final long readTimestamp(byte[] bArr, int i) {
        // Both fields are read little-endian, whatever byte order the caller otherwise uses.
        long minuteSixteenths = readUInt16(0, bArr, i);
        long days = readUInt16(0, bArr, i + 2);
        // Example: 960 sixteenths are 60 minutes, or 3600000 ms, and each day adds 86400000 ms to
        // the base instant.
        long toMillisUtc = DateUtils.toMillisUtc(2000, 1, 1, 0, 0, 0) + 86400000L * days + (long) (minuteSixteenths / 16.0d * 60.0d * 1000.0d);
        // The trace message only reports days, sixteenths and the formatted time; the returned
        // value does not depend on it.
        StringBuilder stringBuilder = new StringBuilder(StringDecoder.decode("q633B"));
        stringBuilder.append(days).append(StringDecoder.decode("q633v")).append(minuteSixteenths).append(StringDecoder.decode("q633t")).append(DateUtils.formatUtc(toMillisUtc));
        String message = stringBuilder.toString();
        Tracer.trace(BinaryCodec.class, StringDecoder.decode("q633j"), message);
        return toMillisUtc;
    }

    public static final boolean hasFlag(int i, int i2) {
        // True only when every bit of i2 is set in i, so a mask of 0 is always true.
        return (i & i2) == i2;
    }

    static byte[] newFilledArray(byte b, int i) {
        byte[] bArr = new byte[i];
        fillBytes(bArr, 0, i, b);
        return bArr;
    }

    static int packNibbles(byte b, byte b2) {
        // Inverse of getHighNibble and getLowNibble: b 0xA and b2 0x3 give 0xA3, or 163, and only
        // the low four bits of each input are kept.
        return (((short) (b << 4)) & 240) | (((short) (b2 & 15)) & 255);
    }
}
