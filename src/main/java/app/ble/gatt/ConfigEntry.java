package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One setting of the framework's key/value configuration table. The value is kept in the column
 * of its type; a row stores one of them.
 */
class ConfigEntry implements TableSchema {
    private static final String TABLE = "tr_config";

    private String key;
    private Long longValue;
    private Double doubleValue;
    private String stringValue;
    private byte[] blobValue;

    ConfigEntry() {
    }

    ConfigEntry(String key, long value) {
        this.key = key;
        this.longValue = value;
    }

    ConfigEntry(String key, int value) {
        this.key = key;
        this.longValue = (long) value;
    }

    ConfigEntry(String key, boolean value) {
        this.key = key;
        this.longValue = value ? 1L : 0L;
    }

    ConfigEntry(String key, double value) {
        this.key = key;
        this.doubleValue = value;
    }

    ConfigEntry(String key, String value) {
        this.key = key;
        this.stringValue = value;
    }

    ConfigEntry(String key, byte[] value) {
        this.key = key;
        this.blobValue = value;
    }

    long getLongValue() {
        if (longValue != null) return longValue;
        return doubleValue != null ? doubleValue.longValue() : 0L;
    }

    int getIntValue() {
        return (int) getLongValue();
    }

    double getDoubleValue() {
        if (doubleValue != null) return doubleValue;
        return longValue != null ? longValue.doubleValue() : 0.0;
    }

    float getFloatValue() {
        return (float) getDoubleValue();
    }

    boolean getBooleanValue() {
        return getLongValue() != 0L;
    }

    /** Null when the row holds no number. */
    Boolean getNullableBoolean() {
        return longValue != null ? longValue != 0L : null;
    }

    String getStringValue() {
        return stringValue;
    }

    byte[] getBlobValue() {
        return blobValue;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    /** The key, the row's primary key value. */
    @Override
    public String[] getColumnNames() {
        return new String[] { key };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "TEXT PRIMARY KEY", "INTEGER", "REAL", "TEXT", "BLOB" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "key", "long_value", "double_value", "string_value", "blob_value" };
    }

    @Override
    public String getPrimaryKey() {
        return "key = ?";
    }

    @Override
    public String getIndexSql() {
        return null;
    }

    @Override
    public void bindRow(Cursor cursor) {
        key = CursorUtil.getString(cursor, "key");
        longValue = CursorUtil.getLong(cursor, "long_value");
        doubleValue = CursorUtil.getDouble(cursor, "double_value");
        stringValue = CursorUtil.getString(cursor, "string_value");
        blobValue = CursorUtil.getBlob(cursor, "blob_value");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("key", key);
        ValuesWriter.put(values, "long_value", longValue);
        ValuesWriter.put(values, "double_value", doubleValue);
        ValuesWriter.put(values, "string_value", stringValue);
        ValuesWriter.put(values, "blob_value", blobValue);
        return values;
    }

    @Override
    public String toString() {
        return key + "=" + (stringValue != null ? stringValue : longValue != null ? longValue : doubleValue != null ? doubleValue : blobValue != null ? ByteUtil.toHex(blobValue) : null);
    }
}
