package app.ble.gatt;

import java.util.Vector;

import data.storage.sqlite.database.Database;

/**
 * Describes one database: name, schema version, table list and lifecycle hooks.
 */
interface DatabaseSpec {

    String getDatabaseName();

    int getVersion();

    void handlePostCreate(Database database);

    void handlePostOpen(Database database);

    void handleUpgrade(Database database, int oldVersion, int newVersion);

    Vector<Reportable> getTables();

}
