/*
 * Models one stored record that moves between three forms: a file read from a content Uri, a
 * database row, and a JSON object. fromUri parses the file bytes into a Packet and wraps the whole
 * file, Base64-encoded, as the single ModuleRecord in items, while fillFromJson fills the fields
 * and item list from JSON instead. buildHeaderMap is one ordered column map, and table creation,
 * table rebuilding, column types and index columns are all derived from it. getSchemaVersion
 * returns 2, and that value decides which columns bindRow reads and toContentValues writes.
 */
package app.ble.gatt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.strings.StringDecoder;

class BeaconLog implements TableSchema, JsonRecord {
    private Long serverId;
    private Long recordId;
    private String fileName;
    private Long createdTime;
    private String title;
    private String folder;
    private String version;
    private Long sizeBytes;
    private String checksum;
    private String key;
    /**
     * This list is never reassigned. setItems copies elements into it and getItems hands out this
     * same instance, so a caller that changes the result changes the record.
     */
    private final ArrayList<ModuleRecord> items = new ArrayList<>();

    /**
     * Returns null when the Uri cannot be read or Packet.parse rejects the bytes. Otherwise it
     * returns a new record with recordId 0, the current time, a random key and exactly one child
     * item that holds the full file.
     */
    static BeaconLog fromUri(Context context, Uri uri) {
        byte[] bytes = UriHelper.readUriBytes(context, uri);
        if (bytes != null) {
            Packet packet = Packet.parse(bytes);
            if (packet != null) {
                BeaconLog fileDemo = new BeaconLog();
                fileDemo.fileName = UriHelper.getDisplayName(context, uri);
                fileDemo.recordId = 0L;
                // Locale.US keeps the major and minor numbers in ASCII digits whatever the device
                // locale is. The same string is copied into the child below.
                fileDemo.version = String.format(Locale.US, StringDecoder.decode("q630J"), packet.version.getMajor(), packet.version.getMinor());
                fileDemo.folder = StringDecoder.decode("q630a");
                fileDemo.createdTime = System.currentTimeMillis();
                fileDemo.title = StringDecoder.decode("q630o");
                fileDemo.checksum = StringDecoder.decode("q630V");
                fileDemo.key = ByteUtil.randomUuid();
                ModuleRecord fileSection = new ModuleRecord();
                fileSection.setStatus(packet.version.getComponentIndex());
                fileSection.setId(0L);
                // These setters copy recordId, title and createdTime from the parent, so those
                // parent fields must be assigned first or the child gets nulls.
                fileSection.setSetId(fileDemo.recordId);
                fileSection.setHash(fileDemo.title);
                fileSection.setSourceId(fileDemo.createdTime);
                fileSection.setName(packet.name);
                fileSection.setVersion(fileDemo.version);
                fileSection.setMinSdk(packet.version.getMajor());
                fileSection.setMaxSdk(packet.version.getMinor());
                fileSection.setType(StringDecoder.decode("q630f"));
                // The child carries the unparsed file bytes. Base64.DEFAULT wraps its output with
                // line breaks, so the stored text contains newlines.
                fileSection.setPayload(Base64.encodeToString(bytes, Base64.DEFAULT));
                // The child's extra field holds the same random key as the parent.
                fileSection.extra = fileDemo.key;
                fileDemo.items.add(fileSection);
                return fileDemo;
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the map's values in key order via ColumnBuilder.
     */
    private static String[] getHeaderLines(int schemaVersion) {
        return ColumnBuilder.valuesInKeyOrder(buildHeaderMap(schemaVersion));
    }

    /**
     * LinkedHashMap keeps put order, so every caller sees the columns in the same sequence.
     * Version 1 adds seven entries that share two decoded values, and version 2 appends three
     * more, giving ten for version 2 and an empty map below 1. Putting an existing key again would
     * replace its value but keep its first position.
     */
    private static Map<String, String> buildHeaderMap(int schemaVersion) {
        Map<String, String> values = new LinkedHashMap<>();
        String firstValue = StringDecoder.decode("q630I");
        if (schemaVersion >= 1) {
            String firstKey = StringDecoder.decode("q630Z");
            String secondValue = StringDecoder.decode("q630N");
            values.put(firstKey, secondValue);
            values.put(StringDecoder.decode("q630h"), firstValue);
            values.put(StringDecoder.decode("q630T"), secondValue);
            values.put(StringDecoder.decode("q630y"), firstValue);
            values.put(StringDecoder.decode("q630Q"), firstValue);
            values.put(StringDecoder.decode("q630r"), firstValue);
            values.put(StringDecoder.decode("q630W"), secondValue);
        }
        if (schemaVersion >= 2) {
            values.put(StringDecoder.decode("q630w"), firstValue);
            values.put(StringDecoder.decode("q630E"), firstValue);
            values.put(StringDecoder.decode("q630g"), StringDecoder.decode("q630F"));
        }
        return values;
    }

    /**
     * Returns the map's keys, which are the column names, in the same order that getHeaderLines
     * returns the values.
     */
    private static String[] getHeaderValues(int schemaVersion) {
        return ColumnBuilder.keysOf(buildHeaderMap(schemaVersion));
    }

    /**
     * Rebuilds a table in four steps that must run in this order: rename the old table aside,
     * create the new one from the version-2 map, copy rows across using only the version-1 column
     * names, then drop the old copy. The three version-2-only columns are not copied.
     */
    static ArrayList<String> getCreateStatements() {
        ArrayList<String> list = new ArrayList<>();
        String primaryName = StringDecoder.decode("q630H");
        String secondaryName = StringDecoder.decode("q630d");
        list.add(ColumnBuilder.renameTable(primaryName, secondaryName));
        list.add(ColumnBuilder.createTable(primaryName, buildHeaderMap(2), null));
        list.add(ColumnBuilder.copyRows(secondaryName, primaryName, getHeaderValues(1)));
        list.add(ColumnBuilder.dropTable(secondaryName));
        return list;
    }

    /**
     * Follows the same rename, create, copy and drop sequence for another pair of decoded table
     * names. Here the new table is created from the version-1 map, so create and copy use the same
     * seven columns.
     */
    static ArrayList<String> getUpgradeStatements() {
        ArrayList<String> list = new ArrayList<>();
        String primaryName = StringDecoder.decode("q630L");
        String secondaryName = StringDecoder.decode("q630c");
        list.add(ColumnBuilder.renameTable(primaryName, secondaryName));
        list.add(ColumnBuilder.createTable(primaryName, buildHeaderMap(1), null));
        list.add(ColumnBuilder.copyRows(secondaryName, primaryName, getHeaderValues(1)));
        list.add(ColumnBuilder.dropTable(secondaryName));
        return list;
    }

    @Override // app.ble.fs.gatt.Reportable
    public void bindRow(Cursor dbRecord) {
        int schemaVersion = getSchemaVersion();
        if (schemaVersion >= 1) {
            this.recordId = dbRecord.getLong(dbRecord.getColumnIndex(StringDecoder.decode("q630b")));
            this.fileName = dbRecord.getString(dbRecord.getColumnIndex(StringDecoder.decode("q630Y")));
            this.createdTime = dbRecord.getLong(dbRecord.getColumnIndex(StringDecoder.decode("q630G")));
            this.title = dbRecord.getString(dbRecord.getColumnIndex(StringDecoder.decode("q630l")));
            // Drops the first character of the stored folder, and toContentValues writes the
            // folder behind a decoded prefix. An empty stored string throws
            // StringIndexOutOfBoundsException.
            this.folder = dbRecord.getString(dbRecord.getColumnIndex(StringDecoder.decode("q6302"))).substring(1);
            this.version = dbRecord.getString(dbRecord.getColumnIndex(StringDecoder.decode("q6305")));
            this.sizeBytes = dbRecord.getLong(dbRecord.getColumnIndex(StringDecoder.decode("q630e")));
        }
        if (schemaVersion >= 2) {
            this.checksum = dbRecord.getString(dbRecord.getColumnIndex(StringDecoder.decode("q630C")));
            this.key = dbRecord.getString(dbRecord.getColumnIndex(StringDecoder.decode("q630S")));
            this.serverId = dbRecord.getLong(dbRecord.getColumnIndex(StringDecoder.decode("q630x")));
        }
    }

    void setSizeBytes(Long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Copies the elements into the owned list, so later changes to the argument list do not reach
     * this record. A null argument throws from addAll.
     */
    void setItems(ArrayList<ModuleRecord> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    @Override // app.ble.fs.gatt.Reportable
    public final String[] getColumnNames() {
        // Because getSchemaVersion returns 2, this yields serverId. String.valueOf turns a null
        // Long into the text "null".
        return getSchemaVersion() == 1 ? new String[]{String.valueOf(this.recordId)} : new String[]{String.valueOf(this.serverId)};
    }

    @Override // app.ble.fs.gatt.Reportable
    public String[] getColumnTypes() {
        return getHeaderLines(2);
    }

    @Override // app.ble.fs.gatt.Reportable
    public final String getTableName() {
        return StringDecoder.decode("q630A");
    }

    @Override // app.ble.fs.gatt.Reportable
    public final String getIndexSql() {
        // Returns SQL only for version 1, so at the fixed version 2 the result is null.
        if (getSchemaVersion() == 1) {
            return StringDecoder.decode("q630P");
        }
        return null;
    }

    @Override // app.ble.fs.gatt.Reportable
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        int schemaVersion = getSchemaVersion();
        if (schemaVersion >= 1) {
            Long recordId = this.recordId;
            ValuesWriter.putLongIfSet(contentValues, StringDecoder.decode("q630p"), recordId);
            String fileName = this.fileName;
            ValuesWriter.putStringIfSet(contentValues, StringDecoder.decode("q630i"), fileName);
            Long createdTime = this.createdTime;
            ValuesWriter.putLongIfSet(contentValues, StringDecoder.decode("q6301"), createdTime);
            String title = this.title;
            ValuesWriter.putStringIfSet(contentValues, StringDecoder.decode("q630X"), title);
            // StringBuilder.append(null) writes the text "null", so a null folder is stored as the
            // prefix followed by "null".
            String prefixedFolder = new StringBuilder(StringDecoder.decode("q630k")).append(this.folder).toString();
            ValuesWriter.putStringIfSet(contentValues, StringDecoder.decode("q630z"), prefixedFolder);
            String version = this.version;
            ValuesWriter.putStringIfSet(contentValues, StringDecoder.decode("q6300"), version);
            Long sizeBytes = this.sizeBytes;
            ValuesWriter.putLongIfSet(contentValues, StringDecoder.decode("q630O"), sizeBytes);
        }
        if (schemaVersion >= 2) {
            String checksum = this.checksum;
            ValuesWriter.putStringIfSet(contentValues, StringDecoder.decode("q630R"), checksum);
            String key = this.key;
            ValuesWriter.putStringIfSet(contentValues, StringDecoder.decode("q630n"), key);
            Long serverId = this.serverId;
            ValuesWriter.putLongIfSet(contentValues, StringDecoder.decode("q6308"), serverId);
        }
        return contentValues;
    }

    @Override // app.ble.fs.gatt.Reportable
    public final String getPrimaryKey() {
        int schemaVersion = getSchemaVersion();
        String format = StringDecoder.decode("q630B");
        if (schemaVersion == 1) {
            return String.format(format, StringDecoder.decode("q630v"));
        }
        return String.format(format, StringDecoder.decode("q630t"));
    }

    @Override // app.ble.gatt.JsonRecord
    public final void fillFromJson(JSONObject jsonObject) {
        this.recordId = JsonUtils.optLongDefault(jsonObject, StringDecoder.decode("q630j"));
        this.fileName = JsonUtils.optStringValue(jsonObject, StringDecoder.decode("q63OM"));
        String versionKey = StringDecoder.decode("q63O6");
        this.version = JsonUtils.optStringValue(jsonObject, versionKey);
        this.title = JsonUtils.optStringValue(jsonObject, StringDecoder.decode("q63Oq"));
        createdTime = JsonUtils.optTimeMillisDefault(jsonObject, StringDecoder.decode("q63OD"));
        this.folder = JsonUtils.optStringValue(jsonObject, StringDecoder.decode("q63OU"));
        this.version = JsonUtils.optStringValue(jsonObject, versionKey);
        checksum = JsonUtils.optStringValue(jsonObject, StringDecoder.decode("q63Ou"));
        if (checksum == null) {
            this.checksum = StringDecoder.decode("q63O7");
        }
        // The list is cleared before parsing, so a null parse result leaves it empty rather than
        // keeping the old items.
        this.items.clear();
        ArrayList list = JsonUtils.parseArray(ModuleRecord.class, JsonUtils.optJsonArray(jsonObject, StringDecoder.decode("q63Os")));
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override // app.ble.fs.gatt.Reportable
    public String[] getIndexColumns() {
        return getHeaderValues(2);
    }

    String getFileName() {
        return fileName;
    }

    Long getRecordId() {
        return recordId;
    }

    public String getKey() {
        return key;
    }

    ArrayList<ModuleRecord> getItems() {
        return items;
    }

    String getFolder() {
        return folder;
    }

    String getVersion() {
        return version;
    }

    public String getChecksum() {
        return checksum;
    }

    /**
     * Returns the constant 2, and every version check in this class compares against this value.
     */
    public final int getSchemaVersion() {
        return 2;
    }

    @Override // java.lang.Object
    public String toString() {
        try {
            // On any formatting exception this falls back to Object.toString.
            return String.format(Locale.US, "id: %d, version: %s", this.recordId, this.version);
        } catch (Exception unused) {
            return super.toString();
        }
    }
}
