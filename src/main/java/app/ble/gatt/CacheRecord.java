package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * A firmware set (manifest) kept for a keybox: name, version, source, product, details and the
 * link to the set whose modules it uses; its modules are kept apart and attached after reading.
 */
class CacheRecord implements TableSchema {
    private Long rowId;
    private Long keyboxId;
    private String name;
    private String version;
    private String source;
    private String product;
    private String details;
    private String link;
    private ArrayList<ModuleRecord> modules = new ArrayList<>();

    // This table's layout is the same in every schema version this code knows: its migration
    // steps have no statements.
    static ArrayList<String> upgradeSqlV15() {
        return new ArrayList<>();
    }

    static ArrayList<String> downgradeSqlV15() {
        return new ArrayList<>();
    }

    Long getRowId() { return rowId; }
    String getName() { return name; }
    String getVersion() { return version; }
    String getSource() { return source; }
    String getProduct() { return product; }
    String getDetails() { return details; }
    String getLink() { return link; }
    void setKeyboxId(Long keyboxId) { this.keyboxId = keyboxId; }

    ArrayList<ModuleRecord> getModules() {
        return modules;
    }

    void setModules(ArrayList<ModuleRecord> modules) {
        this.modules = modules != null ? modules : new ArrayList<>();
    }

    /** The set's images are its modules. */
    ArrayList<ModuleRecord> getImages() {
        return modules;
    }

    @Override
    public String getTableName() {
        return "tr_firmware_set";
    }

    @Override
    public String[] getColumnNames() {
        return new String[] { String.valueOf(rowId) };
    }

    @Override
    public String[] getColumnTypes() {
        return new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "INTEGER", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT", "TEXT" };
    }

    @Override
    public String[] getIndexColumns() {
        return new String[] { "row_id", "keybox_id", "name", "version", "source", "product", "details", "link" };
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
        keyboxId = CursorUtil.getLong(cursor, "keybox_id");
        name = CursorUtil.getString(cursor, "name");
        version = CursorUtil.getString(cursor, "version");
        source = CursorUtil.getString(cursor, "source");
        product = CursorUtil.getString(cursor, "product");
        details = CursorUtil.getString(cursor, "details");
        link = CursorUtil.getString(cursor, "link");
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        ValuesWriter.putLongIfSet(values, "keybox_id", keyboxId);
        ValuesWriter.putStringIfSet(values, "name", name);
        ValuesWriter.putStringIfSet(values, "version", version);
        ValuesWriter.putStringIfSet(values, "source", source);
        ValuesWriter.putStringIfSet(values, "product", product);
        ValuesWriter.putStringIfSet(values, "details", details);
        ValuesWriter.putStringIfSet(values, "link", link);
        return values;
    }
}
