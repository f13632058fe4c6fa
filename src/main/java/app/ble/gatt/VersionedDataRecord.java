package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;

/**
 * A lock system's environment key, as the server sends it in a sync: the keybox serial number, the
 * key's version and the key itself (Base64 in JSON).
 */
class VersionedDataRecord implements TableSchema {
    private Long rowId;
    private Long serialNumber;
    private Integer version;
    private byte[] data;

    /** Reads one JSON object; the fields are reset first, and unknown members are skipped. */
    void fillFromJsonReader(JsonReader reader) {
        serialNumber = null;
        version = null;
        data = null;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (reader.peek() == JsonToken.NULL) {
                    reader.skipValue();
                } else if ("SerialNumber".equals(name)) {
                    serialNumber = reader.nextLong();
                } else if ("Version".equals(name)) {
                    version = reader.nextInt();
                } else if ("Key".equals(name)) {
                    data = Base64.decode(reader.nextString(), Base64.NO_WRAP);
                } else {
                    reader.skipValue();
                }
            }
            reader.endObject();
        } catch (Exception e) {
            Log2.error(VersionedDataRecord.class, "fillFromJsonReader", e);
        }
    }

    @Override
    public String getTableName() {
        return "dk_environment_key";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { String.valueOf(rowId) };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "INTEGER", "BLOB" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "row_id", "serial_number", "version", "data" };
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
        version = CursorUtil.getInteger(cursor, "version");
        data = CursorUtil.getBlob(cursor, "data");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ValuesWriter.putLongIfSet(values, "serial_number", serialNumber);
        ValuesWriter.putIntegerIfSet(values, "version", version);
        ValuesWriter.putBytesIfSet(values, "data", data);
        return values;
    }
}
