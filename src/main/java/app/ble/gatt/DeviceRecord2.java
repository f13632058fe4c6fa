/*
 * Holds one stored device row with a record id, device serial, update time, update system code and
 * last-seen time. As a TableSchema it supplies the table name, primary-key clause, index columns
 * and column types, all built from decoded strings. bindRow fills the fields from a Cursor, and
 * toContentValues writes them back out for the database. toJsonObject gives an export in which
 * last-seen becomes zoned date text and the system code passes through a decoded format string.
 */
package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.Locale;

import org.json.JSONObject;

import app.strings.StringDecoder;

class DeviceRecord2 implements TableSchema, JsonRecord {

    /**
     * All five fields are boxed Longs, so each can be null when a column or value is absent.
     */
    private Long recordId;
    private Long deviceSerial;
    private Long updatedTime;
    private Long updatedSystemCode;
    private Long lastSeen;

    @Override
    public final String getPrimaryKey() {
        String format = "q63pL";
        String primaryKey = StringDecoder.decode(format);
        Object[] args = new Object[]{primaryKey};
        String str2 = StringDecoder.decode("q63pc");
        String formatted = String.format(str2, args);
        return formatted;
    }

    @Override
    public String[] getIndexColumns() {
        // Entries are positional and pair one-to-one with getColumnTypes. Index 0 gets that
        // method's first type and indices 1 to 4 its second, so reordering one array without the
        // other mismatches the schema.
        String[] columns = new String[5];
        String deviceSerialKey = "q63pb";
        String deviceSerialCol = StringDecoder.decode(deviceSerialKey);
        String lastSeenKey = "q63pY";
        String lastSeenCol = StringDecoder.decode(lastSeenKey);
        String recordId = "q63pG";
        String recordIdCol = StringDecoder.decode(recordId);
        String updatedKey = "q63pl";
        String updatedCol = StringDecoder.decode(updatedKey);
        columns[0] = recordIdCol;
        columns[1] = updatedCol;
        columns[2] = StringDecoder.decode("q63p2");
        columns[3] = deviceSerialCol;
        columns[4] = lastSeenCol;
        return columns;
    }

    Long getUpdatedTime() {
        return updatedTime;
    }

    @Override
    public String toString() {
        // %X prints the code in upper-case hex. For example, serial 42 and code 255 give
        // "deviceSerial: 42, updatedSystemCode: FF", and a null argument prints as null. Any
        // formatting failure falls back to Object.toString.
        try {
            Locale locale = Locale.US;
            Object[] args = new Object[]{deviceSerial, updatedSystemCode};
            String format = String.format(locale, "deviceSerial: %d, updatedSystemCode: %X", args);
            return format;
        } catch (Exception unused) {
            return super.toString();
        }
    }

    Long getRecordId() {
        return recordId;
    }

    @Override
    public final JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        // Reads the field before the next line declares a local of the same name. From then on,
        // deviceSerial means the decoded key, not the field.
        Long longObj = deviceSerial;
        String deviceSerial = StringDecoder.decode("q63p5");
        JsonUtils.putValue(json, deviceSerial, longObj);

        // Last-seen is exported as formatted date text via DateUtils, while the update time below
        // stays a raw number.
        String lastSeen = DateUtils.formatMillisZoned(this.lastSeen);
        String lastSeenKey = "q63pe";
        String lastSeenField = StringDecoder.decode(lastSeenKey);
        JsonUtils.putValue(json, lastSeenField, lastSeen);

        Long updatedTime = this.updatedTime;
        String updatedTimeKey = "q63pC";
        String updatedTimeField = StringDecoder.decode(updatedTimeKey);
        JsonUtils.putValue(json, updatedTimeField, updatedTime);

