package app.ble.gatt;

import android.database.Cursor;

import java.io.Closeable;

/**
 * Closes streams, sockets and cursors, logging instead of throwing.
 */
final class SocketCloser {
    private SocketCloser() {
    }

    static void close(Closeable closeable) {
        closeQuietly(closeable);
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                Log2.logError(SocketCloser.class, "close", e);
            }
        }
    }

    static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }
}
