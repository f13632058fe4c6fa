package app.ble.gatt;

import android.Manifest;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.util.JsonReader;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * The lock SDK's façade: one instance per process between initFramework and destroyFramework. It
 * owns the credential database (TrDatabase), syncs it with the lock vendor's cloud (authorization
 * with the code the app's back end hands out, then credential and activity syncs, also on a timer)
 * and runs discovery of the doors nearby. Callbacks run on the main thread.
 */
public final class Framework {

    public static final String VERSION_STRING = "1.0";

    /** The Java system property that, when set, replaces the cloud's base URL. */
    static final String BASE_URL_PROPERTY = "backend.url";
    static final String PATH_AUTHORIZE = "/api/mobilekey/authorize";
    static final String PATH_CREDENTIALS = "/api/mobilekey/credentials";
    static final String PATH_ACTIVITY = "/api/mobilekey/activity";
    private static final String AUTO_SYNC_TIMER = "TRFrameworkAutoSync";
    private static final int AUTHORIZATION_ID_LENGTH = 16;
    private static final int MAX_DEVICE_COOKIES = 10000;

    public interface CompletionCallback {
        void onComplete(ApiResult error);
    }

    public interface CountCallback {
        void onComplete(Long count, ApiResult error);
    }

    public interface RtcResultCallback {
        void onComplete(Device device, boolean result, ApiResult error);
    }

    public interface AuthorizedDevicesCallback {
        void onComplete(ArrayList<Device> devices, ApiResult error);
    }

    private static volatile Framework instance;

    private final Context context;
    private final String frameworkId;
    private final FileCache fileCache;
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private volatile SyncRequest activeSyncRequest;

    private Framework(Context context, String frameworkId) {
        this.context = context;
        this.frameworkId = frameworkId;
        this.fileCache = new FileCache(context);
    }

    public static Framework getInstance() {
        return instance;
    }

