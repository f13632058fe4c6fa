package app.ble.gatt;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import app.strings.StringDecoder;

/**
 * Static helpers for hex, padding, byte/string conversion and code labels.
 */
final class ByteUtil {

    public static Long parseLong(String value, Long defaultValue) {
        String nullMarker = StringDecoder.decode("q636Z0");
        // This marker string is treated the same as null.
        if (value == null || value.equals(nullMarker)) {
            return defaultValue;
        }
        try {
            // Non-digits or values outside the long range fall back to defaultValue.
            return Long.parseLong(value, 10);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String randomUuid() {
        UUID uuid = UUID.randomUUID();
        String uuidString = uuid.toString();
        return uuidString.toUpperCase();
    }

    static String codeLabel(int code) {
        switch (code) {
            case 1:
                return StringDecoder.decode("q636Zj");
            case 2:
                return StringDecoder.decode("q636Zt");
            case 3:
                return StringDecoder.decode("q636Zv");
            case 4:
                return StringDecoder.decode("q636ZB");
            case 5:
                return StringDecoder.decode("q636Z8");
            case 6:
                return StringDecoder.decode("q636Zn");
            case 7:
                return StringDecoder.decode("q636ZR");
            default:
                // Codes outside 1–7 are formatted with the number itself.
                return String.format(Locale.US, StringDecoder.decode("q636ZO"), new Object[]{Integer.valueOf(code)});
        }
    }

    public static String padNumber(int n, int digits) {
        String str = String.valueOf(n);
        char padChar = '0';
        return padLeft(str, padChar, digits);
    }

    /**
     * Pads to at least 4 digits and keeps the last 8. For example, 0x1A gives "001A", and -1 gives
     * "FFFFFFFF" because only the low 32 bits remain.
     */
    static String toShortHex(Long value) {
        if (value != null) {
            String hex = Long.toHexString(value.longValue()).toUpperCase();
            String padded = padLeft(hex, '0', 4);
            int desiredLength = 8;
            return takeLast(padded, desiredLength);
        }
        return null;
    }

    /**
     * Never truncates: longer input comes back unchanged.
     */
    public static String padLeft(String input, char padChar, int targetLength) {
        StringBuilder sb = new StringBuilder();
        sb.append(input);
        StringBuilder result = sb;
        while (result.length() < targetLength) {
            result.insert(0, padChar);
        }
        return result.toString();
    }

    /**
     * For example, "12345" with maxLength 3 gives "345".
     */
    static String takeLast(String input, int maxLength) {
        if (input.length() <= maxLength) {
            return input;
        }
        int length = input.length();
        int substringLength = maxLength;
        int startIndex = length - substringLength;
        return input.substring(startIndex, input.length());
    }

    public static String toHex(byte[] bytes) {
        if (bytes == null) {
            return StringDecoder.decode("q636NM");
        }
        return toHex(bytes, 0, bytes.length);
    }

    /**
     * Two uppercase digits per byte, so {0x0A, 0xFF} gives "0AFF". Indexes outside the array
     * throw.
     */
    public static String toHex(byte[] bytes, int start, int length) {
        StringBuilder sb = new StringBuilder();
        if (bytes == null) {
            return sb.toString();
        }
        for (int i = start; i < start + length; i++) {
            // Masking stops negative bytes from sign-extending into "ffffff…".
            int unsigned = bytes[i] & 0xFF;
            String hex = Integer.toHexString(unsigned);
            if (hex.length() < 2) {
                String prefix = StringDecoder.decode("q636N4");
                hex = prefix + hex;
            }
            sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }

    public static byte[] fromHex(String hex) {
        String prefix = StringDecoder.decode("q636N3");
        if (hex == null) {
            return null;
        }
        try {
            if (hex.length() % 2 != 0) {
                // Odd-length input gets a prefix so the string splits evenly into pairs.
                hex = prefix + hex;
            }
            int count = hex.length() / 2;
            byte[] result = new byte[count];
            for (int i = 0; i < count; i++) {
                int pos = i * 2;
                result[i] = (byte) Integer.parseInt(hex.substring(pos, pos + 2), 16);
            }
            return result;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Copies up to length bytes and stops at the first zero byte or at the array end.
     */
    public static String decodeString(byte[] bytes, int offset, int length, Charset charset) {
        if (bytes == null || offset < 0) {
            return StringDecoder.decode("q636Nq");
        }
        int endOffset = offset + length;
        int dataEnd = bytes.length;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        for (int i = offset; i < dataEnd && i < endOffset; i++) {
            byte b = bytes[i];
            if (b == 0) {
                break;
            }
            buffer.put(bytes[i]);
        }
        byte[] resultBytes = buffer.array();
        // Only the bytes copied before the terminator belong to the text.
        return new String(resultBytes, 0, buffer.position(), charset);
    }

    /**
     * Maps each byte straight to the char 0–255 and stops at the first zero byte.
     */
    public static String toLatinString(byte[] bytes, int start, int length) {
        if (bytes == null || start < 0) {
            return StringDecoder.decode("q636N6");
        }
        int end = start + length;
        int dataEnd = bytes.length;
        StringBuilder sb = new StringBuilder();
        int i = start;
        while (i < dataEnd && i < end) {
            byte b = bytes[i];
            if (b == 0) {
                break;
            }
            sb.append((char) (bytes[i] & 0xff));
            i++;
        }
        return sb.toString();
    }

    /**
     * Null tokens give an empty string. No delimiter is added after the last token.
     */
    public static String join(String[] tokens, String delimiter) {
        StringBuilder result = new StringBuilder();
        if (tokens != null) {
            if (delimiter == null) {
                delimiter = StringDecoder.decode("q636ND");
            }
            for (int i = 0; i < tokens.length; i++) {
                result.append(tokens[i]);
                if (i < tokens.length - 1) {
                    result.append(delimiter);
                }
            }
        }
        return result.toString();
    }

    public static byte[] toLatin1Bytes(String input) {
        if (input == null) {
            return null;
        }
        try {
            return input.getBytes("ISO-8859-1");
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static byte[] getBytes(String input, String encoding) {
        if (input == null || encoding == null) {
            return null;
        }
        try {
            byte[] bytes = input.getBytes(encoding);
            return bytes;
        } catch (Exception e) {
            return null;
        }
    }

    static String[] toArray(ArrayList<String> items) {
        String[] result = new String[items.size()];
        items.toArray(result);
        return result;
    }

    static String flagLabel(int value) {
        switch (value) {
            case 0:
                return StringDecoder.decode("q636Nm");
            case 1:
                return StringDecoder.decode("q636Ns");
            case 2:
                return StringDecoder.decode("q636N7");
            case 4:
                return StringDecoder.decode("q636Nu");
            default:
                return String.format(Locale.US, StringDecoder.decode("q636NU"), new Object[]{Integer.valueOf(value)});
        }
    }

    static String levelLabel(int value) {
        switch (value) {
            case 1:
                return StringDecoder.decode("q636NI");
            case 2:
                return StringDecoder.decode("q636Nf");
            case 3:
                return StringDecoder.decode("q636NV");
            case 4:
                return StringDecoder.decode("q636No");
            case 5:
                return StringDecoder.decode("q636Na");
            default:
                return String.format(Locale.US, StringDecoder.decode("q636NJ"), new Object[]{Integer.valueOf(value)});
        }
    }

    /**
     * Writes bitCount + 1 digits, most significant first, so toBinary(5, 3) yields 4 characters.
     */
    public static String toBinary(int value, int bitCount) {
        StringBuilder sb = new StringBuilder();
        int i = bitCount;
        while (i >= 0) {
            boolean hasBit = BinaryCodec.hasFlag(value, 1 << i);
            sb.append(hasBit ? StringDecoder.decode("q636N9") : StringDecoder.decode("q636NK"));
            i--;
        }
        return sb.toString();
    }

    public static String toBinary(int value) {
        int bitCount = 31;
        return toBinary(value, bitCount);
    }

    /**
     * bytes must not be null: its length is read before decodeString's null check.
     */
    public static String decodeUtf8(byte[] bytes) {
        int start = 0;
        return decodeString(bytes, start, bytes.length, StandardCharsets.UTF_8);
    }

    /**
     * A null argument or an unsupported encoding returns null.
     */
    public static String newString(byte[] bytes, String encoding) {
        if (bytes == null || encoding == null) {
            return null;
        }
        try {
            return new String(bytes, encoding);
        } catch (Exception ex) {
            return null;
        }
    }

    public static String decodeText(byte[] bytes) {
        String charset = StringDecoder.decode("q636NZ");
        return newString(bytes, charset);
    }

    public static byte[] encodeText(String input) {
        return getBytes(input, StringDecoder.decode("q636NT"));
    }

    /**
     * For example, toHex(255, 4) gives "00FF". Negative values produce 8 digits.
     */
    public static String toHex(int value, int width) {
        return padLeft(Integer.toHexString(value).toUpperCase(), '0', width);
    }

    public static String toHex8(int value) {
        return toHex(value, 8);
    }

    static boolean matchesFormat(String value) {
        String pattern = StringDecoder.decode("q636NN");
        return value != null && value.matches(pattern);
    }

    /**
     * Fields 14, 13, 11 and 12 are MILLISECOND, SECOND, HOUR_OF_DAY and MINUTE. For example, 605
     * gives 10:05 today in the default zone, and a lenient Calendar rolls values of 1440 or more
     * into the next day.
     */
    static String formatMinutesOfDay(int timeInMinutes) {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
        calendar.set(14, 0);
        calendar.set(13, 0);
        calendar.set(11, timeInMinutes / 60);
        calendar.set(12, timeInMinutes % 60);
        Long timestamp = calendar.getTimeInMillis();
        TimeZone tz = calendar.getTimeZone();
        String pattern = StringDecoder.decode("q636Nh");
        String formatted = DateFormatter.formatTimestampWith(timestamp, pattern, tz);
        return formatted;
    }

    public static boolean isEmpty(String data) {
        return data == null || data.length() <= 0;
    }

    /**
     * Checks a cipher's IV before use: a missing or empty IV is rejected.
     */
    static void validate(byte[] iv) {
        if (iv == null || iv.length == 0) {
            throw new IllegalArgumentException("missing IV");
        }
    }

    /**
     * The bytes from offset on, length of them, read as ASCII text.
     */
    static String readAsciiString(byte[] bytes, int offset, int length) {
        return new String(bytes, offset, length, java.nio.charset.StandardCharsets.US_ASCII);
    }
}
