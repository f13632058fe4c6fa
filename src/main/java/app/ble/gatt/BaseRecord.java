package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * One debug log record of the framework. Subclasses add columns by extending the column names
 * (getColumnNames), their types (getSelectColumns), the cursor read and the values.
 */
class BaseRecord implements TableSchema {

    enum LogLevel {
        Debug,
        Info,
        Warning,
        Error
    }

    private Long rowId;
    private Long timestamp;
    private LogLevel level;
    private String source;
    private String tag;
    private String text;
    private String message;
    private String details;
    private String deviceId;
    private Long systemCode;
    private Long keySerialNumber;
    private Long serialNumber;
    private Integer pending;

    Long getRowId() { return rowId; }
    void setTimestamp(Long timestamp) { this.timestamp = timestamp; }
    void setLevel(LogLevel level) { this.level = level; }
    void setSource(String source) { this.source = source; }
    void setTag(String tag) { this.tag = tag; }
    void setText(String text) { this.text = text; }
    void setMessage(String message) { this.message = message; }
    void setDetails(String details) { this.details = details; }
    void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    void setSystemCode(Long systemCode) { this.systemCode = systemCode; }
    void setKeySerialNumber(Long keySerialNumber) { this.keySerialNumber = keySerialNumber; }
    void setSerialNumber(Long serialNumber) { this.serialNumber = serialNumber; }

    /** Marks a new record as pending upload (1), as the pending-log queries expect. */
    void prepareForInsert() {
        pending = 1;
        if (timestamp == null) timestamp = System.currentTimeMillis();
    }

    @Override
    public String getTableName() {
        return "tr_debug_log";
    }

    /** Column names of the record, in order. */
    public String[] getColumnNames() {
        return new String[] { "row_id", "timestamp", "level", "source", "tag", "text", "message", "details", "device_id", "system_code", "key_serial_number", "serial_number", "pending" };
    }

    /** Column types, index for index with getColumnNames. */
    public String[] getSelectColumns() {
        return new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "INTEGER", "INTEGER", "INTEGER", "INTEGER" };
    }

    @Override
    public String[] getColumnTypes() {
        return getSelectColumns();
    }

    @Override
    public String[] getIndexColumns() {
        return getColumnNames();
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
    public final void bindRow(Cursor cursor) {
        readFromCursor(cursor);
    }

    public void readFromCursor(Cursor cursor) {
        rowId = CursorUtil.getLong(cursor, "row_id");
        timestamp = CursorUtil.getLong(cursor, "timestamp");
        String levelName = CursorUtil.getString(cursor, "level");
        level = levelName != null ? LogLevel.valueOf(levelName) : null;
        source = CursorUtil.getString(cursor, "source");
        tag = CursorUtil.getString(cursor, "tag");
        text = CursorUtil.getString(cursor, "text");
        message = CursorUtil.getString(cursor, "message");
        details = CursorUtil.getString(cursor, "details");
        deviceId = CursorUtil.getString(cursor, "device_id");
        systemCode = CursorUtil.getLong(cursor, "system_code");
        keySerialNumber = CursorUtil.getLong(cursor, "key_serial_number");
        serialNumber = CursorUtil.getLong(cursor, "serial_number");
        pending = CursorUtil.getInteger(cursor, "pending");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ValuesWriter.putLongIfSet(values, "timestamp", timestamp);
        ValuesWriter.putStringIfSet(values, "level", level != null ? level.name() : null);
        ValuesWriter.putStringIfSet(values, "source", source);
        ValuesWriter.putStringIfSet(values, "tag", tag);
        ValuesWriter.putStringIfSet(values, "text", text);
        ValuesWriter.putStringIfSet(values, "message", message);
        ValuesWriter.putStringIfSet(values, "details", details);
        ValuesWriter.putStringIfSet(values, "device_id", deviceId);
        ValuesWriter.putLongIfSet(values, "system_code", systemCode);
        ValuesWriter.putLongIfSet(values, "key_serial_number", keySerialNumber);
        ValuesWriter.putLongIfSet(values, "serial_number", serialNumber);
        ValuesWriter.putIntegerIfSet(values, "pending", pending);
        return values;
    }
}
