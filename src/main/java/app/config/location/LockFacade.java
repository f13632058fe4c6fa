package app.config.location;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.UUID;

import app.ble.gatt.ApiResult;
import app.ble.gatt.Device;
import app.ble.gatt.DiscoveryRequest;
import app.ble.gatt.Framework;
import app.ble.gatt.SyncRequest;
import app.ble.gatt.SyncType;
import app.session.prefs2.IdentityStore;

import app.strings.StringDecoder;

/**
 * Facade class that exposes methods for interacting with the Framework
 */
public class LockFacade {

    private final static String PIN_CODE = StringDecoder.decode("67L");
    private final static String HOST = StringDecoder.decode("67H");
    private final static String LOG_TAG = StringDecoder.decode("67d");

    /**
     * Both fields are static but set only by the private constructor, so getInstance must run
     * before any method that reaches initManager, getOrCreateFrameworkId or the sync-time helpers.
     * A later getInstance call replaces both values for every caller.
     */
    private static Context appContext;
    private static IdentityStore identityStore;

    private LockFacade(Context context, IdentityStore store) {
        appContext = context;
        identityStore = store;
    }

    /**
     * Invokes the updated device list callback if it is not null
     * @param results the list of devices to return
     * @param authorizationCodeCallback           callback to invoke
     */
    private static void invokeCallback(UpdatedDeviceListCallback authorizationCodeCallback, ArrayList<Device> results) {
        // A null callback is skipped. Anything the callback throws is logged and swallowed, so it
        // never propagates back into the framework code that reported the result.
        if (authorizationCodeCallback != null) {
            try {
                authorizationCodeCallback.onComplete(results);
            } catch (Exception e) {
                Log.d(StringDecoder.decode("67B"), StringDecoder.decode("67v"), e);
            }
        }
    }

    /**
     * Invokes a callback that just assumes a boolean property (e.g. does a device require auth)
     * @param booleanCallback  callback to fire on exception or completion
     * @param result returns true if passed
     */
    private static void invokeCallback(BooleanCallback booleanCallback, boolean result) {
        if (booleanCallback != null) {
            try {
                booleanCallback.onComplete(result);
            } catch (Exception e) {
                Log.d(StringDecoder.decode("67i"), StringDecoder.decode("671"), e);
            }
        }
    }


    /**
     * The callback that is invoked after listDevices is complete
     */
    public interface DeviceListCallback {
        void onComplete(ArrayList<Device> devices);
    }

    /**
     * invokes the callback to return the list of devices
     * @param deviceListCallback - callback to fire on exception or completion
     * @param devices - the list of devices to return
     */
    private static void invokeCallback(DeviceListCallback deviceListCallback, ArrayList<Device> devices) {
        if (deviceListCallback != null) {
            try {
                deviceListCallback.onComplete(devices);
            } catch (Exception e) {
                Log.d(StringDecoder.decode("67n"), StringDecoder.decode("678"), e);
            }
        }
    }

    /**
     * invokes a callback without arguments
     * @param voidCallback - callback to fire on completion
     */
    private static void invokeCallback(VoidCallback voidCallback) {
        if (voidCallback != null) {
            try {
                voidCallback.onComplete();
            } catch (Exception e) {
                Log.d(StringDecoder.decode("67t"), StringDecoder.decode("67j"), e);
            }
        }
    }

    /**
     * invokes the callback to return the result of a sync
     * @param syncCallback - callback to fire on completion
     * @param syncFlag - whether a sync was performed
     * @param error - error to return or null if no error occurred
     */
    private static void invokeCallback(SyncCallback syncCallback, boolean syncFlag, ApiResult error) {
        if (syncCallback != null) {
            try {
                syncCallback.onComplete(syncFlag, error);
            } catch (Exception e) {
                Log.d(StringDecoder.decode("67O"), StringDecoder.decode("67R"), e);
            }
        }
    }

