package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One tracking record of a finished lock operation, kept until it is sent to the server.
 */
class TelemetryReport implements TableSchema {
    private static final String TABLE = "tr_tracking";

    private Long rowId;
    private Integer type;
    private Long keySerialNumber;
    private Long systemCode;
    private Long serialNumber;
    private Long sequenceNumber;
    private Long programmingId;
    private String identifier;
    private String sessionId;
    private Long timestamp;

    /** Tracking type of an action: its own type when it has one, -1 (no record) otherwise. */
    static int typeForAction(BrokerAction action) {
        return action != null && action.actionType > 0 ? action.actionType : -1;
    }

    /** Column name to type, in column order. */
    static Map<String, String> getColumnMap() {
        Map<String, String> map = new LinkedHashMap<>();
        String[] names = new TelemetryReport().getIndexColumns();
        String[] types = new TelemetryReport().getColumnTypes();
        for (int i = 0; i < names.length; i++) {
            map.put(names[i], types[i]);
        }
        return map;
    }

    // This table's layout is the same in every schema version this code knows: its migration
    // steps have no statements.
    static ArrayList<String> upgradeSqlV2() { return new ArrayList<>(); }
    static ArrayList<String> downgradeSqlV2() { return new ArrayList<>(); }
    static ArrayList<String> upgradeSqlV6() { return new ArrayList<>(); }
    static ArrayList<String> downgradeSqlV6() { return new ArrayList<>(); }
    static ArrayList<String> upgradeSqlV8() { return new ArrayList<>(); }
    static ArrayList<String> downgradeSqlV8() { return new ArrayList<>(); }
    static ArrayList<String> upgradeSqlV9() { return new ArrayList<>(); }
    static ArrayList<String> downgradeSqlV9() { return new ArrayList<>(); }
    static ArrayList<String> upgradeSqlV10() { return new ArrayList<>(); }
    static ArrayList<String> downgradeSqlV10() { return new ArrayList<>(); }
    static ArrayList<String> upgradeSqlV14() { return new ArrayList<>(); }
    static ArrayList<String> downgradeSqlV14() { return new ArrayList<>(); }
    static ArrayList<String> upgradeSqlV15() { return new ArrayList<>(); }
    static ArrayList<String> downgradeSqlV15() { return new ArrayList<>(); }
    static ArrayList<String> upgradeSqlV17() { return new ArrayList<>(); }
    static ArrayList<String> downgradeSqlV17() { return new ArrayList<>(); }
    static ArrayList<String> upgradeSqlV18() { return new ArrayList<>(); }
    static ArrayList<String> downgradeSqlV18() { return new ArrayList<>(); }

    void setFromAction(BrokerAction action) {
        serialNumber = action.serialNumber;
        systemCode = action.systemCode;
        sequenceNumber = action.sequenceNumber;
        sessionId = action.sessionId;
        timestamp = System.currentTimeMillis();
    }

    void setType(Integer type) {
        this.type = type;
    }

    void setKeySerialNumber(long keySerialNumber) {
        this.keySerialNumber = keySerialNumber;
    }

    void setSystemCode(Long systemCode) {
        this.systemCode = systemCode;
    }

    void setProgrammingId(Long programmingId) {
        this.programmingId = programmingId;
    }

    void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    String getSessionId() {
        return sessionId;
    }

    Long getRowId() {
        return rowId;
    }

    /** The lock the record is about, as system code and serial number in hex. */
    String getDeviceKey() {
        return Long.toHexString(systemCode != null ? systemCode : 0L) + ":" + Long.toHexString(serialNumber != null ? serialNumber : 0L);
    }

    JSONObject toJson(boolean includeRowId) {
        JSONObject json = new JSONObject();
        if (includeRowId) JsonUtils.putValue(json, "rowId", rowId);
        JsonUtils.putValue(json, "type", type);
        JsonUtils.putValue(json, "keySerialNumber", keySerialNumber);
        JsonUtils.putValue(json, "systemCode", systemCode);
        JsonUtils.putValue(json, "serialNumber", serialNumber);
        JsonUtils.putValue(json, "sequenceNumber", sequenceNumber);
        JsonUtils.putValue(json, "programmingId", programmingId);
        JsonUtils.putValue(json, "identifier", identifier);
        JsonUtils.putValue(json, "sessionId", sessionId);
        JsonUtils.putValue(json, "timestamp", timestamp);
        return json;
    }

    @Override
    public String getTableName() {
        return TABLE;
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { String.valueOf(rowId) };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "TEXT", "TEXT", "INTEGER" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "row_id", "type", "key_serial_number", "system_code", "serial_number", "sequence_number", "programming_id", "identifier", "session_id", "timestamp" };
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
        type = CursorUtil.getInteger(cursor, "type");
        keySerialNumber = CursorUtil.getLong(cursor, "key_serial_number");
        systemCode = CursorUtil.getLong(cursor, "system_code");
        serialNumber = CursorUtil.getLong(cursor, "serial_number");
        sequenceNumber = CursorUtil.getLong(cursor, "sequence_number");
        programmingId = CursorUtil.getLong(cursor, "programming_id");
        identifier = CursorUtil.getString(cursor, "identifier");
        sessionId = CursorUtil.getString(cursor, "session_id");
        timestamp = CursorUtil.getLong(cursor, "timestamp");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ValuesWriter.putIntegerIfSet(values, "type", type);
        ValuesWriter.putLongIfSet(values, "key_serial_number", keySerialNumber);
        ValuesWriter.putLongIfSet(values, "system_code", systemCode);
        ValuesWriter.putLongIfSet(values, "serial_number", serialNumber);
        ValuesWriter.putLongIfSet(values, "sequence_number", sequenceNumber);
        ValuesWriter.putLongIfSet(values, "programming_id", programmingId);
        ValuesWriter.putStringIfSet(values, "identifier", identifier);
        ValuesWriter.putStringIfSet(values, "session_id", sessionId);
        ValuesWriter.putLongIfSet(values, "timestamp", timestamp);
        return values;
    }
}
