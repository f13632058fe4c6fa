package app.ble.gatt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

/**
 * Facts about this phone and app that the SDK logs and derives keys from.
 */
final class DeviceInfo {

    private DeviceInfo() {
    }

    static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** Same as the Android id: the phone's identifier for this app signer. */
    static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    static String getModelName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The phone's user-visible name, or its model when it has none. */
    static String getDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), Settings.Global.DEVICE_NAME);
        return name != null ? name : getModelName();
    }

    static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
