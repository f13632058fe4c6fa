package app.ble.gatt;

/**
 * Instances come only from of(). The text field stays package-writable.
 */
public final class ValueHolder {
    String text;

    private ValueHolder(String text) {
        this.text = text;
    }

    public static ValueHolder of(String str) {
        return new ValueHolder(str);
    }
}
