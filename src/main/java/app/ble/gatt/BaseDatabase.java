package app.ble.gatt;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

/**
 * The SDK's database base: one shared instance per process, opened through DatabaseHelper from the
 * subclass's DatabaseSpec, and generic reads and writes of TableSchema records. A failing
 * statement is logged and gives an empty result (null, 0 or an empty list), never an exception.
 */
abstract class BaseDatabase implements DatabaseSpec {

    static BaseDatabase theSharedDatabase;

    private Context context;
    private DatabaseHelper helper;

    BaseDatabase() {
    }

    static synchronized ApiResult init(Context context, Class<? extends BaseDatabase> type, String key) {
        if (theSharedDatabase != null) {
            return null;
        }
        try {
            Constructor<? extends BaseDatabase> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            BaseDatabase database = constructor.newInstance();
            database.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            database.helper = new DatabaseHelper(database.context, database, key, false);
            // Opening creates or migrates the tables.
            database.helper.getWritableDatabase();
            theSharedDatabase = database;
            return null;
        } catch (Exception e) {
            Log2.logError(BaseDatabase.class, "init", e);
            return new ApiResult(ErrorCode.TRFrameworkErrorUndefined, e);
        }
    }

    /** Closes the shared database and deletes its file. */
    static synchronized ApiResult destroy(Context context, Class<? extends BaseDatabase> type) {
        try {
            String name = null;
            if (theSharedDatabase != null) {
                name = theSharedDatabase.getDatabaseName();
                theSharedDatabase.helper.close();
                theSharedDatabase = null;
            }
            if (name == null) {
                Constructor<? extends BaseDatabase> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                name = constructor.newInstance().getDatabaseName();
            }
            context.deleteDatabase(name);
            return null;
        } catch (Exception e) {
            Log2.logError(BaseDatabase.class, "destroy", e);
            return new ApiResult(ErrorCode.TRFrameworkErrorUndefined, e);
        }
    }

    boolean isInitialized() {
        return helper != null;
    }

    Context getContext() {
        return context;
    }

    SQLiteDatabase getReadWriteDatabase() {
        return helper.getWritableDatabase();
    }

    // --- reads