    /**
     * invokes the callback to return the nearby devices
     * @param nearbyDevicesCallback - callback to fire on completion
     * @param devices - the list of nearby devices
     */
    private static void invokeCallback(NearbyDevicesCallback nearbyDevicesCallback, ArrayList<Device> devices) {
        if (nearbyDevicesCallback != null) {
            try {
                nearbyDevicesCallback.onComplete(devices);
            } catch (Exception e) {
                Log.d(StringDecoder.decode("67z"), StringDecoder.decode("670"), e);
            }
        }
    }

    /**
     * Starts the discovery process asynchronously
     */
    public static void startScan(final VoidCallback scanStartedDelegate,
                                 final VoidCallback scanEndedDelegate,
                                 final ErrorCallback scanErrorDelegate,
                                 final NearbyDevicesCallback doorsChangedDelegate) {
        final DiscoveryRequest discoveryRequest = DiscoveryRequest.create();
        discoveryRequest.setDelegate(new DiscoveryRequest.ScanDelegate() {

            @Override
            public void discoveryStarted() {
                invokeCallback(scanStartedDelegate);
            }

            @Override
            public void discoveryEnded() {
                invokeCallback(scanEndedDelegate);
            }

            @Override
            public void nearbyDevicesChanged(ArrayList<app.ble.gatt.Device> devices) {
                invokeCallback(doorsChangedDelegate, devices);
            }

            @Override
            public void discoveryError(boolean fatal, ApiResult apiError) {
                // The fatal flag is dropped, so fatal and non-fatal errors reach the same
                // delegate.
                invokeCallback(scanErrorDelegate, apiError);
            }
        });
        discoveryRequest.setDeviceShouldAuthenticateDelegate(new DiscoveryRequest.DeviceAuthenticationDelegate() {
            @Override
            public boolean shouldAuthenticateDevice(final DiscoveryRequest request, final Device node) {
                // Each discovered device is filtered by age, privacy deadbolt, access category and
                // average RSSI before authentication is attempted.
                return shouldAuthenticateDevice2(request, node);
            }
        });
        // The same PIN from getPinCode is used by openDevice and authorize.
        discoveryRequest.setPinCodeForAuthentication(getPinCode());
        discoveryRequest.setRssiFilterLevel(-85);
        hasAuthorizedDevices(new BooleanCallback() {
            @Override
            public void onComplete(boolean hasAuthorizedDevices) {
                // Any running discovery is stopped first, so the new request with its delegates
                // replaces it instead of running beside it.
                if (hasAuthorizedDevices) {
                    getManager().stopDiscovery();
                    getManager().startDiscovery(discoveryRequest);
                } else {
                    Log.d(StringDecoder.decode("677"), StringDecoder.decode("67s"));
                    // With no authorized devices, discovery never starts, so the scan started,
                    // ended and error delegates never fire. Only doorsChangedDelegate is called,
                    // with an empty list.
                    invokeCallback(doorsChangedDelegate, new ArrayList<Device>());
                }
            }
        });
    }

    /**
     * Converts an ApiResult to a String
     *
     * @param error the error
     * @return the error string
     */
    private static String errorToString(ApiResult error) {
        if (error == null) {
            return StringDecoder.decode("67G");
        }
        return error.toString();
    }

    /**
     * Determines if the SDK has authorized devices
     *
     * @param callback invoked to return the result
     */
    private static void hasAuthorizedDevices(final BooleanCallback callback) {

        // An unregistered device answers false without querying the framework.
        if (!isLocalDeviceRegistered()) {
            invokeCallback(callback, false);
            return;
        }

        getManager().countAuthorizedDevices(new Framework.CountCallback() {
            @Override
            public void onComplete(Long aLong, ApiResult e) {
                // A null count, such as on an error, counts as no authorized devices. The error
                // itself is ignored.
                invokeCallback(callback, aLong != null && aLong > 0);
            }
        });
    }

