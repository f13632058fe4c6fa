package app.ble.gatt;

import java.util.Vector;

import lfErb5.s05016.nWtP17.aVzF38.dZqsY3;

/**
 * Describes one database: name, schema version, table list and lifecycle hooks.
 */
interface DatabaseSpec {

    String getDatabaseName();

    int getVersion();

    void handlePostCreate(dZqsY3 database);

    void handlePostOpen(dZqsY3 database);

    void handleUpgrade(dZqsY3 database, int oldVersion, int newVersion);

    Vector<TableSchema> getTableSchemas();

}
