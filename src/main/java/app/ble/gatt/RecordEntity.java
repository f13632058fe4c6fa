package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * One entry of the beacon log: a lock seen by discovery, with when and how strongly.
 */
class RecordEntity implements TableSchema {
    private Long rowId;
    Long serialNumber;
    Long systemCode;
    String macAddress;
    Integer rssi;
    Long timestamp;
    RecordEntity() {
    }

    RecordEntity(Device device) {
        serialNumber = device.getSerialNumber() == null ? null : Long.valueOf(device.getSerialNumber());
        macAddress = device.getMacAddress();
        rssi = device.getRssi();
        timestamp = System.currentTimeMillis();
    }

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
        return "tr_beacon_log";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { String.valueOf(rowId) };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "INTEGER", "TEXT", "INTEGER", "INTEGER" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "row_id", "serial_number", "system_code", "mac_address", "rssi", "timestamp" };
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
        systemCode = CursorUtil.getLong(cursor, "system_code");
        macAddress = CursorUtil.getString(cursor, "mac_address");
        rssi = CursorUtil.getInteger(cursor, "rssi");
        timestamp = CursorUtil.getLong(cursor, "timestamp");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ValuesWriter.putLongIfSet(values, "serial_number", serialNumber);
        ValuesWriter.putLongIfSet(values, "system_code", systemCode);
        ValuesWriter.putStringIfSet(values, "mac_address", macAddress);
        ValuesWriter.putIntegerIfSet(values, "rssi", rssi);
        ValuesWriter.putLongIfSet(values, "timestamp", timestamp);
        return values;
    }
}
