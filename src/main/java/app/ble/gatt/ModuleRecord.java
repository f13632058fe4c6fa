package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Base64;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * One firmware module (image) of a firmware set: its component, version range and payload. The
 * payload is Base64 text that may be wrapped in lines.
 */
class ModuleRecord implements TableSchema, JsonRecord {
    private Long rowId;
    private Long id;
    private Long setId;
    private Long keyboxId;
    private Long sourceId;
    private Integer status;
    private Integer minSdk;
    private Integer maxSdk;
    private String name;
    private String version;
    private String type;
    private String hash;
    private String payload;
    String extra;

    // This table's layout is the same in every schema version this code knows: its migration
    // steps have no statements.
    static ArrayList<String> upgradeSqlV15() {
        return new ArrayList<>();
    }

    static ArrayList<String> downgradeSqlV15() {
        return new ArrayList<>();
    }

    void setId(Long id) { this.id = id; }
    void setSetId(Long setId) { this.setId = setId; }
    void setKeyboxId(Long keyboxId) { this.keyboxId = keyboxId; }
    void setSourceId(Long sourceId) { this.sourceId = sourceId; }
    void setStatus(int status) { this.status = status; }
    void setMinSdk(int minSdk) { this.minSdk = minSdk; }
    void setMaxSdk(int maxSdk) { this.maxSdk = maxSdk; }
    void setName(String name) { this.name = name; }
    void setVersion(String version) { this.version = version; }
    void setType(String type) { this.type = type; }
    void setHash(String hash) { this.hash = hash; }
    void setPayload(String payload) { this.payload = payload; }

    Long getId() { return id; }
    String getType() { return type; }
    String getVersion() { return version; }
    int getStatus() { return status != null ? status : 0; }
    int getMinSdk() { return minSdk != null ? minSdk : 0; }
    int getMaxSdk() { return maxSdk != null ? maxSdk : 0; }

    /** The payload's lines, each Base64-decoded; blank lines are skipped. */
    ArrayList<byte[]> getLines() {
        ArrayList<byte[]> lines = new ArrayList<>();
        if (payload != null) {
            for (String line : payload.split("\n")) {
                String trimmed = line.trim();
                if (trimmed.length() > 0) {
                    lines.add(Base64.decode(trimmed, Base64.DEFAULT));
                }
            }
        }
        return lines;
    }

    @Override
    public void fillFromJson(JSONObject json) {
        id = JsonUtils.optLongDefault(json, "Id");
        name = JsonUtils.optStringValue(json, "Name");
        version = JsonUtils.optStringValue(json, "Version");
        type = JsonUtils.optStringValue(json, "Type");
        hash = JsonUtils.optStringValue(json, "Hash");
        payload = JsonUtils.optStringValue(json, "Payload");
        status = JsonUtils.optIntDefault(json, "Status");
        minSdk = JsonUtils.optIntDefault(json, "MinSdk");
        maxSdk = JsonUtils.optIntDefault(json, "MaxSdk");
    }

    @Override
    public String getTableName() {
        return "tr_firmware_module";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { String.valueOf(rowId) };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "INTEGER", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "row_id", "id", "set_id", "keybox_id", "source_id", "status", "min_sdk", "max_sdk", "name", "version", "type", "hash", "payload", "extra" };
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
        id = CursorUtil.getLong(cursor, "id");
        setId = CursorUtil.getLong(cursor, "set_id");
        keyboxId = CursorUtil.getLong(cursor, "keybox_id");
        sourceId = CursorUtil.getLong(cursor, "source_id");
        status = CursorUtil.getInteger(cursor, "status");
        minSdk = CursorUtil.getInteger(cursor, "min_sdk");
        maxSdk = CursorUtil.getInteger(cursor, "max_sdk");
        name = CursorUtil.getString(cursor, "name");
        version = CursorUtil.getString(cursor, "version");
        type = CursorUtil.getString(cursor, "type");
        hash = CursorUtil.getString(cursor, "hash");
        payload = CursorUtil.getString(cursor, "payload");
        extra = CursorUtil.getString(cursor, "extra");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ValuesWriter.putLongIfSet(values, "id", id);
        ValuesWriter.putLongIfSet(values, "set_id", setId);
        ValuesWriter.putLongIfSet(values, "keybox_id", keyboxId);
        ValuesWriter.putLongIfSet(values, "source_id", sourceId);
        ValuesWriter.putIntegerIfSet(values, "status", status);
        ValuesWriter.putIntegerIfSet(values, "min_sdk", minSdk);
        ValuesWriter.putIntegerIfSet(values, "max_sdk", maxSdk);
        ValuesWriter.putStringIfSet(values, "name", name);
        ValuesWriter.putStringIfSet(values, "version", version);
        ValuesWriter.putStringIfSet(values, "type", type);
        ValuesWriter.putStringIfSet(values, "hash", hash);
        ValuesWriter.putStringIfSet(values, "payload", payload);
        ValuesWriter.putStringIfSet(values, "extra", extra);
        return values;
    }
}
