/*
 * Static helpers for formatting numbers with a given width, converting between bytes and hex text,
 * decoding bytes into strings, joining lists, and null-aware string checks. Null inputs are
 * handled in each method, but the results differ by method. Some return null, some return an empty
 * string, and some return a decoded default. The hex parse in hexToBytes also backs isHexString,
 * and bytesToString delegates to decodeString.
 */
package app.ble.gatt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import app.strings.StringDecoder;

class TextUtils2 {
    public static String formatInteger(Integer num, int digits) {
        // The digit count is first inserted into a decoded template to build the real format
        // string, which is then applied to the number. A null number is formatted as 0.
        return String.format(Locale.US, String.format(Locale.US, StringDecoder.decode("q63c8"), Integer.valueOf(digits)), Integer.valueOf(num != null ? num.intValue() : 0));
    }

    public static String formatLong(Long number, int digits) {
        return String.format(Locale.US, String.format(Locale.US, StringDecoder.decode("q63cB"), Integer.valueOf(digits)), Long.valueOf(number != null ? number.longValue() : 0L));
    }

    /**
     * Each byte is formatted with a decoded pattern and joined by a decoded separator, then the
     * whole text is uppercased. A null array gives null and an empty array gives "".
     */
    public static String formatBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(StringDecoder.decode("q63bu"));
            }
            sb.append(String.format(Locale.US, StringDecoder.decode("q63b7"), Byte.valueOf(b)));
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Parses the text two characters at a time as base-16 values. For "0aFF" the pairs "0a" and
     * "FF" give {10, -1}, since 255 cast to byte is -1. Any unparsable pair makes the whole result
     * null. An empty string gives an empty array, not null.
     */
    public static byte[] hexToBytes(String str) {
        if (str == null) {
            return null;
        }
        // odd-length input is padded at the front before parsing pairs
        if (str.length() % 2 != 0) {
            str = StringDecoder.decode("q63bD") + str;
        }
        try {
            int length = str.length() / 2;
            byte[] bytes = new byte[length];
            for (int i = 0; i < length; i++) {
                int offset = i * 2;
                bytes[i] = (byte) Integer.parseInt(str.substring(offset, offset + 2), 16);
            }
            return bytes;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String valueToString(Object obj) {
        String text;
        if (obj != null) {
            text = obj.toString();
        } else {
            text = null;
        }
        // Returns a decoded default both when obj is null and when its toString returns null.
        return text == null ? StringDecoder.decode("q63cv") : text;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return str != null && str.length() > 0;
    }

    public static boolean isHexString(String str) {
        // Any string that hexToBytes accepts counts as hex, which includes the empty string.
        return hexToBytes(str) != null;
    }

    public static String bytesToString(byte[] bytes) {
        return decodeString(bytes, StringDecoder.decode("q63bU"));
    }

    public static boolean nullSafeEquals(String lhs, String rhs) {
        if (lhs == null && rhs == null) {
            return true;
        }
        if (lhs == null || rhs == null) {
            return false;
        }
        return lhs.equals(rhs);
    }

    public static String nullToDefault(String str) {
        return str != null ? str : StringDecoder.decode("q63bs");
    }

    /**
     * The second argument names the charset. An unknown name, or a null array, throws inside the
     * try; the failure is logged and a fixed decoded fallback is returned instead.
     */
    public static String decodeString(byte[] bytes, String str) {
        try {
            return new String(bytes, str);
        } catch (Exception e) {
            Log2.logException(TextUtils2.class, StringDecoder.decode("q63b6"), e);
            return StringDecoder.decode("q63bq");
        }
    }

    /**
     * A null list gives "", and a null delimiter is replaced by a decoded default. Null elements
     * are appended as the text "null". For ["a", "b"] with "," the result is "a,b".
     */
    public static String join(ArrayList<String> list, String delimiter) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            if (delimiter == null) {
                delimiter = StringDecoder.decode("q63ct");
            }
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(delimiter);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    public static String join(String[] strings, String str) {
        // Copies the array into a list so that both join overloads share one code path; a null
        // array joins to "".
        ArrayList list = new ArrayList();
        if (strings != null) {
            Collections.addAll(list, strings);
        }
        return join((ArrayList<String>) list, str);
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            // A null array gives a decoded placeholder here, while the three-argument overload
            // returns "" for a null array.
            return StringDecoder.decode("q63cj");
        }
        return bytesToHex(bytes, 0, bytes.length);
    }

    public static String bytesToHex(byte[] value, int start, int length) {
        StringBuilder sb = new StringBuilder();
        if (value != null) {
            for (int i = start; i < start + length; i++) {
                // Masking with 255 maps negative bytes to 0 to 255, so byte -1 becomes "ff".
                // Single-digit results such as "a" for 10 get a decoded prefix, and the final text
                // is uppercased. Indexes outside the array throw ArrayIndexOutOfBoundsException.
                String hexString = Integer.toHexString(value[i] & 255);
                if (hexString.length() < 2) {
                    hexString = StringDecoder.decode("q63bM") + hexString;
                }
                sb.append(hexString);
            }
        }
        return sb.toString().toUpperCase();
    }
}
