package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * A name given to a device entity (by the entity's row id).
 */
class DeviceNameRecord implements TableSchema {
    private Long rowId;
    Long deviceId;
    String name;

    Long getRowId() {
        return rowId;
    }

    @Override
    public String getTableName() {
        return "tr_device_name";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { String.valueOf(rowId) };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "TEXT" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "row_id", "device_id", "name" };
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
        deviceId = CursorUtil.getLong(cursor, "device_id");
        name = CursorUtil.getString(cursor, "name");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ValuesWriter.putLongIfSet(values, "device_id", deviceId);
        ValuesWriter.putStringIfSet(values, "name", name);
        return values;
    }
}
