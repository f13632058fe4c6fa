/*
 * Describes a table's name, columns, types, indexes and primary key, and converts a row to and
 * from a Cursor and ContentValues.
 */
package app.ble.gatt;

import android.content.ContentValues;
import android.database.Cursor;

interface TableSchema {
    String getTableName();

    String[] getColumnNames();

    String[] getColumnTypes();
    String[] getIndexColumns();

    String getPrimaryKey();

    String getIndexSql();


    void bindRow(Cursor cursor);

    ContentValues toContentValues();
}
