package app.ble.gatt;

import java.util.ArrayList;
import java.util.Map;

/**
 * Builds the SQL statements of the schema and its migrations from table, column and type names.
 */
final class ColumnBuilder {

    private ColumnBuilder() {
    }

    /** CREATE TABLE from a schema: its column names and types in order, then its index, if any. */
    static String createTable(TableSchema schema) {
        String[] names = schema.getIndexColumns();
        String[] types = schema.getColumnTypes();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(schema.getTableName()).append(" (");
        for (int i = 0; i < names.length; i++) {
            if (i > 0) sql.append(", ");
            sql.append(names[i]);
            if (types != null && i < types.length && types[i] != null) sql.append(' ').append(types[i]);
        }
        return sql.append(')').toString();
    }

    /** CREATE TABLE from a map of column name to type; extra is appended inside the brackets when given. */
    static String createTable(String table, Map<String, String> columns, String extra) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        boolean first = true;
        for (Map.Entry<String, String> column : columns.entrySet()) {
            if (!first) sql.append(", ");
            first = false;
            sql.append(column.getKey()).append(' ').append(column.getValue());
        }
        if (extra != null && extra.length() > 0) sql.append(", ").append(extra);
        return sql.append(')').toString();
    }

    static String addColumn(String table, String column, String type) {
        return "ALTER TABLE " + table + " ADD COLUMN " + column + " " + type;
    }

    static String renameTable(String table, String newName) {
        return "ALTER TABLE " + table + " RENAME TO " + newName;
    }

    /** Copies the named columns from one table into another. */
    static String copyRows(String from, String to, String[] columns) {
        String list = String.join(", ", columns);
        return "INSERT INTO " + to + " (" + list + ") SELECT " + list + " FROM " + from;
    }

    static String dropTable(String table) {
        return "DROP TABLE IF EXISTS " + table;
    }

    static String createIndex(String index, String table, String column) {
        return "CREATE INDEX IF NOT EXISTS " + index + " ON " + table + " (" + column + ")";
    }

    static String dropIndex(String index) {
        return "DROP INDEX IF EXISTS " + index;
    }

    /** Drops the schema's table and creates it anew. */
    static void rebuildTable(ArrayList<String> sql, TableSchema schema) {
        sql.add(dropTable(schema.getTableName()));
        sql.add(createTable(schema));
    }

    static String[] keysOf(Map<String, String> map) {
        return map.keySet().toArray(new String[0]);
    }

    static String[] valuesInKeyOrder(Map<String, String> map) {
        return map.values().toArray(new String[0]);
    }
}