    /**
     * Destroys the framework and logs the result
     */
    public static void logAuthorizationStatus() {
        // This destroys the framework. The next getManager call initializes it again.
        ApiResult error = Framework.destroyFramework(appContext);
        String message = new StringBuilder(StringDecoder.decode("67P")).append(errorToString(error)).toString();
        Log.d(StringDecoder.decode("67p"), message);
    }

    /**
     * Stop scanning for ble devices
     */
    public static void stopScan() {
        getManager().stopDiscovery();
    }

    /**
     * Checks whether the local device has a serial number
     *
     * @return true if the local device serial number is not empty
     */
    public static boolean isLocalDeviceRegistered() {
        // Calling getManager here can trigger framework initialization.
        String serialNumber = getManager().getLocalDeviceSerialNumber();
        return serialNumber != null && serialNumber.length() > 0;
    }

    /**
     * invokes the callback to return an error condition
     *
     * @param errorCallback - callback to fire on exception or completion
     * @param error         - error to return or null if no error occurred
     */
    private static void invokeCallback(ErrorCallback errorCallback, ApiResult error) {
        if (errorCallback != null) {
            try {
                errorCallback.onComplete(error);
            } catch (Exception e) {
                Log.d(StringDecoder.decode("67X"), StringDecoder.decode("67k"), e);
            }
        }
    }

    /**
     * Invoked when async methods are complete
     */
    public interface ErrorCallback {
        void onComplete(ApiResult error);
    }

    public interface NearbyDevicesCallback {
        void onComplete(ArrayList<Device> devices);
    }

    public interface UpdatedDeviceListCallback {
        void onComplete(ArrayList<Device> devices);
    }

    public interface VoidCallback {
        void onComplete();
    }

    public interface SyncCallback {
        void onComplete(boolean syncFlag, ApiResult error);
    }

    public interface BooleanCallback {
        void onComplete(boolean result);
    }

    /**
     * Access to the TR Framework
     *
     * @return the response
     */
    public static Framework getManager() {
        Framework result = Framework.getInstance();

        // Initialization is lazy: the first caller when no instance exists pays for initManager.
        if (result == null) {
            initManager();
            result = Framework.getInstance();
        }

        if (result == null) {
            Log.e(StringDecoder.decode("676M"), StringDecoder.decode("6766"));
            // The whole process ends if initialization fails, so callers never get null from this
            // method.
            System.exit(-1);
        }

        return result;
    }

    /**
     * Initializes the underlying TR SDK
     */
    private static void initManager() {
        ApiResult error = Framework.initFramework(appContext, getOrCreateFrameworkId());
        String logProgress = new StringBuilder(StringDecoder.decode("67C")).append(errorToString(error)).toString();
        String logTag = StringDecoder.decode("67S");
        Log.d(logTag, logProgress);
        // One recovery attempt is made. The framework is destroyed, and init is retried only if
        // destroy reported no error. A failure after the retry is only logged; getManager detects
        // it when getInstance is still null.
        if (error != null) {
            // try destroying the framework
            error = Framework.destroyFramework(appContext);
            Log.d(logTag, new StringBuilder(StringDecoder.decode("67x")).append(errorToString(error)).toString());
            if (error == null) {
                // retry initializing the framework
                error = Framework.initFramework(appContext, getOrCreateFrameworkId());
                Log.d(logTag, new StringBuilder(StringDecoder.decode("67A")).append(errorToString(error)).toString());
            }
        }
    }

