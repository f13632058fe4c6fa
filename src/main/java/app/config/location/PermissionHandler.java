package app.config.location;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Runtime permissions: whether one is granted, whether the app may still ask for it in-app, and
 * the request with its result handed to a callback.
 */
public final class PermissionHandler {

    public interface PermissionRequestCallback {
        void onPermissionRequestComplete(String permission, boolean granted);
    }

    private static final HashMap<Integer, PermissionRequestCallback> pending = new HashMap<>();
    private static final HashSet<String> asked = new HashSet<>();

    private PermissionHandler() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * True while the system will still show its permission dialog: never asked yet, or asked and
     * refused without "don't ask again".
     */
    public static boolean canRequestPermission(Activity activity, String permission) {
        synchronized (asked) {
            if (!asked.contains(permission)) {
                return true;
            }
        }
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void requestPermissions(Activity activity, String permission, int requestCode, PermissionRequestCallback callback) {
        synchronized (asked) {
            asked.add(permission);
        }
        synchronized (pending) {
            pending.put(requestCode, callback);
        }
        activity.requestPermissions(new String[] { permission }, requestCode);
    }

    /** To be called from the activity's onRequestPermissionsResult. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        PermissionRequestCallback callback;
        synchronized (pending) {
            callback = pending.remove(requestCode);
        }
        if (callback != null && permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                boolean granted = grantResults != null && i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                callback.onPermissionRequestComplete(permissions[i], granted);
            }
        }
    }
}