        Long updatedSystemCode = this.updatedSystemCode;
        Object[] args = new Object[]{updatedSystemCode};
        Locale locale = Locale.US;
        String formatKey = "q63pS";
        String formatStr = StringDecoder.decode(formatKey);
        // The text form of the system code depends entirely on the decoded pattern, applied with
        // Locale.US.
        String formattedCode = String.format(locale, formatStr, args);
        String updatedSystemCodeKey = "q63px";
        String updatedSystemCodeField = StringDecoder.decode(updatedSystemCodeKey);
        JsonUtils.putValue(json, updatedSystemCodeField, formattedCode);
        return json;
    }

    Long getLastSeen() {
        return lastSeen;
    }

    void setUpdatedTime(Long updatedTime) {
        this.updatedTime = updatedTime;
    }

    Long getDeviceSerial() {
        return deviceSerial;
    }

    @Override
    public final String[] getColumnNames() {
        // Returns a one-element array holding the record id as text. A null id becomes the string
        // "null" through String.valueOf(Object).
        String[] names = new String[1];
        Long id = getRecordId();
        String str = String.valueOf(id);
        names[0] = str;
        return names;
    }

    @Override
    public void bindRow(Cursor cursor) {
        String recordKey = "q63pN";
        String recordField = StringDecoder.decode(recordKey);
        Long recordId = CursorUtil.getLong(cursor, recordField);
        setRecordId(recordId);
        String deviceKey = "q63ph";
        String deviceField = StringDecoder.decode(deviceKey);
        Long deviceSerial = CursorUtil.getLong(cursor, deviceField);
        setDeviceSerial(deviceSerial);
        String updatedKey = "q63pT";
        String updatedField = StringDecoder.decode(updatedKey);
        Long updatedTime = CursorUtil.getLong(cursor, updatedField);
        setUpdatedTime(updatedTime);
        String systemKey = "q63py";
        String systemField = StringDecoder.decode(systemKey);
        Long updatedSystemCode = CursorUtil.getLong(cursor, systemField);
        setUpdatedSystemCode(updatedSystemCode);
        String lastSeenKey = "q63pQ";
        String lastSeenField = StringDecoder.decode(lastSeenKey);
        Long lastSeen = CursorUtil.getLong(cursor, lastSeenField);
        setLastSeen(lastSeen);
    }

    void setDeviceSerial(Long deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    @Override
    public final String getIndexSql() {
        // No separate index statement is supplied for this table.
        return null;
    }

    void setLastSeen(Long lastSeen) {
        this.lastSeen = lastSeen;
    }

    @Override
    public ContentValues toContentValues() {
        // Writes all five fields under decoded column names through ValuesWriter, passing null
        // values along unchanged.
        ContentValues values = new ContentValues();
        Long recordId = getRecordId();
        String recordKey = "q63pE";
        String recordField = StringDecoder.decode(recordKey);
        ValuesWriter.put(values, recordField, recordId);

        Long deviceSerial = getDeviceSerial();
        String deviceKey = "q63pg";
        String deviceField = StringDecoder.decode(deviceKey);
        ValuesWriter.put(values, deviceField, deviceSerial);

        Long updatedTime = getUpdatedTime();
        String updatedKey = "q63pF";
        String updatedField = StringDecoder.decode(updatedKey);
        ValuesWriter.put(values, updatedField, updatedTime);

        Long updatedSystemCode = getUpdatedSystemCode();
        String systemKey = "q63pH";
        String systemField = StringDecoder.decode(systemKey);
        ValuesWriter.put(values, systemField, updatedSystemCode);

        Long lastSeen = getLastSeen();
        String lastSeenKey = "q63pd";
        String lastSeenField = StringDecoder.decode(lastSeenKey);
        ValuesWriter.put(values, lastSeenField, lastSeen);

        return values;
    }

    void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    @Override
    public String[] getColumnTypes() {
        // Index 0 takes the first decoded type and indices 1 to 4 share the second, matching the
        // order in getIndexColumns.
        String[] types = new String[5];
        String intType = "q63pr";
        String longType = "q63pW";
        String intDecoded = StringDecoder.decode(intType);
        String longDecoded = StringDecoder.decode(longType);
        types[0] = intDecoded;
        types[1] = longDecoded;
        types[2] = longDecoded;
        types[3] = longDecoded;
        types[4] = longDecoded;
        return types;
    }

    void setUpdatedSystemCode(Long updatedSystemCode) {
        this.updatedSystemCode = updatedSystemCode;
    }

    @Override
    public final String getTableName() {
        String tableName = "q63pw";
        return StringDecoder.decode(tableName);
    }

    Long getUpdatedSystemCode() {
        return updatedSystemCode;
    }
}
