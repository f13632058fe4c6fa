package app.ble.gatt;

/**
 * PKCS#7 padding to the 16-byte AES block.
 */
final class PaddingCodec {
    private static final int BLOCK = 16;

    private PaddingCodec() {
    }

    static byte[] pad(byte[] data) {
        if (data == null) return null;
        int padding = BLOCK - (data.length % BLOCK);
        byte[] out = new byte[data.length + padding];
        System.arraycopy(data, 0, out, 0, data.length);
        for (int i = data.length; i < out.length; i++) {
            out[i] = (byte) padding;
        }
        return out;
    }

    /** Null when the data is missing or its padding is not valid. */
    static byte[] unpad(byte[] data) {
        if (data == null || data.length == 0 || data.length % BLOCK != 0) return null;
        int padding = data[data.length - 1] & 0xFF;
        if (padding < 1 || padding > BLOCK) return null;
        for (int i = data.length - padding; i < data.length; i++) {
            if ((data[i] & 0xFF) != padding) return null;
        }
        byte[] out = new byte[data.length - padding];
        System.arraycopy(data, 0, out, 0, out.length);
        return out;
    }
}
