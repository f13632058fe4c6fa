package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One name/value pair of meta data attached to a stored credential (by the credential's row id).
 */
class MetaDataItem implements TableSchema {
    private Long rowId;
    private Integer cookieId;
    private String name;
    private String value;

    void setCookieId(Integer cookieId) {
        this.cookieId = cookieId;
    }

    void setName(String name) {
        this.name = name;
    }

    void setValue(String value) {
        this.value = value;
    }

    String getKey() {
        return name;
    }

    String getValue() {
        return value;
    }

    @Override
    public String getTableName() {
        return "tr_cookie_meta_data";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { String.valueOf(rowId) };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "TEXT", "TEXT" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "row_id", "cookie_id", "name", "value" };
    }

    @Override
    public String getPrimaryKey() {
        return "row_id = ?";
    }

    @Override
    public String getIndexSql() {
        return null;
    }

    @Override
    public void bindRow(Cursor cursor) {
        rowId = CursorUtil.getLong(cursor, "row_id");
        cookieId = CursorUtil.getInteger(cursor, "cookie_id");
        name = CursorUtil.getString(cursor, "name");
        value = CursorUtil.getString(cursor, "value");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ValuesWriter.putIntegerIfSet(values, "cookie_id", cookieId);
        ValuesWriter.putStringIfSet(values, "name", name);
        ValuesWriter.putStringIfSet(values, "value", value);
        return values;
    }
}
