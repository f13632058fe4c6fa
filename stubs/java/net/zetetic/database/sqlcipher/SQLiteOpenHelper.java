/*
 * Stand-in for the encrypted SQLite library's open helper (net.zetetic sqlcipher; its native code
 * cannot run under Robolectric). It opens the database with Android's own SQLiteOpenHelper: the
 * password is not applied (Android's SQLite has no encryption), the hook is called around opening
 * with a connection on that database, and the subclass's create/upgrade/open callbacks get the
 * stand-in database object.
 */
package net.zetetic.database.sqlcipher;

import android.content.Context;
import android.database.DatabaseErrorHandler;

import app.ble.gatt.KeyListener;
import app.database.KeyContext;

public abstract class SQLiteOpenHelper {
    private final android.database.sqlite.SQLiteOpenHelper helper;
    private final KeyListener hook;
    private SQLiteDatabase wrapped;

    protected SQLiteOpenHelper(Context context, String name, String password,
                               android.database.sqlite.SQLiteDatabase.CursorFactory factory,
                               int version, int minimumSupportedVersion, DatabaseErrorHandler errorHandler,
                               KeyListener hook, boolean enableWriteAheadLogging) {
        this.hook = hook;
        this.helper = new android.database.sqlite.SQLiteOpenHelper(context, name, factory, version, errorHandler) {
            @Override
            public void onConfigure(android.database.sqlite.SQLiteDatabase db) {
                if (SQLiteOpenHelper.this.hook != null) {
                    KeyContext connection = new KeyContext(db);
                    SQLiteOpenHelper.this.hook.preKey(connection);
                    SQLiteOpenHelper.this.hook.postKey(connection);
                }
                if (enableWriteAheadLogging) {
                    db.enableWriteAheadLogging();
                }
            }

            @Override
            public void onCreate(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(android.database.sqlite.SQLiteDatabase db, int oldVersion, int newVersion) {
                SQLiteOpenHelper.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(android.database.sqlite.SQLiteDatabase db) {
                SQLiteOpenHelper.this.onOpen(wrap(db));
            }
        };
    }

    private synchronized SQLiteDatabase wrap(android.database.sqlite.SQLiteDatabase db) {
        if (wrapped == null || !wrapped.isOpen()) {
            wrapped = new SQLiteDatabase(db);
        }
        return wrapped;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new IllegalStateException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(SQLiteDatabase db) {
    }

    public SQLiteDatabase getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    public SQLiteDatabase getReadableDatabase() {
        return wrap(helper.getReadableDatabase());
    }

    public synchronized void close() {
        helper.close();
        wrapped = null;
    }
}
