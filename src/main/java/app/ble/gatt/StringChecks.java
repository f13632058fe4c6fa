package app.ble.gatt;

final class StringChecks {
    private StringChecks() {
    }

    /** True for a string with at least one non-blank character. */
    static boolean hasText(String text) {
        return text != null && text.trim().length() > 0;
    }
}