    final synchronized <T extends TableSchema> ArrayList<T> queryMultipleObjects(Class<T> type, String where, String[] args, String orderBy, String limit) {
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            T prototype = newRecord(type);
            cursor = getReadWriteDatabase().query(prototype.getTableName(), null, emptyToNull(where), args, null, null, emptyToNull(orderBy), limit);
            while (cursor.moveToNext()) {
                T record = newRecord(type);
                record.bindRow(cursor);
                list.add(record);
            }
        } catch (Exception e) {
            logException("queryMultipleObjects " + type.getSimpleName(), e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    final <T extends TableSchema> T querySingleObject(Class<T> type, String where, String[] args, String orderBy) {
        ArrayList<T> list = queryMultipleObjects(type, where, args, orderBy, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    final String querySingleStringCell(String sql, String[] args, String defaultValue) {
        return querySingleStringCell(getReadWriteDatabase(), sql, args, defaultValue);
    }

    final synchronized String querySingleStringCell(SQLiteDatabase database, String sql, String[] args, String defaultValue) {
        Cursor cursor = null;
        try {
            cursor = database.rawQuery(sql, args);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            logException("querySingleStringCell", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return defaultValue;
    }

    final int querySingleIntCell(String sql, int defaultValue) {
        Long value = querySingleLongOptCell(sql, null, null);
        return value != null ? value.intValue() : defaultValue;
    }

    final long querySingleLongCell(String sql, long defaultValue) {
        Long value = querySingleLongOptCell(sql, null, null);
        return value != null ? value : defaultValue;
    }

    final synchronized Long querySingleLongOptCell(String sql, String[] args, Long defaultValue) {
        Cursor cursor = null;
        try {
            cursor = getReadWriteDatabase().rawQuery(sql, args);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            logException("querySingleLongOptCell", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return defaultValue;
    }

    final synchronized byte[] querySingleBlobCell(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = getReadWriteDatabase().rawQuery(sql, args);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getBlob(0);
            }
        } catch (Exception e) {
            logException("querySingleBlobCell", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    final synchronized ArrayList<Long> listSingleLongColumn(String sql, String[] args) {
        ArrayList<Long> values = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = getReadWriteDatabase().rawQuery(sql, args);
            while (cursor.moveToNext()) {
                values.add(cursor.isNull(0) ? null : cursor.getLong(0));
            }
        } catch (Exception e) {
            logException("listSingleLongColumn", e);
        } finally {
            if (cursor != null) cursor.close();
        }
        return values;
    }

    final synchronized int countRecordsInTable(String table, String where, String[] args) {
        Cursor cursor = null;
        try {
            String sql = "SELECT COUNT(*) FROM " + table;
            if (where != null && where.length() > 0) {
                sql += " WHERE " + where;
            }
            cursor = getReadWriteDatabase().rawQuery(sql, args);
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            logException("countRecordsInTable", e);
            return 0;
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    // --- writes

    final synchronized <T extends TableSchema> T addObject(Class<T> type, T record) {
        try {
            getReadWriteDatabase().insertOrThrow(record.getTableName(), null, record.toContentValues());
        } catch (Exception e) {
            logException("addObject " + type.getSimpleName(), e);
        }
        return record;
    }

    /** Updates the record's row by its primary key, and inserts it when no row has that key. */
    final synchronized <T extends TableSchema> void updateObject(Class<T> type, T record) {
        try {
            SQLiteDatabase database = getReadWriteDatabase();
            ContentValues values = record.toContentValues();
            int updated = database.update(record.getTableName(), values, record.getPrimaryKey(), record.getColumnNames());
            if (updated == 0) {
                database.insertOrThrow(record.getTableName(), null, values);
            }
        } catch (Exception e) {
            logException("updateObject " + type.getSimpleName(), e);
        }
    }

    final synchronized <T extends TableSchema> void deleteObject(Class<T> type, T record) {
        try {
            getReadWriteDatabase().delete(record.getTableName(), record.getPrimaryKey(), record.getColumnNames());
        } catch (Exception e) {
            logException("deleteObject " + type.getSimpleName(), e);
        }
    }

    /** Inserts all records in one transaction; a failure rolls the whole list back. */
    final synchronized <T extends TableSchema> void bulkInsert(Class<T> type, List<T> records) {
        if (records == null || records.isEmpty()) return;
        SQLiteDatabase database = null;
        try {
            database = getReadWriteDatabase();
            database.beginTransaction();
            for (T record : records) {
                database.insertOrThrow(record.getTableName(), null, record.toContentValues());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            logException("bulkInsert " + type.getSimpleName(), e);
        } finally {
            safeEndTransaction(database);
        }
    }

    final synchronized int delete(String table, String where, String[] args) {
        try {
            return getReadWriteDatabase().delete(table, emptyToNull(where), args);
        } catch (Exception e) {
            logException("delete", e);
            return 0;
        }
    }

    final synchronized void execSql(String sql) {
        execSql(sql, null);
    }

    final synchronized void execSql(String sql, String[] args) {
        try {
            logSql(sql);
            if (args == null) {
                getReadWriteDatabase().execSQL(sql);
            } else {
                getReadWriteDatabase().execSQL(sql, args);
            }
        } catch (Exception e) {
            logException("execSql", e);
        }
    }

    final void truncateTable(String table) {
        delete(table, null, null);
    }

    final void safeEndTransaction(SQLiteDatabase database) {
        try {
            if (database != null && database.inTransaction()) {
                database.endTransaction();
            }
        } catch (Exception e) {
            logException("safeEndTransaction", e);
        }
    }

    static String formatLimitClause(long startIndex, long count) {
        return String.format(Locale.US, "%d, %d", startIndex, count);
    }

    // --- logging

    void logSql(String sql) {
        Log2.debug(getClass(), "sql", sql);
    }

    void logException(String tag, Exception e) {
        Log2.logException(getClass(), tag, e);
    }

    /** Logs the values of one column of a table. */
    final synchronized void logTable(String table, String column) {
        Cursor cursor = null;
        try {
            cursor = getReadWriteDatabase().query(table, new String[] { column }, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                Log2.log(getClass(), "logTable", table, column, cursor.getString(0));
            }
        } catch (Exception e) {
            logException("logTable", e);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    private static String emptyToNull(String text) {
        return text == null || text.length() == 0 ? null : text;
    }

    private static <T> T newRecord(Class<T> type) throws Exception {
        Constructor<T> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }
}
