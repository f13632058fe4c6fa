/*
 * Stand-in for the encrypted SQLite library's connection handle (the library's native code cannot
 * run under Robolectric): it runs a query on Android's own SQLite and returns the first column of
 * the first row as text.
 */
package app.database;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.CancellationSignal;

public class KeyContext {
    private final SQLiteDatabase database;

    public KeyContext(SQLiteDatabase database) {
        this.database = database;
    }

    public String executeForString(String sql, Object[] bindArgs, CancellationSignal signal) {
        String[] args = null;
        if (bindArgs != null) {
            args = new String[bindArgs.length];
            for (int i = 0; i < bindArgs.length; i++) {
                args[i] = bindArgs[i] == null ? null : bindArgs[i].toString();
            }
        }
        return DatabaseUtils.stringForQuery(database, sql, args);
    }
}
