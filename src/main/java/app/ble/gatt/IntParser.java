package app.ble.gatt;

/**
 * Number parsing that gives a default instead of throwing, and a bit test.
 */
final class IntParser {

    private IntParser() {
    }

    static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    static Long parse(String text, Long defaultValue) {
        try {
            return text != null ? Long.valueOf(text.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static int parseOrDefault(String text, int defaultValue) {
        try {
            return text != null ? Integer.parseInt(text.trim()) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static int parseInt(String text, int radix, int defaultValue) {
        try {
            return text != null ? Integer.parseInt(text.trim(), radix) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    static long parseRadixOr(String text, int radix, long defaultValue) {
        try {
            return text != null ? Long.parseLong(text.trim(), radix) : defaultValue;
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
