/*
 * Packs a 7-character digit string into 4 bytes, two digits per byte for the first three bytes and
 * the last digit in the low nibble of the fourth, and unpacks it again; "1234567" becomes 12 34 56
 * 07.
 */
package app.ble.gatt;

class DigitCodec {

    /**
     * Null or any length but 7 gives four zero bytes. Each parsed value keeps only its low 4 bits.
     */
    static byte[] fromDigitString(String digits) {
        byte[] result = new byte[4];
        BinaryCodec.fillBytes(result, 0, 4, (byte) 0);
        if (digits != null && digits.length() == 7) {
            byte[] bytes = BinaryCodec.parseDigits(digits);
            result[0] = (byte) (((bytes[0] &15) << 4) | (bytes[1] & 15));
            result[1] = (byte) (((bytes[2] &15) << 4) | (bytes[3] & 15));
            result[2] = (byte) (((bytes[4] &15) << 4) | (bytes[5] & 15));
            result[3] = (byte) (bytes[6] & 15);
        }
        return result;
    }

    /**
     * Each nibble is appended as a decimal int, so a nibble from 10 to 15 adds two characters and
     * fails the length check; the high nibble of the fourth byte is ignored.
     */
    static String toDigitString(byte[] input) {
        if (input != null && input.length == 4) {
            StringBuffer buffer = new StringBuffer();
            buffer.append((byte) ((input[0] & 240) >> 4) & 15);
            buffer.append((byte) (input[0] & 15) & 15);
            buffer.append((byte) ((input[1] & 240) >> 4) & 15);
            buffer.append((byte) (input[1] & 15) & 15);
            buffer.append((byte) ((input[2] & 240) >> 4) & 15);
            buffer.append((byte) (input[2] & 15) & 15);
            buffer.append((byte) (input[3] & 15) & 15);
            if (buffer.length() != 7) {
                return null;
            }
            return buffer.toString();
        }
        return null;
    }
}
