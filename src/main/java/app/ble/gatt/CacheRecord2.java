/*
 * Maps a cached record between a database cursor, ContentValues and JSON, and supplies the table
 * metadata that TableSchema asks for: table name, index SQL, primary-key clause, key columns and
 * index columns. The column-name lists come from two static builders, which the private
 * buildColumns and buildKeys helpers copy into arrays for type 1 only. bindRow fills ownerId, name
 * and lastUpdate from a row, and toContentValues writes those same three fields back. fillFromJson
 * sets name, data and lastUpdate but leaves ownerId alone. The data field is filled only from JSON
 * and never goes into ContentValues.
 */
package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

import app.strings.StringDecoder;

class CacheRecord2 implements TableSchema, JsonRecord {

    Long ownerId;

    String name;

    long lastUpdate;

    byte[] data;

    /**
     * Returns the index column names for type 1 and an empty array for any other type; the only
     * caller here passes 1.
     */
    private String[] buildColumns(int type) {
        ArrayList<String> columns = new ArrayList<>();
        if (type == 1) {
            columns.addAll(columnNames());
        }
        return ByteUtil.toArray(columns);
    }

    /**
     * Same pattern as buildColumns: the key column list for type 1, otherwise an empty array.
     */
    private String[] buildKeys(int type) {
        ArrayList<String> keys = new ArrayList<>();
        if (type == 1) {
            keys.addAll(keyColumns());
        }
        return ByteUtil.toArray(keys);
    }

    private static ArrayList<String> columnNames() {
        ArrayList<String> list = new ArrayList<>();
        list.add(StringDecoder.decode("q63KU"));
        list.add(StringDecoder.decode("q63Ku"));
        list.add(StringDecoder.decode("q63K7"));
        return list;
    }

    private static ArrayList<String> keyColumns() {
        ArrayList<String> list = new ArrayList<>();
        list.add(StringDecoder.decode("q63Ks"));
        list.add(StringDecoder.decode("q63Km"));
        list.add(StringDecoder.decode("q63Ks"));
        return list;
    }

    @Override // sdk.core.fs.internal.Reportable
    public void bindRow(Cursor cursor) {
        // The cursor must contain all three columns, because getColumnIndex returns -1 for a
        // column it cannot find.
        this.ownerId = Long.valueOf(cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("q63K9"))));
        this.name = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("q63KK")));
        this.lastUpdate = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("q63K4")));
    }

    @Override // sdk.core.fs.internal.Reportable
    public final String[] getColumnNames() {
        // Returns the row's key values rather than column names: ownerId as text and name. For
        // ownerId 42 and name "a" the result is {"42", "a"}. An unset ownerId becomes the text
        // "null" through String.valueOf.
        return new String[]{String.valueOf(this.ownerId), this.name};
    }

    @Override // sdk.core.fs.internal.Reportable
    public String[] getColumnTypes() {
        return buildKeys(1);
    }

    @Override // sdk.core.fs.internal.Reportable
    public final String getTableName() {
        return StringDecoder.decode("q63K3");
    }

    @Override // sdk.core.fs.internal.Reportable
    public final String getIndexSql() {
        return StringDecoder.decode("q63KJ");
    }

    @Override // app.ble.gatt.JsonRecord
    public ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        ValuesWriter.putLongIfSet(contentValues, StringDecoder.decode("q63Ka"), this.ownerId);
        ValuesWriter.putStringIfSet(contentValues, StringDecoder.decode("q63Ko"), this.name);
        // lastUpdate is a primitive boxed here, so unlike ownerId it is never null and the "if
        // set" check cannot skip it.
        ValuesWriter.putLongIfSet(contentValues, StringDecoder.decode("q63KV"), Long.valueOf(this.lastUpdate));
        return contentValues;
    }

    @Override // sdk.core.fs.internal.Reportable
    public final String getPrimaryKey() {
        String firstColumn = StringDecoder.decode("q63Kf");
        String secondColumn = StringDecoder.decode("q63KI");
        // The primary-key clause is made by inserting two decoded column names into a decoded
        // template.
        return String.format(StringDecoder.decode("q63KZ"), firstColumn, secondColumn);
    }

    @Override // app.ble.gatt.JsonRecord
    public final void fillFromJson(JSONObject json) {
        // ownerId is not part of the JSON form; it comes only from bindRow or from the caller.
        this.name = JsonUtils.optStringValue(json, StringDecoder.decode("q63KN"));
        this.data = JsonUtils.optBytes(json, StringDecoder.decode("q63Kh"));
        this.lastUpdate = JsonUtils.optTimeMillisDefault(json, StringDecoder.decode("q63KT"));
    }

    @Override // sdk.core.fs.internal.Reportable
    public String[] getIndexColumns() {
        return buildColumns(1);
    }

    String describe() {
        return String.format(Locale.US, StringDecoder.decode("q63Ky"), this.ownerId, this.name);
    }

    @Override // java.lang.Object
    public String toString() {
        try {
            // The id printed is the framework constant android.R.attr.id, not a field of this
            // record. Any exception while formatting, for example from DateUtils, falls back to
            // Object's toString.
            return String.format(Locale.US, "id: %d, ownerId: %d, name: %s, lastUpdate: %s", Integer.valueOf(android.R.attr.id), this.ownerId, this.name, DateUtils.formatUtc(this.lastUpdate));
        } catch (Exception e) {
            return super.toString();
        }
    }
}
