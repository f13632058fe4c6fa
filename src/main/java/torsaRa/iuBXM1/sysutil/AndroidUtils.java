package torsaRa.iuBXM1.sysutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.toast.ContextHolder;
import app.strings.StringDecoder;

/**
 * Helpers over a context taken from ContextHolder. Most of them fall back to a fixed value, or do
 * nothing, when there is no context or a lookup fails.
 */
public class AndroidUtils {

    public static boolean isAlwaysEnabled() {
        return true;
    }

    private static String getDefaultEncodedValue() {
        return Base64.encodeToString(StringDecoder.decode("q6wJ").getBytes(), Base64.DEFAULT);
    }

    private static String getCarrierName() {
        Context context = ContextHolder.get();
        // A null context gives no manager, so the fallback name is used instead of throwing.
        TelephonyManager telephonyManager = context == null ? null :
                (TelephonyManager) context.getSystemService(StringDecoder.decode("q6wa"));
        if (telephonyManager == null) {
            return getFallbackCarrierName();
        }
        String networkOperatorName = telephonyManager.getNetworkOperatorName();
        // A null or empty operator name also falls back, so callers never get an empty string from
        // the system.
        return TextUtils.isEmpty(networkOperatorName) ? getFallbackCarrierName() : networkOperatorName;
    }

    private static String getNetworkOperator() {
        TelephonyManager telephonyManager =
                (TelephonyManager) ContextHolder.get()
                        .getSystemService(StringDecoder.decode("q6wI"));
        String defaultOperator = StringDecoder.decode("q6wZ");
        if (telephonyManager == null) {
            return defaultOperator;
        }
        String networkOperator = telephonyManager.getNetworkOperator();
        // A null or empty operator code yields the default, as does a missing manager.
        return !TextUtils.isEmpty(networkOperator) ? networkOperator : defaultOperator;
    }

    private static String getFallbackCarrierName() {
        return StringDecoder.decode("q6wf");
    }

