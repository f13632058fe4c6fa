/*
 * Writes and checks files in a fixed subdirectory of the application's cache directory. The static
 * entry points fetch the shared instance from Framework.getFileCache() and do nothing, return
 * false or return null when there is none. The private instance methods build every path through
 * fileFor, which joins that subdirectory and the given name. Errors are logged through Log2 rather
 * than thrown.
 */
package app.ble.gatt;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;

import app.strings.StringDecoder;

/**
 * File-based cache stored in a subdirectory of the app's cache directory.
 */
class FileCache {

    /**
     * The application context is stored, so this object does not keep the passed-in context alive.
     */
    private Context appContext;

    FileCache(Context context) {
        appContext = context.getApplicationContext();
    }

    private File getCacheDirectory() {
        return new File(appContext.getCacheDir(), StringDecoder.decode("q63JF"));
    }

    /**
     * Deletes any existing file first, then makes sure the directory exists and writes the bytes.
     * With null content the old file is removed, nothing is written, and the path is still
     * returned. Null is returned only when an exception occurs.
     */
    private String writeFile(String filename, byte[] content) {
        String logTag = StringDecoder.decode("q63JH");
        FileOutputStream fos = null;
        try {
            File cacheFile = fileFor(filename);
            boolean didDelete = cacheFile.delete();
            Log2.log(this.getClass(), logTag,  StringDecoder.decode("q63JL") + cacheFile.getAbsolutePath() + " returned " + didDelete);
            ensureDirectory();
            if (content == null) {
                Log2.log(this.getClass(), logTag, StringDecoder.decode("q63Jd") + cacheFile.getAbsolutePath());
            } else {
                fos = new FileOutputStream(cacheFile);
                fos.write(content, 0, content.length);
            }
            return cacheFile.getAbsolutePath();
        } catch (Exception cause) {
            Log2.log(FileCache.class, logTag, cause);
        } finally {
            closeQuietly(fos);
        }
        return null;
    }

    /**
     * Close errors are logged and not rethrown, so they never replace writeFile's result.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                Log2.log(FileCache.class, StringDecoder.decode("q63Jc"), ignored);
            }

        }
    }

    static boolean exists(String filename) {
        FileCache manager = Framework.getFileCache();
        return (manager != null) && manager.fileExists(filename);
    }

    static String getFilePath(String filename) {
        FileCache manager = Framework.getFileCache();
        return (manager != null) ? manager.fileFor(filename).getAbsolutePath() : null;
    }

    private void ensureDirectory() {
        // mkdirs() also returns false when the directory already exists, so a false result is only
        // logged.
        boolean result = getCacheDirectory().mkdirs();
        String message = StringDecoder.decode("q63Jb") + result;
        Log2.log(FileCache.class, StringDecoder.decode("q63JY"), message);
    }

    /**
     * The path that writeFile returns is discarded here; getFilePath gives the same location.
     */
    static void writeToCache(String filename, byte[] content) {
        FileCache manager = Framework.getFileCache();
        if (manager != null) {
            manager.writeFile(filename, content);
        }
    }

    /**
     * Any exception while checking is logged and reported as false.
     */
    private boolean fileExists(String filename) {
        String logTag = StringDecoder.decode("q63JG");
        boolean exists = false;
        try {
            File cacheFile = fileFor(filename);
            exists = cacheFile.exists();
            String message = StringDecoder.decode("q63Jl") + cacheFile.getAbsolutePath() + (exists ? " does exist." : " does not exist.");
            Log2.log(FileCache.class, logTag, message);
            return exists;
        } catch (Exception cause) {
            Log2.log(FileCache.class, logTag, cause);
            return exists;
        }
    }

    private File fileFor(String filename) {
        return new File(getCacheDirectory(), filename);
    }

}