    /**
     * Gets tr sync type
     * @param request type
     * @return whether credential type Sync
     */
    private static boolean isCredentialSync(SyncRequest request) {
        if (request != null) {
            switch (request.getSyncType()) {
                // Full and Credentials syncs refresh the stored last sync time. Activity syncs and
                // a null request do not.
                case TRSyncTypeFull:
                case TRSyncTypeCredentials:
                    return true;
                case TRSyncTypeActivity:
                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Synchronizes the app with the server, this is intended to be invoked asynchronously
     */
    public static void syncWithServer() {
        // This call is not forced, requests a full sync and has no callback, so the result is only
        // logged.
        syncWithServer(false, SyncType.TRSyncTypeFull, null);
    }

    public static void syncWithServer(final boolean force, final SyncType syncType, final SyncCallback delegate) {
        checkSyncPreconditions(force, new BooleanCallback() {
            @Override
            public void onComplete(boolean shouldSync) {
                if (shouldSync) {
                    final SyncType resolvedSyncType = resolveSyncType(syncType);
                    String message = new StringBuilder(StringDecoder.decode("67N")).append(resolvedSyncType).toString();
                    Log.d(StringDecoder.decode("67h"), message);
                    final SyncRequest syncRequest = SyncRequest.ofType(resolvedSyncType);
                    syncRequest.setSyncCompletedCallback(new Framework.CompletionCallback() {
                        @Override
                        public void onComplete(ApiResult e) {
                            String syncResult = new StringBuilder(StringDecoder.decode("67g")).append(errorToString(e)).toString();
                            Log.d(StringDecoder.decode("67F"), syncResult);
                            // The last sync time is saved after a credential sync whether or not e
                            // is null.
                            if (isCredentialSync(syncRequest)) {
                                saveLastSyncTime(System.currentTimeMillis());
                            }
                            // true means a sync ran, not that it succeeded. Check e for the
                            // outcome.
                            invokeCallback(delegate, true, e);
                        }
                    });
                    getManager().requestSyncWithServer(syncRequest);
                } else {
                    // A skipped sync reports false with a null error.
                    invokeCallback(delegate, false, null);
                }
            }
        });
    }

    /**
     * Returns a boolean that represents if the app should sync with the server
     *
     * @param force - whether to skip some logic and force a sync with the server
     * @param asyncCallback the callback to return the boolean value
     */
    private static void checkSyncPreconditions(final boolean force, final BooleanCallback asyncCallback) {
        // The checks run in order. Being unregistered or having an active sync request blocks a
        // sync even when force is true. force only skips the checks below.
        if (!isLocalDeviceRegistered()) {
            Log.d(StringDecoder.decode("676K"), StringDecoder.decode("6764"));
            invokeCallback(asyncCallback, false);
            return;
        }

        if (getManager().getActiveSyncRequest() != null) {
            Log.d(StringDecoder.decode("676K"), StringDecoder.decode("6763"));
            invokeCallback(asyncCallback, false);
            return;
        }

        if (force) {
            Log.d(StringDecoder.decode("676K"), StringDecoder.decode("676J"));
            invokeCallback(asyncCallback, true);
            return;
        }

        if (!getManager().isLocalDeviceUpToDate()) {
            Log.d(StringDecoder.decode("676K"), StringDecoder.decode("676a"));
            invokeCallback(asyncCallback, true);
            return;
        }

        // The wait is 1000 * 60 * 60 * 24 = 86,400,000 ms. A last sync more than that long ago
        // triggers a sync.
        final long sinceLastSyncTime = System.currentTimeMillis() - getLastSyncTime();
        final long syncWaitTime = 1000 * 60 * 60 * 24L; // 24hrs
        if (sinceLastSyncTime > syncWaitTime) {
            Log.d(StringDecoder.decode("676K"), StringDecoder.decode("676o"));
            invokeCallback(asyncCallback, true);
            return;
        }

        getManager().countAuthorizedDevices(new Framework.CountCallback() {
            @Override
            public void onComplete(Long aLong, ApiResult e) {
                // The device is registered, up to date and synced within 24 hours. It syncs only
                // when it has no authorized devices or the count is null.
                if (aLong != null && aLong != 0) {
                    Log.d(StringDecoder.decode("676"), StringDecoder.decode("67q"));
                    invokeCallback(asyncCallback, false);
                } else {
                    Log.d(StringDecoder.decode("676"), StringDecoder.decode("67D"));
                    invokeCallback(asyncCallback, true);
                }
            }
        });


    }

    /**
     * Gets the last credential sync time from the identity store
     *
     * @return the number of milliseconds that resembles the sync time
     */
    private static long getLastSyncTime() {
        return identityStore.getLastCredentialSync();
    }

    /**
     * Given a desired sync type, determine if that is the correct one to invoke
     *
     * @param syncType  desired/default sync
     * @return the sync type to perform
     */
    private static SyncType resolveSyncType(SyncType syncType) {
        // An Activity sync becomes Full when the last credential sync is older than 86,400,000 ms.
        // This fits in an int, so the unsuffixed product does not overflow. Other types are
        // returned unchanged.
        if (syncType == SyncType.TRSyncTypeActivity) {
            if (System.currentTimeMillis() - getLastSyncTime() > (1000*60*60*24)) {
                Log.d(StringDecoder.decode("67c"), StringDecoder.decode("67b"));
                syncType = SyncType.TRSyncTypeFull;
            }
        }

        return syncType;
    }

    /**
     * Returns a list of authorized devices
     *
     * @param deviceListCallback - the callback to return the list
     */
    public static void listDevices(DeviceListCallback deviceListCallback) {
        getManager().listAuthorizedDevices(new Framework.AuthorizedDevicesCallback() {
            @Override
            public void onComplete(ArrayList<Device> devices, ApiResult apiError) {
                // The error is not passed on. The callback receives only the list.
                Log.d(StringDecoder.decode("67r"), devices.toString());
                invokeCallback(deviceListCallback, devices);
            }
        });
    }

    /**
     * Requests a remote device to open
     *
     * @param device   the device to open
     * @param delegate invoked when the operation is completed
     */
    public static void openDevice(final Device device,
                                  final ErrorCallback delegate) {
        getManager().requestOpen(device, getPinCode(), new Framework.RtcResultCallback() {
            @Override
            public void onComplete(Device device, boolean result, ApiResult error) {
                String message = new StringBuilder(StringDecoder.decode("67f"))
                        .append(result).append(StringDecoder.decode("67I"))
                        .append(errorToString(error)).toString();
                Log.d(StringDecoder.decode("67Z"), message);
                // After a successful open, a forced Activity sync is started with no callback
                // before the delegate runs. resolveSyncType may turn it into a Full sync.
                if (result) {
                    syncWithServer(true, SyncType.TRSyncTypeActivity, null);
                }
                // The delegate gets the error whether or not result is true.
                invokeCallback(delegate, error);
            }
        });
    }


    /**
     * Saves the last time the app synced credentials with the server in the identity store
     *
     * @param time in milliseconds
     */
    private static void saveLastSyncTime(long time) {
        identityStore.saveLastCredentialSync(time);
    }

    /**
     * Refreshes the device list
     *
     * @param updatedTRDeviceListDelegate delegate to return the new list of devices
     */
    public static void refreshDeviceList(final UpdatedDeviceListCallback updatedTRDeviceListDelegate) {
        syncWithServer(true, SyncType.TRSyncTypeFull, new SyncCallback() {
            @Override
            public void onComplete(boolean syncFlag, ApiResult error) {
                // The list is read whatever the sync outcome, including when the sync was skipped
                // because the device is unregistered or another sync is active.
                listDevices(new DeviceListCallback() {
                    @Override
                    public void onComplete(ArrayList<Device> trDevices) {
                        invokeCallback(updatedTRDeviceListDelegate, trDevices);
                    }
                });
            }
        });
    }

    private static boolean shouldAuthenticateDevice2(final DiscoveryRequest request, final Device device) {

        // Readings are rejected once more than 60 * 1000 = 60,000 ms have passed since discovery
        // began, so late in a scan no device is authenticated.
        long ageOfDeviceReading = System.currentTimeMillis() - request.getDiscoveryBeginTime();
        String logTag = StringDecoder.decode("676q");
        if (ageOfDeviceReading > 60*1000) {
            Log.d(logTag, StringDecoder.decode("676D"));
            return false;
        }

        if (device.isPrivacyDeadboltSet()) {
            Log.d(logTag, StringDecoder.decode("676U"));
            return false;
        }

        // A null access category passes this check. A non-null one must match the decoded value
        // exactly.
        if (device.getAccessCategory() != null && !device.getAccessCategory().equals(StringDecoder.decode("676u"))) {
            Log.d(logTag, StringDecoder.decode("6767"));
            return false;
        }

        final Integer rssiValue = device.getAverageRssiValue();


        if (rssiValue == null) {
            Log.d(logTag, StringDecoder.decode("676s"));
            return false;
        }

        // The cutoff is inclusive of -100: an average of -100 passes and -101 fails. This is
        // separate from the -85 filter level set on the request in startScan.
        if (rssiValue < -100) {
            Log.d(logTag, StringDecoder.decode("676m"));
            return false;
        }
        Log.d(logTag, StringDecoder.decode("6769"));
        return true;
    }

    /**
     * Creates a facade that stores the given context and identity store
     *
     * @param context the context necessary to access resources
     * @return a new lock facade
     */
    @Deprecated
    public static LockFacade getInstance(Context context, IdentityStore store) {
        // Each call returns a new object, but all state is static, so the latest context and store
        // win for all static methods.
        return new LockFacade(context, store);
    }

    private static String getPinCode() {
        return StringDecoder.decode("676V");
    }

    public static void authorize(String cloudToken, final ErrorCallback delegate) {
        // The framework is destroyed first, so getManager below initializes a fresh instance
        // before the authorization code is set.
        logAuthorizationStatus();
        Framework manager = getManager();
        String pinCode = getPinCode();

        Framework.CompletionCallback firstCallback = new Framework.CompletionCallback() {

            @Override
            public void onComplete(ApiResult apiError) {
                String message = new StringBuilder(StringDecoder.decode("67W"))
                        .append(errorToString(apiError)).toString();
                Log.d(StringDecoder.decode("67w"), message);
                if (apiError == null) {
                    // After a successful authorization, a forced full sync runs, and the delegate
                    // receives the sync error rather than the authorization result. If the sync is
                    // skipped, the error is null.
                    syncWithServer(true, SyncType.TRSyncTypeFull, new SyncCallback() {
                        @Override
                        public void onComplete(boolean syncFlag, ApiResult error) {
                            String message = new StringBuilder(StringDecoder.decode("67U"))
                                    .append(errorToString(error)).toString();
                            Log.d(StringDecoder.decode("67u"), message);
                            invokeCallback(delegate, error);
                        }
                    });
                } else {
                    // When authorization fails, no sync is attempted.
                    invokeCallback(delegate, apiError);
                }
            }
        };

        manager.setAuthorizationCode(cloudToken,
                StringDecoder.decode("67Y"),
                pinCode,
                firstCallback);
    }

    private static String getOrCreateFrameworkId() {
        String appName = StringDecoder.decode("67l");
        String identificationValue;
        // A stored identification is reused across inits, including the retry in initManager. If
        // reading it throws, the framework is destroyed and a new UUID is generated and saved.
        // This also happens when nothing is stored.
        try {
            identificationValue = identityStore.getFrameworkIdentification();
        } catch (Exception e) {
            Log.e(appName, StringDecoder.decode("672"), e);
            ApiResult error = Framework.destroyFramework(appContext);
            Log.d(appName, new StringBuilder(StringDecoder.decode("675")).append(LockFacade.errorToString(error)).toString());
            identificationValue = null;
        }
        if (identificationValue == null) {
            identificationValue = UUID.randomUUID().toString();
            identityStore.saveFrameworkIdentification(identificationValue);
            Log.d(appName, StringDecoder.decode("67e"));
        }
        return identificationValue;
    }
}
