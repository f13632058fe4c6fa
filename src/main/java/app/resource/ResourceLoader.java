/*
 * Opens streams for URLs and class-path resources, first checking whether the path ends with one
 * of the registered encrypted asset suffixes. A matching path is served by the Android
 * AssetManager when a context is held, or by NativeAssetInputStream otherwise. When nothing
 * matches, or the asset open yields null, the ordinary connection or class-path stream is used
 * instead.
 */
package app.resource;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;

import app.stream.NativeAssetInputStream;
import app.strings.StringDecoder;
import app.toast.ContextHolder;

/**
 * 加密/解密资源管理.
 */
public class ResourceLoader {
    public ResourceLoader() {
    }

    /**
     * Only the part of the URL file that follows a decoded marker is checked. A missing URL, file
     * or marker goes straight to the connection's own stream.
     */
    public static InputStream getInputStream(URLConnection uConn) throws IOException {
        URL u = uConn.getURL();
        if (u == null) {
            return uConn.getInputStream();
        } else {
            String path = u.getFile();
            if (path == null) {
                return uConn.getInputStream();
            } else {
                int index = path.indexOf(StringDecoder.decode("q6yq"));
                if (index == -1) {
                    return uConn.getInputStream();
                } else {
                    // The checked path starts one character past where the marker begins.
                    InputStream in = openEncryptedAsset(path.substring(index + 1));
                    return in != null ? in : uConn.getInputStream();
                }
            }
        }
    }

    public static InputStream openStream(URL u) throws IOException {
        if (u == null) {
            // A null URL raises NullPointerException with a decoded message instead of returning
            // null.
            throw new NullPointerException(StringDecoder.decode("q6yD"));
        } else {
            URLConnection uConn = u.openConnection();
            return getInputStream(uConn);
        }
    }

    public static InputStream openResource(Class<?> clazz, String path) {
        InputStream in = openEncryptedAsset(path);
        return in != null ? in : clazz.getResourceAsStream(path);
    }

    public static InputStream openResource(ClassLoader cl, String path) {
        InputStream in = openEncryptedAsset(path);
        return in != null ? in : cl.getResourceAsStream(path);
    }

    /**
     * Returns a stream for the first suffix that matches, or null when the list is null or no
     * suffix matches.
     */
    private static InputStream openEncryptedAsset(String path) {
        List<String> inputStream = EncryptedAssetRegistry.getEncryptedAssets();
        if (inputStream == null) {
            return null;
        } else {
            Iterator<String> iterator = inputStream.iterator();

            while (iterator.hasNext()) {
                String info = iterator.next();
                if (!path.endsWith(info)) {
                    continue;
                }

                if (ContextHolder.get() == null) {
                    // With no held context, the native stream receives the full, untrimmed path.
                    return new NativeAssetInputStream(path);
                }

                AssetManager assetManager = ContextHolder.get().getAssets();
                InputStream stream2 = null;
                try {
                    // The asset name is everything after the first "assets/", found
                    // case-insensitively; for example, "x/Assets/a.bin" gives index 2 and then
                    // "a.bin". An open failure is swallowed and null is returned, so callers fall
                    // back.
                    String fn = path.substring(path.toLowerCase().indexOf("assets/") + 7);
                    stream2 = assetManager.open(fn);
                } catch (Exception e) {
                }
                return stream2;
            }
        }
        return null;
    }
}
