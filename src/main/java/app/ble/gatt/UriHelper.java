/*
 * Reads a content URI's full bytes and its display name through the context's ContentResolver.
 * Failures produce null or an empty-string fallback instead of an exception.
 */
package app.ble.gatt;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Utility for working with content URIs.
 */
class UriHelper {

    static byte[] readUriBytes(Context context, Uri data) {
        byte[] result = null;
        // Data is copied in 10,240-byte chunks. A 25,000-byte stream needs at least three reads
        // with content before the end-of-stream read stops the loop.
        byte[] buffer = new byte[10240];
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        InputStream input = null;
        try {

            ContentResolver cr = context.getContentResolver();
            if (cr != null) {
                input = cr.openInputStream(data);
                if (input != null) {
                    int len;
                    do {
                        len = input.read(buffer, 0, 10240);
                        if (len > 0) {
                            output.write(buffer, 0, len);
                        }
                    } while (len > 0);
                    // An empty stream yields an empty array. Null means there was no resolver, no
                    // stream, or an exception.
                    result = output.toByteArray();
                }
            }

        } catch (Exception e) {
            result = null;
        } finally {
            // Both streams are closed on every path, including failures.
            SocketCloser.closeQuietly(input);
            SocketCloser.closeQuietly(output);
        }
        return result;
    }

    static String getDisplayName(Context context, Uri data) {
        String result = null;
        Cursor c = null;
        try {
            ContentResolver cr = context.getContentResolver();
            if (cr != null) {
                c = cr.query(data, null, null, null, null);
                if (c != null) {
                    int displayNameCol = c.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    // getColumnIndex gives -1 when the provider has no display-name column, and
                    // this range check rejects that.
                    if (displayNameCol >= 0 && displayNameCol < c.getColumnCount()) {
                        // Only the first row is read. An empty cursor leaves the result null.
                        if (c.moveToFirst()) {
                            result = c.getString(displayNameCol);
                        }
                    }
                }

            }
        } catch (Exception e) {
            // no display name available
        } finally {
            SocketCloser.closeQuietly(c);
        }

        // Failures and missing names all reach this line with a null result.
        return Defaults.stringOrEmpty(result);
    }

}
