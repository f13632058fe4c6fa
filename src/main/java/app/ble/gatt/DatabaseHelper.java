/*
 * Opens an SQLCipher database described by a DatabaseSpec, which supplies the file name, schema
 * version, table schemas and lifecycle hooks. SQLiteOpenHelper compares the stored version with
 * the spec's version to choose between onCreate, onUpgrade and onDowngrade, and then calls onOpen.
 * Creation builds each table's SQL through ColumnBuilder before the spec's post-create hook runs.
 */
package app.ble.gatt;

import android.content.Context;

import java.util.Vector;

import net.zetetic.database.sqlcipher.SQLiteDatabase;
import net.zetetic.database.sqlcipher.SQLiteOpenHelper;

import app.strings.StringDecoder;

class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Spec read by every lifecycle callback; it is set once in the constructor.
     */
    private DatabaseSpec definition;

    public DatabaseHelper(Context context, DatabaseSpec definition, String name, boolean keyTiming) {
        // The file name and version come from the spec. The name parameter goes in the slot after
        // the file name, and the KeyTimingHandler hook is attached only when keyTiming is true.
        super(context, definition.getDatabaseName(), name, null, definition.getVersion(), 0, null, keyTiming ? new KeyTimingHandler() : null, true);
        this.definition = definition;
    }

    private void logSql(String sql) {
        Log2.debug(getClass(), StringDecoder.decode("q63JQ"), sql);
    }

    private void logError(String name, Throwable e) {
        Log2.error(getClass(), StringDecoder.decode("q63Jr"), name, e);
    }


    /**
     * Tables are created in the spec's order before the post-create hook runs. Exceptions are
     * logged and rethrown.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            Vector<TableSchema> tables = definition.getTableSchemas();
            int count = tables.size();
            for (int i = 0; i < count; i++) {
                TableSchema e = tables.elementAt(i);
                String sql = ColumnBuilder.createTable(e);
                logSql(sql);
                db.execSQL(sql);
            }
            definition.handlePostCreate(db);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63JW"), e);
            // Rethrowing as an unchecked exception lets the failure leave the helper's open call
            // instead of being swallowed.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Downgrades go through the same spec hook as upgrades, with oldVersion greater than
            // newVersion.
            definition.handleUpgrade(db, oldVersion, newVersion);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63Jw"), e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // The base onOpen runs first. A failing post-open hook is only logged, so the database
        // still opens.
        super.onOpen(db);
        try {
            definition.handlePostOpen(db);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63JE"), e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            definition.handleUpgrade(db, oldVersion, newVersion);
        } catch (Exception e) {
            logError(StringDecoder.decode("q63Jg"), e);
            throw new RuntimeException(e);
        }
    }

}