    /**
     * Opens the credential database (keyed with the framework id) and starts the sync timer.
     * Returns null on success; a framework already running is kept.
     */
    public static synchronized ApiResult initFramework(Context context, String frameworkId) {
        if (instance != null) {
            return null;
        }
        if (context == null || frameworkId == null) {
            return new ApiResult(ErrorCode.TRFrameworkErrorApiNotInitialized);
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ApiResult error = TrDatabase.init(appContext, frameworkId);
        if (error != null) {
            return error;
        }
        instance = new Framework(appContext, frameworkId);
        instance.scheduleAutoSync();
        return null;
    }

    /**
     * Stops discovery and the sync timer and deletes everything the framework stored: the
     * credential database, its file cache and its internal preferences. Returns null on success.
     */
    public static synchronized ApiResult destroyFramework(Context context) {
        Framework framework = instance;
        instance = null;
        ScheduledTask.cancel(AUTO_SYNC_TIMER);
        if (framework != null) {
            framework.stopDiscovery();
            framework.worker.shutdown();
        }
        if (context == null) {
            return new ApiResult(ErrorCode.TRFrameworkErrorApiNotInitialized);
        }
        context.getSharedPreferences("TRFrameworkInternalPrefs", 0).edit().clear().commit();
        return TrDatabase.destroy(context);
    }

    /** Null when discovery can run; else why not (Bluetooth, its permission, or location). */
    public static ApiResult getScanError(Context context) {
        ApiResult error = ApiResult.fromBluetoothState(context, isBluetoothPermissionGranted(context));
        if (error != null) {
            return error;
        }
        if (!isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return ApiResult.of("location", "location permission not granted");
        }
        LocationManager location = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (location == null || !location.isLocationEnabled()) {
            return ApiResult.of("location", "location services off");
        }
        return null;
    }

    public static boolean isBluetoothPermissionGranted() {
        Framework framework = instance;
        return framework != null && isBluetoothPermissionGranted(framework.context);
    }

    private static boolean isBluetoothPermissionGranted(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return isGranted(context, Manifest.permission.BLUETOOTH_SCAN) && isGranted(context, Manifest.permission.BLUETOOTH_CONNECT);
        }
        return isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static boolean isGranted(Context context, String permission) {
        return context != null && context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean isFeatureEnabled(FeatureFlag flag) {
        if (flag == FeatureFlag.BeaconLogging) {
            return DiscoveryRequest.getGlobalBeaconLoggingMode() != BeaconLoggingMode.Off;
        }
        return false;
    }

    static void log(Class<?> source, String tag, String appId, String message, Object... args) {
        String text = message;
        if (message != null && args != null && args.length > 0) {
            try {
                text = String.format(message, args);
            } catch (Exception e) {
                text = message;
            }
        }
        Log2.log(source, tag, appId, text);
    }

    static FileCache getFileCache() {
        Framework framework = instance;
        return framework != null ? framework.fileCache : null;
    }

    // --- discovery

    /**
     * The discovery engine (BleDiscoveryManager and its lock sessions) is not part of this build
     * yet: the request's delegate is told so, as a permanent error.
     */
    public synchronized void startDiscovery(DiscoveryRequest request) {
        final DiscoveryRequest.ScanDelegate delegate = request != null ? request.getDelegate() : null;
        if (delegate != null) {
            Dispatcher2.post(() -> delegate.discoveryError(true, ApiResult.of("discovery", "discovery engine not in this build")));
        }
    }

    public synchronized void stopDiscovery() {
    }

    public boolean isBTLESupported() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                && manager != null && manager.getAdapter() != null;
    }

    // --- the doors this phone may open

    public void countAuthorizedDevices(final CountCallback callback) {
        worker.execute(() -> {
            long count = TrDatabase.sharedInstance().countDeviceAuthorizationCookies();
            Dispatcher2.post(() -> callback.onComplete(count, null));
        });
    }

    /** One device per door the stored credentials name, in the order they were stored. */
    public void listAuthorizedDevices(final AuthorizedDevicesCallback callback) {
        worker.execute(() -> {
            ArrayList<CredentialRecord> cookies = TrDatabase.sharedInstance().listDeviceAuthorizationCookies(0, MAX_DEVICE_COOKIES);
            LinkedHashMap<String, Device> devices = new LinkedHashMap<>();
            for (CredentialRecord cookie : cookies) {
                String key = cookie.getSerialNumber() != null ? "s" + cookie.getSerialNumber() : "n" + cookie.getDeviceName();
                if (!devices.containsKey(key)) {
                    devices.put(key, new Device(cookie));
                }
            }
            ArrayList<Device> list = new ArrayList<>(devices.values());
            Dispatcher2.post(() -> callback.onComplete(list, null));
        });
    }

    public String getLocalDeviceSerialNumber() {
        long serial = TrDatabase.sharedInstance().getKeySerialNumber();
        return serial != 0L ? String.valueOf(serial) : null;
    }

    public boolean isLocalDeviceUpToDate() {
        return TrDatabase.sharedInstance().isKeyUpdated();
    }

    // --- authorization and sync with the cloud

    /**
     * Enrols this phone with an authorization code from the app's back end. The code keys the
     * exchange with the cloud: the AES key is the code's SHA-256 (of its UTF-16LE text) and the
     * authorization id, which names the code to the cloud, is the first 16 bytes of that key's
     * SHA-256. Both are stored with the cloud's address, then the cloud confirms the code and names
     * this key's serial number and first sync code.
     */
    public void setAuthorizationCode(final String code, final String appId, final String pin, final CompletionCallback callback) {
        worker.execute(() -> {
            ApiResult error = authorize(code, appId, pin);
            Dispatcher2.post(() -> callback.onComplete(error));
        });
    }

    private ApiResult authorize(String code, String appId, String pin) {
        if (code == null || code.trim().isEmpty()) {
            return ApiResult.of("authorizationCode", "no authorization code");
        }
        byte[] encryptionKey = CryptoHelper.hashString(code.trim());
        byte[] authorizationId = ByteArrays.copyRange(CryptoHelper.sha256(encryptionKey), 0, AUTHORIZATION_ID_LENGTH);
        TrDatabase db = TrDatabase.sharedInstance();
        db.saveAuthorizationId(authorizationId);
        db.saveEncryptionKey(encryptionKey);
        db.saveDns(baseUrl());
        db.setPendingUserPin(pin);
        try {
            AuthSession session = new AuthSession(authorizationId, frameworkId, UUID.randomUUID().toString());
            session.sessionKey = encryptionKey;
            session.payload = authorizationId;
            JSONObject request = new JSONObject();
            request.put("AppId", appId);
            request.put("FrameworkId", frameworkId);
            Response2 response = post(session, PATH_AUTHORIZE, ByteUtil.encodeText(request.toString()));
            ApiResult error = checkResponse(session, response);
            if (error == null) {
                error = session.readResponse(response, true);
            }
            if (error != null) {
                return error;
            }
            if (!(session.result instanceof JSONObject)) {
                return ApiResult.missing("KeySerialNumber", response);
            }
            JSONObject body = (JSONObject) session.result;
            db.saveKeySerialNumber(body.optLong("KeySerialNumber", 0L));
            db.saveSyncToken(session.syncCode);
            db.saveServerApiVersion(session.apiVersion);
            return null;
        } catch (Exception e) {
            Log2.logError(Framework.class, "setAuthorizationCode", e);
            return new ApiResult(ErrorCode.TRFrameworkErrorUndefined, e);
        }
    }

    public SyncRequest getActiveSyncRequest() {
        return activeSyncRequest;
    }

    /** Runs the sync in the background; the request's callback gets its outcome. */
    public void requestSyncWithServer(final SyncRequest request) {
        activeSyncRequest = request;
        request.setBeginTime(System.currentTimeMillis());
        worker.execute(() -> {
            ApiResult error;
            try {
                error = sync(request);
            } catch (Exception e) {
                Log2.logError(Framework.class, "requestSyncWithServer", e);
                error = new ApiResult(ErrorCode.TRFrameworkErrorUndefined, e);
            }
            request.setEndTime(System.currentTimeMillis());
            activeSyncRequest = null;
            final ApiResult result = error;
            final CompletionCallback callback = request.getCallback();
            if (callback != null) {
                Dispatcher2.post(() -> callback.onComplete(result));
            }
        });
    }

    private ApiResult sync(SyncRequest request) throws Exception {
        TrDatabase db = TrDatabase.sharedInstance();
        if (!db.hasClientBeenAuthorized()) {
            return ApiResult.of("authorization", "this phone is not authorized");
        }
        if (request.needsAuth()) {
            ApiResult error = syncCredentials(db);
            if (error != null) return error;
        }
        if (request.includesActivity()) {
            ApiResult error = syncActivity(db);
            if (error != null) return error;
        }
        db.setLastAutoSyncTime(System.currentTimeMillis());
        return null;
    }

    /** Replaces the stored credentials with the cloud's, sent as gzip'd encrypted JSON. */
    private ApiResult syncCredentials(TrDatabase db) throws Exception {
        AuthSession session = newSession(db);
        String token = db.getSyncToken();
        session.payload = token != null ? ByteUtil.encodeText(token) : null;
        Response2 response = post(session, PATH_CREDENTIALS, null);
        ApiResult error = checkResponse(session, response);
        if (error == null) {
            error = session.readResponse(response, false);
        }
        if (error != null) {
            return error;
        }
        if (session.result instanceof JsonReader) {
            JsonReader reader = (JsonReader) session.result;
            try {
                db.bulkInsertCookiesFromJsonReader(reader);
            } finally {
                closeQuietly(reader);
            }
        }
        db.saveSyncToken(session.syncCode);
        db.saveServerApiVersion(session.apiVersion);
        return null;
    }

    /** Sends the tracking records of finished operations; those the cloud took are deleted. */
    private ApiResult syncActivity(TrDatabase db) throws Exception {
        ArrayList<TelemetryReport> reports = db.listOldestTrackings(100);
        if (reports.isEmpty()) {
            return null;
        }
        org.json.JSONArray array = new org.json.JSONArray();
        for (TelemetryReport report : reports) {
            array.put(report.toJson(true));
        }
        AuthSession session = newSession(db);
        Response2 response = post(session, PATH_ACTIVITY, ByteUtil.encodeText(array.toString()));
        ApiResult error = checkResponse(session, response);
        if (error != null) {
            return error;
        }
        db.deleteTrackingList(reports);
        return null;
    }

    private AuthSession newSession(TrDatabase db) {
        AuthSession session = new AuthSession(db.getAuthorizationId(), frameworkId, UUID.randomUUID().toString());
        session.sessionKey = db.getEncryptionKey();
        return session;
    }

    private Response2 post(AuthSession session, String path, byte[] body) throws Exception {
        HttpRequest request = new HttpRequest();
        request.setBaseUrl(baseUrl());
        HashMap<String, String> headers = session.buildRequestHeaders();
        request.setHeaders(headers);
        if (body != null) {
            request.setPayload(body);
            request.setContentType(HttpConstants.MediaTypes.APPLICATION_JSON);
        }
        request.setTimeout((int) TrDatabase.sharedInstance().getSyncTimeout());
        return HttpExecutor.send(request, HttpConstants.HttpMethods.POST, path);
    }

    /** Null for a successful, authenticated response; else the error. */
    private static ApiResult checkResponse(AuthSession session, Response2 response) {
        if (!response.isSuccessful()) {
            return ApiResult.forCodeAndMessage("HTTP " + response.getStatusCode(), response.getStatusCode());
        }
        return session.processSyncResponse(response);
    }

    /**
     * The cloud's base URL: the backend.url system property when set, otherwise the address stored
     * at authorization, otherwise the SDK's default.
     */
    static String baseUrl() {
        String override = System.getProperty(BASE_URL_PROPERTY);
        if (override != null && override.length() > 0) {
            return override;
        }
        TrDatabase db = TrDatabase.sharedInstance();
        String dns = db != null ? db.getDns() : null;
        return dns != null && dns.length() > 0 ? dns : TrDatabase.DEFAULT_INVENTORY_URL;
    }

    /** Syncs every credential sync frequency (minutes) while autosync is on. */
    private void scheduleAutoSync() {
        long periodMs = TrDatabase.sharedInstance().getCredentialSyncFrequency() * 60_000L;
        new ScheduledTask(AUTO_SYNC_TIMER, periodMs, true, null, (timer, payload) -> {
            Framework framework = instance;
            if (framework == null || framework != this) {
                timer.cancel();
                return;
            }
            if (TrDatabase.sharedInstance().getAutosyncEnabled() && activeSyncRequest == null) {
                requestSyncWithServer(SyncRequest.forAccount(frameworkId));
            }
        }).start();
    }

    // --- doors

    /**
     * Opening a door needs a lock session over Bluetooth with the door in range. A door discovery
     * has not seen is reported as out of range; the lock session protocol itself (the open
     * command exchange) is not part of this SDK's code, so an open is reported as failed.
     */
    public void requestOpen(final Device device, final String pin, final RtcResultCallback callback) {
        final ApiResult error = device == null || device.getMacAddress() == null
                ? ApiResult.of("device", "device not in range")
                : ApiResult.of("device", "no lock session protocol to open the door");
        Dispatcher2.post(() -> callback.onComplete(device, false, error));
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing to do
        }
    }
}
