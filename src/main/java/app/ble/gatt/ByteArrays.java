/*
 * Provides null-tolerant byte-array helpers; copyRange returns a fresh slice, or null for a null
 * source or a bad range. With length 10 and offset 8, a length of 2 copies and a length of 3
 * returns null.
 */
package app.ble.gatt;

class ByteArrays {
    public static byte[] copyBytes(byte[] src) {
        if (src != null) {
            return copyRange(src, 0, src.length);
        }
        return null;
    }

    public static byte[] copyRange(byte[] src, int offset, int length) {
        if (src == null || offset < 0 || length < 0 || offset + length > src.length) {
            return null;
        }
        byte[] result = new byte[length];
        System.arraycopy(src, offset, result, 0, length);
        return result;
    }

    public static boolean isNullOrEmpty(byte[] bytes) {
        return bytes == null || bytes.length == 0;
    }

    public static boolean isNotEmpty(byte[] bytes) {
        return bytes != null && bytes.length > 0;
    }
}