    public static boolean isAndroid13OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }

    /**
     * Requests the specified permissions, using default request code of 6547.
     *
     * @param packagePrefix The package prefix where the android-support library
     *                      is located.
     * @param activity      The activity making the request.
     * @param permissions   The permissions to request.
     */
    public static void requestPermissions(String packagePrefix, Activity activity, String[] permissions) {
        // The class name is the caller's prefix plus the support-library path. An empty prefix
        // means the plain support class.
        final String LOCATION_CLASS = packagePrefix + "android.support.v4.app.ActivityCompat";
        final String METHOD_NAME = "requestPermissions";

        try {
            Class<?> activityCompatClass = Class.forName(LOCATION_CLASS);
            Method permissionMethod = activityCompatClass.getMethod(
                    METHOD_NAME, Activity.class, String[].class, int.class);
            // Static call with a fixed request code of 6547, so permission results come back under
            // that code. Any failure is logged and no request is made, including a missing class
            // or method.
            permissionMethod.invoke(null, activity, permissions, 6547);
        } catch (Exception exception) {
            ReflectionUtils.logException(exception, false);
        }
    }

    /**
     * Loads bytes from an encoded preference.
     */
    public static byte[] loadBytesPref(String key) {
        final Context context = ContextHolder.get();
        // With no context, or no stored key, the default value is decoded. The result is never
        // null as long as that default decodes.
        String encodedValue = context == null ? getDefaultEncodedValue() :
                PreferenceManager.getDefaultSharedPreferences(context).getString(key, getDefaultEncodedValue());
        return Base64.decode(encodedValue, Base64.DEFAULT);
    }

    /**
     * Saves bytes to an encoded preference.
     */
    public static void saveBytesPref(String key, byte[] value) {
        final Context context = ContextHolder.get();
        if (context == null) {
            return;
        }

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, Base64.encodeToString(value, Base64.DEFAULT));
        editor.apply();
    }

    public static void savePrefsFromJson(JSONObject jsonObject, Context context) {
        savePrefsFromJsonWithPrefix(jsonObject, context, StringDecoder.decode("q6wN"));
    }

    /**
     * Formats a map as comma-separated key="value" pairs.
     */
    public static <T, U> String mapToString(Map<T, U> map) {
        StringBuilder result = new StringBuilder();
        Iterator<Map.Entry<T, U>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<T, U> entry = iterator.next();
            result.append(entry.getKey());
            // Builds key="value". With pairs separated by ", ", {a=1, b=2} becomes a="1", b="2",
            // in the map's iteration order. An empty map gives "".
            result.append((char) 61).append((char) 34);
            result.append(entry.getValue());
            result.append((char) 34);
            if (iterator.hasNext()) {
                result.append((char) 44).append((char) 32);
            }
        }
        return result.toString();
    }

    private static String getSerial() {
        return Build.SERIAL;
    }

    public static boolean isAndroid10OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Saves a JSON object into shared preferences.
     */
    public static void savePrefsFromJsonWithPrefix(
            JSONObject jsonObject, Context context, String prefix) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        Iterator<String> keyIterator = jsonObject.keys();
        while (keyIterator.hasNext()) {
            String key = keyIterator.next();
            try {
                Object value = jsonObject.get(key);
                // The prefixed key is always overwritten. The plain key is written only while it
                // still reads as the default used below: null, false, -1 or -1.0f.
                String modifiedKey = prefix + key;
                if (value instanceof String) {
                    editor.putString(modifiedKey, (String) value);
                    if (prefs.getString(key, null) == null) {
                        editor.putString(key, (String) value);
                    }
                } else if (value instanceof Boolean) {
                    editor.putBoolean(modifiedKey, (Boolean) value);
                    // A stored false counts as unset, so the plain boolean key can still be
                    // replaced by a later call.
                    if (!prefs.getBoolean(key, false)) {
                        editor.putBoolean(key, (Boolean) value);
                    }
                } else if (value instanceof Integer) {
                    editor.putInt(modifiedKey, (Integer) value);
                    // A stored -1 is indistinguishable from absent, so it is overwritten too.
                    if (prefs.getInt(key, -1) == -1) {
                        editor.putInt(key, (Integer) value);
                    }
                } else if (value instanceof Float) {
                    editor.putFloat(modifiedKey, (Float) value);
                    if (prefs.getFloat(key, -1.0f) == -1.0f) {
                        editor.putFloat(key, (Float) value);
                    }
                } else {
                    editor.putString(modifiedKey, value.toString());
                    if (prefs.getString(key, null) == null) {
                        editor.putString(key, value.toString());
                    }
                }
            } catch (JSONException jsonException) {
                // A failed key is logged and skipped. The keys already put are still applied.
                ReflectionUtils.logException(jsonException, false);
            }
        }
        editor.apply();
    }

    /**
     * Converts a bundle to a JSON string
     */
    public static String bundleToJson(Bundle bundle) {
        JSONObject json = new JSONObject();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            try {
                // A key whose put fails is skipped, and the remaining keys are still converted.
                json.put(key, JSONObject.wrap(bundle.get(key)));
            } catch (JSONException ignored) {
            }
        }
        return json.toString();
    }

    /**
     * Tries to add JSON value to a bundle.
     */
    public static Bundle addJsonToBundle(Bundle bundle, String jsonVal) {
        // A null bundle is returned as is, without parsing.
        if (bundle == null) {
            return bundle;
        }
        try {
            // Invalid JSON stops processing. Keys added before a failure stay in the bundle.
            JSONObject json = new JSONObject(jsonVal);
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // Every value is stored as a string, whatever its JSON type.
                bundle.putString(key, json.getString(key));
            }
        } catch (JSONException ignore) {
        }
        return bundle;
    }

    /** Gets the APK file location for the package with the given name. */
    public static String getApkPath(String packageName) {
        String apkPath;
        PackageManager pm = ContextHolder.get().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            apkPath = info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package gives the fallback string rather than null.
            apkPath = StringDecoder.decode("q6w3");
        }
        return apkPath;
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = ContextHolder.get().getPackageManager();
        if (packageName == null) {
            return false;
        }

        try {
            // Flags 0: only the existence of the package matters.
            pm.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Gets a list of the installed package names for the current context.*/
    public static List<String> getInstalledPackageNames() {
        PackageManager pm = ContextHolder.get().getPackageManager();
        List<ApplicationInfo> installedApps = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        List<String> installedPackageNames = new ArrayList();
        for (ApplicationInfo appInfo : installedApps) {
            installedPackageNames.add(appInfo.packageName);
        }
        return installedPackageNames;
    }

    /**
     * Builds an intent for the activity class whose name is this activity's name
     * without the given suffix, carrying over the current intent's contents.
     * Returns null if that class does not exist.
     */
    public static Intent createRestartIntent(Activity activity, String SUFFIX) {
        Intent intent = activity.getIntent();
        String name = activity.getClass().getName();
        // If the name doesn't end with the suffix, the intent targets this same class. For
        // example, "a.MainX" with suffix "X" targets "a.Main".
        if (name.endsWith(SUFFIX)) {
            name = name.substring(0, name.length() - SUFFIX.length());
        }

        Intent result = null;
        try {
            result = new Intent(activity, Class.forName(name));

            if (intent != null) {
                Uri uri = intent.getData();
                // Intent.setData clears the type and setType clears the data. So only one is
                // copied: the data if present, otherwise the type.
                if (uri == null) {
                    result.setType(intent.getType());
                } else {
                    result.setData(uri);
                }

                // Copies the extras of the current intent, not the intent itself.
                result.putExtras(intent);
                result.setClipData(intent.getClipData());
                result.setAction(intent.getAction());
                result.setSourceBounds(intent.getSourceBounds());

                if (intent.getPackage() != null) {
                    result.setPackage(intent.getPackage());
                }
                if (intent.getSelector() != null) {
                    result.setSelector(intent.getSelector());
                }

                Set<String> categories = intent.getCategories();
                if (categories != null && categories.contains(Intent.CATEGORY_LAUNCHER)) {
                    result.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
                            | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                } else {
                    result.setFlags(intent.getFlags());
                }
            }
        } catch (ClassNotFoundException ignore) {
        }
        return result;
    }

    public static void copyFile(File src, File dest) throws IOException {
        // Any existing destination is removed first, and missing parent directories are created.
        dest.delete();
        dest.getParentFile().mkdirs();
        copyStream(new FileInputStream(src), new FileOutputStream(dest));
    }

    public static void copyStream(FileInputStream fis, FileOutputStream fos) throws IOException {
        // If either stream is null, nothing is copied and neither stream is closed.
        if (fis == null || fos == null) {
            return;
        }
        try {
            final int BUFFER_LEN = 2048;
            byte[] buf = new byte[BUFFER_LEN];
            int len = 0;
            while ((len = fis.read(buf, 0, BUFFER_LEN)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
        } finally {
            try {
                fis.close();
            } catch (Exception ex) {
                // ignore
            }
            try {
                fos.close();
            } catch (Exception ex) {
                // ignore
            }
        }
    }

    public static void copyStreamToFile(FileInputStream in, File dest) throws IOException {
        // The input stream is closed by copyStream.
        copyStream(in, new FileOutputStream(dest));
    }

    /**
     * Gets the version code of the ART module package, or 0 if it is not found.
     */
    public static int getArtVersionCode() {
        PackageManager pm = ContextHolder.get().getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo("com.google.android.art",
                    1073741824);
            // Version code of the named module package; 0 means not installed.
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean deleteRecursive(File dirPath) {
        if (dirPath == null) {
            return false;
        }
        if (dirPath.isDirectory()) {
            // Children go first because a directory can only be deleted once it is empty. Failures
            // on children are ignored.
            for (File child : dirPath.listFiles()) {
                deleteRecursive(child);
            }
        }
        // The result reflects only whether this top entry was deleted.
        return dirPath.delete();
    }

    /**
     * Checks if the app has permission to install unknown apks.
     */
    public static boolean canInstallUnknownApps() {
        boolean result = false;
        Context context = ContextHolder.get();

        // isAlwaysEnabled() returns true, so the reflective branch is the one taken.
        if (isAlwaysEnabled()) {
            PackageManager pm = context.getPackageManager();
            try {
                Method canRequestPackageInstallsMethod =
                        PackageManager.class.getMethod("canRequestPackageInstalls");
                // Any reflection failure is logged and the result stays false.
                result = (Boolean) canRequestPackageInstallsMethod.invoke(pm);
            } catch (Exception exception) {
                ReflectionUtils.logException(exception, false);
            }
        } else {
            if (!StringDecoder.decode("q6wh").equalsIgnoreCase(Build.MANUFACTURER)) {
                int status = Settings.Global.getInt(context.getContentResolver(),
                        StringDecoder.decode("q6wT"), 0);
                if (status == 1) {
                    result = true;
                }
            }
        }
        return result;
    }

    public static String getSecureSetting() {
        final Context context = ContextHolder.get();
        String defaultValue = StringDecoder.decode("q6wo");
        String result = defaultValue;
        if (context != null) {
            result = Settings.Secure.getString(context.getContentResolver(),
                    StringDecoder.decode("q6wV"));
        }
        // A missing context or a null setting both yield the default value.
        return result != null ? result : defaultValue;
    }
}
