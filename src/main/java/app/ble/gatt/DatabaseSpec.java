/*
 * Contract describing one SQLCipher database: its name, schema version, table schemas, and hooks
 * for after creation, after opening and for upgrading between versions.
 */
package app.ble.gatt;

import java.util.Vector;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

interface DatabaseSpec {

    String getDatabaseName();

    int getVersion();

    void handlePostCreate(SQLiteDatabase database);

    void handlePostOpen(SQLiteDatabase database);

    void handleUpgrade(SQLiteDatabase database, int oldVersion, int newVersion);

    Vector<TableSchema> getTableSchemas();

}
