package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * A lock's remote programming nonce, by the lock's serial number.
 */
class NonceRecord implements TableSchema {
    private Long rowId;
    Long serialNumber;
    byte[] nonce;

    Long getRowId() {
        return rowId;
    }

    @Override
    public String getTableName() {
        return "tr_remote_programming";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { String.valueOf(rowId) };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "BLOB" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "row_id", "serial_number", "nonce" };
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
        nonce = CursorUtil.getBlob(cursor, "nonce");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ValuesWriter.putLongIfSet(values, "serial_number", serialNumber);
        ValuesWriter.putBytesIfSet(values, "nonce", nonce);
        return values;
    }
}
