package app.ble.gatt;

/**
 * Replaces a missing (null) value with a default.
 */
final class Defaults {

    private Defaults() {
    }

    static long longOrZero(Long value) {
        return value != null ? value : 0L;
    }

    static long longOrDefault(Long value, long defaultValue) {
        return value != null ? value : defaultValue;
    }

    static int intOrDefault(Integer value, int defaultValue) {
        return value != null ? value : defaultValue;
    }

    static double doubleOrDefault(Double value, double defaultValue) {
        return value != null ? value : defaultValue;
    }

    static boolean boolOrFalse(Boolean value) {
        return value != null && value;
    }

    static String stringOrEmpty(String value) {
        return value != null ? value : "";
    }

    static String stringOrDefault(String value, String defaultValue) {
        return value != null ? value : defaultValue;
    }
}
