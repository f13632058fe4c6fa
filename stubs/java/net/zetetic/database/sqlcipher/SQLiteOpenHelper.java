/*
 * Stand-in for the encrypted SQLite library's open helper (net.zetetic sqlcipher; its native code
 * cannot run under Robolectric). It opens the database with Android's own SQLiteOpenHelper: the
 * password is not applied (Android's SQLite has no encryption), the hook is called around opening
 * with a connection on that database, and the subclass's create/upgrade/open callbacks get the
 * stand-in database object.
 */
package lfErb5.s05016.nWtP17.aVzF38;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.ble.gatt.KeyListener;
import app.database.KeyContext;

public abstract class rtYQC6 {
    private final SQLiteOpenHelper helper;
    private final KeyListener hook;
    private dZqsY3 wrapped;

    protected rtYQC6(Context context, String name, String password, SQLiteDatabase.CursorFactory factory,
                     int version, int minimumSupportedVersion, DatabaseErrorHandler errorHandler,
                     KeyListener hook, boolean enableWriteAheadLogging) {
        this.hook = hook;
        this.helper = new SQLiteOpenHelper(context, name, factory, version, errorHandler) {
            @Override
            public void onConfigure(SQLiteDatabase db) {
                if (rtYQC6.this.hook != null) {
                    KeyContext connection = new KeyContext(db);
                    rtYQC6.this.hook.preKey(connection);
                    rtYQC6.this.hook.postKey(connection);
                }
                if (enableWriteAheadLogging) {
                    db.enableWriteAheadLogging();
                }
            }

            @Override
            public void onCreate(SQLiteDatabase db) {
                rtYQC6.this.onCreate(wrap(db));
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                rtYQC6.this.onUpgrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                rtYQC6.this.onDowngrade(wrap(db), oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                rtYQC6.this.onOpen(wrap(db));
            }
        };
    }

    private synchronized dZqsY3 wrap(SQLiteDatabase db) {
        if (wrapped == null || !wrapped.isOpen()) {
            wrapped = new dZqsY3(db);
        }
        return wrapped;
    }

    public abstract void onCreate(dZqsY3 db);

    public abstract void onUpgrade(dZqsY3 db, int oldVersion, int newVersion);

    public void onDowngrade(dZqsY3 db, int oldVersion, int newVersion) {
        throw new IllegalStateException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    public void onOpen(dZqsY3 db) {
    }

    public dZqsY3 getWritableDatabase() {
        return wrap(helper.getWritableDatabase());
    }

    public dZqsY3 getReadableDatabase() {
        return wrap(helper.getReadableDatabase());
    }

    public synchronized void close() {
        helper.close();
        wrapped = null;
    }
}
