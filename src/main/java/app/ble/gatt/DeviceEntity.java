package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * A device known to the framework, with the names given to it.
 */
class DeviceEntity implements TableSchema {
    private Long rowId;
    Long serialNumber;
    final ArrayList<DeviceNameRecord> deviceNames = new ArrayList<>();

    Long getRowId() {
        return rowId;
    }

    // This table's layout is the same in every schema version this code knows: its migration
    // steps have no statements.
    static ArrayList<String> upgradeSqlV15() {
        return new ArrayList<>();
    }

    static ArrayList<String> downgradeSqlV15() {
        return new ArrayList<>();
    }

    @Override
    public String getTableName() {
        return "tr_device";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { String.valueOf(rowId) };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "row_id", "serial_number" };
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
        serialNumber = CursorUtil.getLong(cursor, "serial_number");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ValuesWriter.putLongIfSet(values, "serial_number", serialNumber);
        return values;
    }
}
