/*
 * Lazily loads a list of asset path suffixes from NativeBridge.ztjxQ1; ResourceLoader compares
 * requested paths against these suffixes.
 */
package app.resource;

import java.util.Arrays;
import java.util.List;

import app.strings.StringDecoder;
import app.toast.NativeBridge;

/**
 * 加密/解密资源注册表.
 */
public class EncryptedAssetRegistry {
    /**
     * A fixed-size list backed by the native array; it stays null until first access.
     */
    private static List<String> encryptedAssets = null;
    private static final Object encryptedAssetsLock = new Object();

    private static String getTagName() {
        return EncryptedAssetRegistry.class.getSimpleName();
    }

    private static void initEncryptedAssets() {
        if (encryptedAssets != null) {
            return;
        }
        encryptedAssets = Arrays.asList(NativeBridge.ztjxQ1());
    }

    public static String getAssetRoot() {
        return StringDecoder.decode("q6y6");
    }

    /**
     * The unlocked null check skips the lock once the list is loaded. The repeated check inside
     * initEncryptedAssets stops a racing thread from loading the list twice.
     */
    public static List<String> getEncryptedAssets() {
        if (encryptedAssets == null) {
            synchronized (encryptedAssetsLock) {
                initEncryptedAssets();
            }
        }
        return encryptedAssets;
    }
}
