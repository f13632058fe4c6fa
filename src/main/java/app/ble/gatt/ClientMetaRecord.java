package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One name/value pair of the app's meta data, keyed by name.
 */
class ClientMetaRecord implements TableSchema {
    private String name;
    private String value;

    void setName(String name) {
        this.name = name;
    }

    void setValue(String value) {
        this.value = value;
    }

    String getName() {
        return name;
    }

    String getValue() {
        return value;
    }

    @Override
    public String getTableName() {
        return "tr_client_meta_data";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { name };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "TEXT PRIMARY KEY", "TEXT" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "name", "value" };
    }

    @Override
    public String getPrimaryKey() {
        return "name = ?";
    }

    @Override
    public String getIndexSql() {
        return null;
    }

    @Override
    public void bindRow(Cursor cursor) {
        name = CursorUtil.getString(cursor, "name");
        value = CursorUtil.getString(cursor, "value");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("name", name);
        ValuesWriter.put(values, "value", value);
        return values;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
