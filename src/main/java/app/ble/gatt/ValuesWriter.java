package app.ble.gatt;

import android.content.ContentValues;

/**
 * Puts record fields into ContentValues. The IfSet forms leave a null value out, so an insert or
 * update does not touch that column; put writes the value, null included.
 */
final class ValuesWriter {

    private ValuesWriter() {
    }

    static void putStringIfSet(ContentValues values, String column, String value) {
        if (value != null) values.put(column, value);
    }

    static void putLongIfSet(ContentValues values, String column, Long value) {
        if (value != null) values.put(column, value);
    }

    static void putIntegerIfSet(ContentValues values, String column, Integer value) {
        if (value != null) values.put(column, value);
    }

    static void putDoubleIfSet(ContentValues values, String column, Double value) {
        if (value != null) values.put(column, value);
    }

    static void putBooleanIfSet(ContentValues values, String column, Boolean value) {
        if (value != null) values.put(column, value ? 1 : 0);
    }

    static void putByteIfSet(ContentValues values, String column, Byte value) {
        if (value != null) values.put(column, value);
    }

    static void putBytesIfSet(ContentValues values, String column, byte[] value) {
        if (value != null) values.put(column, value);
    }

    static void put(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof String) {
            values.put(column, (String) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Double) {
            values.put(column, (Double) value);
        } else if (value instanceof Float) {
            values.put(column, (Float) value);
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, value.toString());
        }
    }
}
