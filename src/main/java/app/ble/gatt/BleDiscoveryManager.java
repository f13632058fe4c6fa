/*
 * Runs one BLE discovery request at a time. startDiscovery checks the database and Bluetooth,
 * stores the request's settings and clears the per-run caches. It then starts the scan, a
 * repeating update timer, a watchdog restart and a stop timer. Scanner callbacks reach
 * onDeviceFound, which keeps the MAC-keyed devicesByMac registry; the update timer snapshots that
 * registry, keeps devices within the distance and RSSI limits and, on change, sorts them, expands
 * them by permission records, opens GATT sessions through dispatchDeviceActions and posts the list
 * to the request's delegate. Scan restarts are capped by a 30-second sliding window and are also
 * triggered by Bluetooth and app state callbacks.
 */
package app.ble.gatt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import app.strings.StringDecoder;

/**
 * BLE device discovery.
 *
 * Starts and stops the OS-level scans, filters found devices by permission, keeps the
 * registry of nearby devices, notifies the request's delegates and hands devices over
 * to sessions when the delegates ask for authentication or a connection.
 */
class BleDiscoveryManager implements BleScanner.ScanListener, BluetoothStateReceiver.BluetoothStateListener, AppStateMonitor.Listener {

    /**
     * Used for peripheral connection-state queries, session binding and building Bluetooth state
     * errors.
     */
    private final Context context;
    /**
     * Package-private; it runs the OS scan and gets this manager as its listener each time a scan
     * starts.
     */
    final BleScanner bluetoothScanner;

    // MAC address -> Device (registry built during scan)
    private final HashMap<String, Device> devicesByMac = new HashMap<>();

    // system_code -> list of CredentialRecord (system-level permissions)
    private final LongSparseArray<ArrayList<CredentialRecord>> moduleDevices = new LongSparseArray<>();

    // system_code -> Boolean (true if app has owner permissions)
    private final LongSparseArray<Boolean> ownerPermitted = new LongSparseArray<>();

    // module serial -> Boolean (true if app has system auth)
    private final LongSparseArray<Boolean> systemAuthCache = new LongSparseArray<>();

    // system_code -> owner system_code
    private final LongSparseArray<Long> ownerSystemCodes = new LongSparseArray<>();


    // Active discovery parameters
    private DiscoveryRequest discoveryRequest;
    /**
     * Template config that dispatchDeviceActions copies for each session it opens; while it is
     * null, no session is started.
     */
    private SyncConfig sessionFactory;
    /**
     * Defaults hold until startDiscovery overwrites them. The request gives seconds, stored here
     * as milliseconds, so a frequency of 1.5 becomes 1500.
     */
    private long discoveryUpdateIntervalMs = 1000;
    private long scanRestartWatchdogMs = 500;
    /**
     * Used as a distance limit: onUpdateTimer drops a disconnected device whose getDistance()
     * exceeds it.
     */
    private float outOfRangeTimeout = 10.0f;
    /**
     * A device whose RSSI is below this level is left out of the update list, for example -125
     * against the default -120.
     */
    private int rssiOutOfRangeFilterLevel = -120;
    /**
     * Copied from the request at start; PermissionFilter reads it to decide whether beacons
     * without permission are ignored forever.
     */
    private boolean filterByPermission;
    /**
     * When true, PermissionFilter discovers forced beacons before any permission check.
     */
    private boolean includeUnclaimedModules;

    // Timestamps for scheduling
    private long lastUpdateTimeMs = 0;
    /**
     * Time of the last delegate notification. A device seen after this time counts as a change in
     * the next update.
     */
    private long lastUpdateCount;
    /**
     * Size of the active list at the last notification. A different size forces another
     * notification.
     */
    private long lastDeviceCount;
    /**
     * Stamped by every restartScan call and read by the 6-second recent-restart check and by the
     * remaining watchdog wait.
     */
    private long lastRestartTimeMs = 0;
    /**
     * Stamped only when a scanner callback reports a peripheral, and read only for a log line in
     * isScanRecentlyRestarted.
     */
    private long lastScanRequestTimeMs = 0;

    /**
     * When true, permission lists also hold owner permissions looked up by serial, and cache reads
     * keyed by system code are skipped.
     */
    private boolean includeOwnerPermissions = false;

    /**
     * Read as seconds by scheduleStopTimer.
     */
    private long discoveryTimeoutSeconds = 0;
    private long discoveryStartTimeMs = 0;

    /**
     * Permission state taken at start; resumeScanning uses it to choose the provider-based scan.
     */
    private boolean bluetoothPermissionGranted = false;

    // Adaptive restart policy
    private long errorWindowStartMs = 0;
    /**
     * Restarts counted in the current 30-second window. When the count reaches 5, scanning pauses
     * until the window runs out.
     */
    private int errorCountInWindow = 0;

    // Beacon logging
    private BeaconLoggingMode beaconLoggingMode = BeaconLoggingMode.Off;
    /**
     * Feature flag state. Logging also needs a mode other than Off.
     */
    private boolean beaconLoggingEnabled = false;
    /**
     * Replaced at each start by a random UUID that tags the log lines and beacon records of that
     * run.
     */
    private String appId = StringDecoder.decode("q63HK");
    /**
     * These three are filled at start from the framework version and device info, and are written
     * into each logged beacon record.
     */
    private String sdkVersion = StringDecoder.decode("q63HK");
    private String deviceModel = StringDecoder.decode("q63HK");
    private String osVersion = StringDecoder.decode("q63HK");

    // Computed at discovery start
    private UUID[] serviceUuids = null;
    /**
     * Taken from the request at start; null when no request is set.
     */
    private ScanSettings scanSettings = null;
    private ArrayList<PeripheralFilter> scanFilters = null;

    // Serial numbers of devices that are no longer offered to the session delegates
    private final ArrayList<String> ignoredSerialNumbers = new ArrayList<>();

    /**
     * Addresses already logged in First mode. The list is cleared at each start and guarded by its
     * own monitor.
     */
    private final ArrayList<String> seenDeviceIds = new ArrayList<>();

    /**
     * Registers with the Bluetooth state receiver and the app state monitor, so callbacks can
     * arrive before any discovery starts; the scan work in those callbacks checks discoveryRequest
     * first.
     */
    BleDiscoveryManager(Context context, BluetoothStateReceiver bluetoothState) {
        this.context = context;
        this.bluetoothScanner = new BleScanner(context);
        bluetoothState.addListener(this);
        AppStateMonitor.registerListener(this);
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    /**
     * Begin a new discovery run: resets the caches, binds the existing sessions,
     * starts the scan and schedules the timers.
     */
    void startDiscovery(DiscoveryRequest request, SyncConfig sessionFactory) {
        // Database must be initialized before any discovery work
        if (!TrDatabase.sharedInstance().isInitialized()) {
            // Reported with the flag set to true, returning before any field changes, so an
            // earlier run keeps going untouched.
            notifyDiscoveryError(request, true, new ApiResult(ErrorCode.TRFrameworkErrorApiNotInitialized));
            return;
        }

        // Detect Bluetooth unavailable
        ApiResult btError = getBluetoothError();
        // Bluetooth counts as unavailable when the app is in the background or permission is
        // denied, and this also aborts the start.
        if (btError != null) {
            notifyDiscoveryError(request, true, btError);
            return;
        }

        boolean hasPermission = Framework.isBluetoothPermissionGranted();
        ApiResult permError = ApiResult.fromBluetoothState(context, hasPermission);
        // Unlike the two checks above, a permission problem is only reported, with the flag false,
        // and the start continues.
        if (permError != null) {
            notifyDiscoveryError(request, false, permError);
        }

        // A different request that is still active gets cancelled
        if (discoveryRequest != null && discoveryRequest != request) {
            // The old request gets a cancelled error through its own delegate before the fields
            // are overwritten. Passing the same request again does not cancel it.
            notifyDiscoveryError(discoveryRequest, true,
                new ApiResult(ErrorCode.TRFrameworkErrorDiscoveryCancelled));
        }

        // Storing values for this discovery run
        this.discoveryRequest = request;
        this.sessionFactory = sessionFactory;
        // Seconds become milliseconds, truncated by the cast, so 0.25 s gives 250 ms.
        this.discoveryUpdateIntervalMs = (long) (request.getDiscoveryUpdateFrequency() * 1000);
        this.scanRestartWatchdogMs = (long) (request.getScanRestartWatchdogTimeout() * 1000);
        this.outOfRangeTimeout = request.getOutOfRangeTimeout();
        this.rssiOutOfRangeFilterLevel = request.getRssiOutOfRangeFilterLevel();
        // An explicit value on the request wins; otherwise installer mode decides.
        if (request.getIncludeOwnerPermissions() != null) {
            this.includeOwnerPermissions = request.getIncludeOwnerPermissions();
        } else {
            this.includeOwnerPermissions = TrDatabase.sharedInstance().isInstallerModeEnabled();
        }
        // The request's scanStartTime is used as the stop delay in seconds by scheduleStopTimer.
        discoveryTimeoutSeconds = request.scanStartTime;
        beaconLoggingMode = request.beaconLoggingMode();
        beaconLoggingEnabled = Framework.isFeatureEnabled(FeatureFlag.BeaconLogging);
        // Each run gets a new id, so the log lines and beacon records of separate runs can be told
        // apart.
        appId = ByteUtil.randomUuid();
        sdkVersion = Framework.VERSION_STRING;
        deviceModel = DeviceInfo.getModelName();
        osVersion = DeviceInfo.getOsVersion();
        // Built after discoveryRequest is assigned, because each builder returns less, or null,
        // when no request is set.
        scanFilters = buildScanFilters();
        scanSettings = buildScanSettings();
        serviceUuids = buildServiceUuids();
        this.bluetoothPermissionGranted = hasPermission;
        this.discoveryStartTimeMs = System.currentTimeMillis();
        if (discoveryRequest != null) {
            discoveryRequest.discoveryBeginTime = lastRestartTimeMs;
        }
        // Every cache is emptied, so permission decisions are recomputed under the new request's
        // settings, such as includeOwnerPermissions.
        devicesByMac.clear();
        ownerPermitted.clear();
        systemAuthCache.clear();
        moduleDevices.clear();
        ignoredSerialNumbers.clear();
        ownerSystemCodes.clear();
        filterByPermission = request.getFilterByPermission();
        includeUnclaimedModules = request.getIncludeUnclaimedModules();
        request.discoveryBeginTime = System.currentTimeMillis();

        seenDeviceIds.clear();

        bluetoothScanner.setEnabled(true);

        logMessage(StringDecoder.decode("q63dQ"),
            String.format(Locale.US, StringDecoder.decode("q63dy"),
                request.getOutOfRangeTimeout(), request.getDiscoveryUpdateFrequency(), request.getRssiFilterLevel(),
                request.getRssiAverageParam(), appId, beaconLoggingMode));
        // The order matters. Sessions are bound first, then the scan starts and the update timer
        // begins. Next the delegate gets discoveryStarted and the startCallback runs. The watchdog
        // and stop timers are armed last.
        scheduleAllSessions();
        restartScan(StringDecoder.decode("q63dQ"));
        startUpdateTimer();
        notifyAndStopDiscovery(this.discoveryRequest);
        armWatchdog();
        scheduleStopTimer();
    }

    /**
     * Stop the currently active discovery and release its sessions and timers.
     */
    void stopDiscovery() {
        logMessage(StringDecoder.decode("q63dZ"), StringDecoder.decode("q63dN"));
        // Sessions and timers are torn down before discoveryRequest is cleared. Restart and
        // watchdog callbacks that still fire afterwards see null and return.
        stopAllSessions();
        cancelWatchdog();
        cancelRestartTimer();
        cancelUpdateTimer();
        cancelStartTimer();
        // The stopped request still gets its end time and the ended notification.
        DiscoveryRequest stoppedRequest = this.discoveryRequest;
        if (stoppedRequest != null) {
            stoppedRequest.discoveryEndTime = System.currentTimeMillis();
        }
        // Cleared before stopScan, so a late scan result finds no active request and is not
        // registered.
        this.discoveryRequest = null;
        bluetoothScanner.stopScan();
        // Uses the saved reference because the field is already null at this point.
        notifyDiscoveryEnded(stoppedRequest);
    }

    // =========================================================================
    // Accessors
    // =========================================================================

    DiscoveryRequest getDiscoveryRequest() {
        return discoveryRequest;
    }

    /**
     * Returns a copy of the registry's devices, taken while holding both this object's monitor and
     * the map's, so the caller's loop never iterates the live map.
     */
    private synchronized ArrayList<Device> getDevicesSnapshot() {
        ArrayList<Device> snapshot;
        synchronized (devicesByMac) {
            snapshot = new ArrayList<>(devicesByMac.values());
        }
        return snapshot;
    }

    // =========================================================================
    // Session integration
    // =========================================================================

    /**
     * Binds a session to this discovery and hands it a connect callback.
     */
    void scheduleConnect(GattSession session) {
        // The callback sends the session's connect through handleConnectRequest, which feeds the
        // peripheral back into onDeviceFound.
        session.bindContext(context, discoveryUpdateIntervalMs, peripheral -> handleConnectRequest(session, peripheral));
    }

    /**
     * Processes device updates for a live session.
     */
    void updateDevice(Device device) {
        // Stores a copy, so later changes to the session's object do not reach the registry. The
        // serial is also taken off the ignore list so the delegates are asked about it again.
        device.markSeen();
        devicesByMac.put(device.getMacAddress(), new Device(device));
        ignoredSerialNumbers.remove(device.getSerialNumber());
    }

    /**
     * Closes a failed session; connection failures drop the device from the registry,
     * other errors keep the device from being offered again.
     */
    void onSessionError(GattSession session, ScanRecord2 record) {
        // The channel is closed on every path, even when the record maps to no error.
        session.closeChannel();
        ApiResult error = ApiResult.fromScanRecord(record);
        if (error == null) return;
        Device device = session.getDevice();
        if (device == null) return;
        // Transport failures remove the device, so it must be found again. Any other error keeps
        // it registered but adds its serial to ignoredSerialNumbers, which makes
        // needsAuthentication and shouldConnect return false for it.
        switch (error.getErrorCode()) {
            case TRFrameworkErrorDeviceConnectionFailure:
            case TRFrameworkErrorBTLEDisconnected:
            case TRFrameworkErrorDeviceCommunicationFailure: {
                Log2.log(getClass(), StringDecoder.decode("q63dT"), StringDecoder.decode("q63dh") + device.getSerialNumber());
                devicesByMac.remove(device.getMacAddress());
                break;
            }
            default: {
                String sn = device.getSerialNumber();
                if (sn != null) {
                    ignoredSerialNumbers.add(sn);
                    return;
                }
                break;
            }
        }
    }

    // =========================================================================
    // Scan result handling — the primary callback from BleScanner
    // =========================================================================

    @Override
    public void onPeripheralFound(BleScanner scanner, Peripheral peripheral) {
        // The cast relies on PermissionFilter, which returns IgnoreForever for every other
        // peripheral type. Passing true stamps the scan-request time.
        onDeviceFound((BeaconAdvertisement) peripheral, true);
    }

    // =========================================================================
    // Timer callbacks
    // =========================================================================

    private void onUpdateTimer(ScheduledTask timer, Object timerState) {
        // The whole update runs under this object's monitor, the same one getDevicesSnapshot
        // takes.
        synchronized (this) {
            try {
                long elapsed = getElapsedSinceUpdateMs();

                // Guards against firing early. startUpdateTimer resets lastUpdateTimeMs to 0, so
                // the first check after a start compares the full clock value with the interval
                // and passes.
                if (elapsed < discoveryUpdateIntervalMs) {
                    logDebug("handleDiscoveryUpdateTimer", StringDecoder.decode("q63d7") + discoveryUpdateIntervalMs + ", and time since last fire was " + elapsed);
                    return;
                }

                if (discoveryRequest != null) {
                    logDebug("handleDiscoveryUpdateTimer", StringDecoder.decode("q63du") + DateFormatter.formatDefaultZone(System.currentTimeMillis()));

                    // Going to the background or losing permission ends the whole discovery, not
                    // just this tick.
                    ApiResult btError = getBluetoothError();
                    if (btError != null) {
                        logDebug("handleDiscoveryUpdateTimer", "Bluetooth error, stopping scan");
                        notifyDiscoveryError(discoveryRequest, true, btError);
                        stopDiscovery();
                        return;
                    }

                    long now = System.currentTimeMillis();
                    boolean hasChanges = false;
                    ArrayList<Device> activeDevices = new ArrayList<>();

                    for (Device device : getDevicesSnapshot()) {
                        float d = device.getDistance();
                        Peripheral.ConnectionState state = Peripheral.ConnectionState.Disconnected;
                        if (device.getPeripheral() != null) {
                            state = device.getPeripheral().getConnectionState(context);
                        }
                        // A connected device is never dropped for distance, but the RSSI check
                        // applies to every device. A disconnected device at 12.0 against the
                        // default 10.0 is dropped, and any device at -130 against -120 is dropped.
                        boolean is_beyond_set_distance = (state == Peripheral.ConnectionState.Disconnected) && (d > outOfRangeTimeout);
                        boolean is_rssi_greater_than_set_rssi_filter = device.getRssi() < rssiOutOfRangeFilterLevel ;

                        if (!is_beyond_set_distance && !is_rssi_greater_than_set_rssi_filter) {
                            activeDevices.add(device);
                        }
                        // Out of range, or seen again since the last update
                        if ((is_beyond_set_distance || is_rssi_greater_than_set_rssi_filter)|| device.getLastSeenMs() > lastUpdateCount) {
                            // A device counts as a change when it is out of range or was seen
                            // after the last notification. Devices that stay in view therefore
                            // trigger a notification on each tick in which they were seen.
                            hasChanges = true;
                        }
                    }

                    // Also update if array size changes (added or removed)
                    if (lastDeviceCount != activeDevices.size()) {
                        hasChanges = true;
                        logDebug("handleDiscoveryUpdateTimer", "Device count changed from last update, triggering notify to UI");
                    }

                    // Only on change are the counters updated and the delegate called. The list
                    // passed is the in-range set, before sorting and permission expansion.
                    if (hasChanges) {
                        lastUpdateCount = System.currentTimeMillis();
                        lastDeviceCount = activeDevices.size();
                        notifyNearbyDevicesChanged(discoveryRequest, activeDevices);
                    }
                }
            } catch (Exception ex) {
                logError("handleDiscoveryUpdateTimer", ex);
            }
        }
    }

    /**
     * Fires once after the stop delay and runs the request's stopCallback; the scan itself is not
     * stopped here.
     */
    private void onStopTimerFired(ScheduledTask timer, Object state) {
        invokeStartHandler(discoveryRequest);
    }

    // =========================================================================
    // Callback dispatch helpers
    //
    // Each helper posts to Dispatcher2 and wraps the delegate call in try-catch.
    // =========================================================================

    private void notifyDeviceEnteredIntentRegion(DiscoveryRequest request, Device device) {
        // The delegate lookup runs on the calling thread. The call itself is posted to Dispatcher2
        // and guarded again there.
        if (request == null) return;
        try {
            DiscoveryRequest.IntentRegionDelegate handler = request.getDeviceEnteredIntentRegionDelegate();
            if (handler != null) {
                Dispatcher2.post(() -> safeNotifyDeviceEntered(handler, device));
            }
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63HL"), ex);
        }
    }

    private void notifyDeviceExitedIntentRegion(DiscoveryRequest request, Device device) {
        if (request == null) return;
        try {
            DiscoveryRequest.IntentRegionDelegate handler = request.getDeviceExitedIntentRegionDelegate();
            if (handler != null) {
                Dispatcher2.post(() -> safeNotifyDeviceExited(handler, device));
            }
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63HR"), ex);
        }
    }

    private void notifyDiscoveryResumed(DiscoveryRequest request) {
        if (request == null) return;
        try {
            request.getRegionFilter();
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63Hj"), ex);
        }
    }

    private void notifyScanStopped(DiscoveryRequest request) {
        if (request == null) return;
        try {
            request.getScanFilter();
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63HO"), ex);
        }
    }

    /**
     * Reached from stopDiscovery with the request saved before the field was cleared.
     */
    private void notifyDiscoveryEnded(DiscoveryRequest request) {
        if (request == null) return;
        try {
            DiscoveryRequest.ScanDelegate handler = request.getDelegate();
            if (handler != null) {
                Dispatcher2.post(() -> safeNotifyDiscoveryEnded(handler));
            }
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63Hd"), ex);
        }
    }

    /**
     * Posts discoveryStarted to the delegate, then runs the request's startCallback directly on
     * the calling thread rather than through Dispatcher2.
     */
    private void notifyAndStopDiscovery(DiscoveryRequest request) {
        if (request == null) return;
        try {
            DiscoveryRequest.ScanDelegate handler = request.getDelegate();
            if (handler != null) {
                Dispatcher2.post(() -> safeNotifyDiscoveryStarted(handler));
            }
            invokeStartedListener(request);
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63d6"), ex);
        }
    }

    /**
     * Has no null check on the request; its only caller has already returned on null.
     */
    private void invokeStartedListener(DiscoveryRequest request) {
        try {
            DiscoveryRequest.StartCallback listener = request.startCallback;
            if (listener != null) {
                listener.onStart();
            }
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63dD"), ex);
        }
    }

    /**
     * Runs the request's stopCallback directly, not through Dispatcher2.
     */
    private void invokeStartHandler(DiscoveryRequest request) {
        if (request == null) return;
        try {
            DiscoveryRequest.StopCallback listener = request.stopCallback;
            if (listener != null) {
                listener.onStop();
            }
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63dU"), ex);
        }
    }

    /**
     * Logs even when the request is null, so errors raised with no active request are still
     * recorded.
     */
    private void notifyDiscoveryError(DiscoveryRequest request, boolean isLevelWarning, ApiResult error) {
        logMessage(StringDecoder.decode("q63Hb"), StringDecoder.decode("q63Hc") + TextUtils2.valueToString(error));
        if (request == null) return;
        try {
            DiscoveryRequest.ScanDelegate handler = request.getDelegate();
            if (handler != null) {
                Dispatcher2.post(() -> safeNotifyDiscoveryError(handler, isLevelWarning, error));
            }
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63Hb"), ex);
        }
    }

    private void notifyNearbyDevicesChanged(DiscoveryRequest request, ArrayList<Device> devices) {
        notifyNearbyDevicesChanged(request, devices, true);
    }

    /**
     * Runs the session actions on the calling thread before the delegate's call is posted, so
     * sessions may start before the delegate sees the list.
     */
    private void notifyNearbyDevicesChanged(DiscoveryRequest request, ArrayList<Device> devices, boolean mayCancelTimer) {
        try {
            if (request == null) return;
            DiscoveryRequest.ScanDelegate handler = request.getDelegate();
            if (handler != null) {
                if (devices == null) {
                    devices = new ArrayList<>();
                }

                // The caller's list is sorted in place, so a snapshot passed in is reordered too;
                // the permission step then returns a new list.
                ArrayList<Device> finalDevices = sortAndFilterDevices(request, devices);
                // Sessions start from the same expanded list that the delegate receives later
                // through Dispatcher2.
                dispatchDeviceActions(finalDevices);

                Dispatcher2.post(() -> safeNotifyNearbyChanged(handler, finalDevices));
            }
        } catch (Exception ex) {
            logError("notifyNearbyDeviceListChanged", ex);
        } finally {
            // Unless mayCancelTimer is false, the update timer is cancelled whenever a non-empty
            // list was passed, even when there is no delegate or an exception was thrown. Calls
            // passing null never cancel it.
            if (mayCancelTimer && devices != null && devices.size() > 0) {
                cancelUpdateTimer();
            }
        }
    }

    /**
     * The database answer is cached per serial, false included, until the next start or cleanup
     * clears systemAuthCache.
     */
    private boolean isSystemAuthorized(long sn) {
        Boolean cached = systemAuthCache.get(sn);
        if (cached == null) {
            cached = TrDatabase.sharedInstance().hasSystemAuthCookie(sn);
            systemAuthCache.put(sn, cached);  // Cache the result
        }
        return cached;
    }

    /**
     * The RSSI filter is added only when a request is set; the permission filter is always in the
     * list, last.
     */
    private ArrayList<PeripheralFilter> buildScanFilters() {
        ArrayList<PeripheralFilter> filters = new ArrayList<>();
        if (discoveryRequest != null) {
            filters.add(new RssiFilter(discoveryRequest));
        }
        filters.add(new PermissionFilter());
        return filters;
    }

    private ScanSettings buildScanSettings() {
        if (discoveryRequest != null) {
            return discoveryRequest.getScanSettings();
        }
        return null;
    }

    /**
     * Holds the first firmware UUID, plus the fourth when the app flag is set, or null when there
     * is no request.
     */
    private UUID[] buildServiceUuids() {
        ArrayList<UUID> uuids = null;
        if (discoveryRequest != null) {
            uuids = new ArrayList<>();
            uuids.add(FirmwareUuids.firstUuid);
            if (AppConfig.getFlag()) {
                uuids.add(FirmwareUuids.fourthUuid);
            }
        }
        return uuids == null ? null : uuids.toArray(new UUID[0]);
    }

    /**
     * Returns true when the last restart was under 6000 ms ago, for example 4500 ms. The
     * scan-request elapsed time is computed only for the log line.
     */
    private boolean isScanRecentlyRestarted() {
        boolean recentRestart = false;
        long restartElapsed = 0;
        long noUpdateElapsed = 0;

        if (lastRestartTimeMs != 0) {
            restartElapsed = System.currentTimeMillis() - lastRestartTimeMs;
            if (restartElapsed < 6000) {
                logDebug(StringDecoder.decode("q63ds"), StringDecoder.decode("q63dm"));
                recentRestart = true;
            }
        }
        if (lastScanRequestTimeMs != 0) {
            noUpdateElapsed = System.currentTimeMillis() - lastScanRequestTimeMs;
        }

        logDebug(StringDecoder.decode("q63d4"), recentRestart + StringDecoder.decode("q63d9") + restartElapsed + StringDecoder.decode("q63dK") + noUpdateElapsed);
        return recentRestart;
    }

    /**
     * A null result makes dispatchDeviceActions log the device instead of opening an authenticated
     * session.
     */
    private String getPinCode() {
        if (discoveryRequest != null) {
            return discoveryRequest.getPinCodeForAuthentication();
        }
        return null;
    }

    /**
     * A record is written only when the feature flag is on and the mode is All, or First for an
     * address not yet logged in this run.
     */
    private void logBeacon2(BeaconAdvertisement device) {
        if (!beaconLoggingEnabled) return;
        if (beaconLoggingMode == BeaconLoggingMode.Off) return;
        if (beaconLoggingMode == BeaconLoggingMode.All ||
            (beaconLoggingMode == BeaconLoggingMode.First && !hasBeenLogged(device))) {
            // The address is marked before the database write, so in First mode a failing write
            // still counts as logged.
            markLogged(device);
            RecordEntity record = new RecordEntity(device);
            record.setTitle(appId);
            record.setToken(sdkVersion);
            record.setPath(deviceModel);
            record.setUrl(osVersion);
            TrDatabase.sharedInstance().logBeacon(record);
        }
    }

    private void markLogged(BeaconAdvertisement device) {
        synchronized (seenDeviceIds) {
            seenDeviceIds.add(device.getAddress());
        }
    }

    private boolean hasBeenLogged(BeaconAdvertisement device) {
        synchronized (seenDeviceIds) {
            return seenDeviceIds.contains(device.getAddress());
        }
    }

    /**
     * Cached per system code, including false. The cache is read only when owner permissions,
     * which are looked up by serial, are not included.
     */
    private boolean isOwnerPermitted(BeaconAdvertisement peripheral) {
        if (peripheral == null) return false;
        // With owner permissions included, the cache read is skipped because the answer also
        // depends on the beacon's serial; the result is still stored.
        Boolean hasPermission = includeOwnerPermissions ? null : ownerPermitted.get(peripheral.getSystemCode());
        if (hasPermission == null) {
            ArrayList<CredentialRecord> devices = getDevicesForBeacon(peripheral);
            // Permitted only when at least one credential record exists; null and empty both give
            // false.
            hasPermission = (devices != null && devices.size() > 0);
            ownerPermitted.put(peripheral.getSystemCode(), hasPermission);
        }
        return hasPermission;
    }

    private boolean needsAuthentication(Device device) {
        if (discoveryRequest == null) return false;
        if (ignoredSerialNumbers.contains(device.getSerialNumber())) return false;
        DiscoveryRequest.DeviceAuthenticationDelegate handler = discoveryRequest.getDeviceShouldAuthenticateDelegate();
        if (handler != null) {
            return handler.shouldAuthenticateDevice(discoveryRequest, device);
        }
        return false;
    }

    private boolean shouldConnect(Device device) {
        if (discoveryRequest == null) return false;
        if (ignoredSerialNumbers.contains(device.getSerialNumber())) return false;
        DiscoveryRequest.DeviceConnectDelegate shouldConnect = discoveryRequest.getDeviceShouldConnectDelegate();
        if (shouldConnect != null) {
            return shouldConnect.shouldConnectDevice(discoveryRequest, device);
        }
        return false;
    }

    /**
     * Only found codes are cached, so a miss queries the database again on the next call.
     */
    private Long lookupOwnerSystemCode(long moduleSerial) {
        // Check cache first
        Long cached = ownerSystemCodes.get(moduleSerial);
        if (cached != null) {
            return cached;
        }

        // Lookup in database
        Long ownerCode = TrDatabase.sharedInstance().lookupOwnerSystemCodeByModuleSerial(moduleSerial);

        // Cache the result
        if (ownerCode != null) {
            logMessage(StringDecoder.decode("q63Hv"),
                StringDecoder.decode("q63H8") + moduleSerial +
                StringDecoder.decode("q63HB") + ownerCode);
            ownerSystemCodes.put(moduleSerial, ownerCode);
        }

        return ownerCode;
    }

    /**
     * Cached by system code. The cache is read only when owner permissions, which are looked up
     * by serial, are not included. An empty list is cached as well.
     */
    private ArrayList<CredentialRecord> getDevicesForBeacon(BeaconAdvertisement beacon) {
        if (beacon == null) return null;

        long systemCode = beacon.getSystemCode();
        long serialNumber = beacon.getSerialNumber();

        // A cached list is reused only when owner permissions are not included. Otherwise the list
        // is rebuilt and overwrites the cache entry for the system code.
        ArrayList<CredentialRecord> cached = moduleDevices.get(systemCode);
        if (cached != null && !includeOwnerPermissions) return cached;

        ArrayList<CredentialRecord> devices = new ArrayList<>();

        // Extended-format beacons read protobuf key permissions and others read legacy ones. Both
        // are looked up by system code here and by serial for owner permissions below.
        ArrayList<CredentialRecord> systemDevices = beacon.usesExtendedFormat()
                ? KeyCache.getInstance().getProtobufKeyDevicePermissions(systemCode)
                : KeyCache.getInstance().getLegacyKeyDevicePermissions(systemCode);
        if (systemDevices != null) {
            devices.addAll(systemDevices);
        }

        if (includeOwnerPermissions) {
            ArrayList<CredentialRecord> ownerDevices = beacon.usesExtendedFormat()
                    ? KeyCache.getInstance().getProtobufKeyOwnerPermissions(serialNumber)
                    : KeyCache.getInstance().getLegacyKeyOwnerPermissions(serialNumber);
            if (ownerDevices != null) {
                devices.addAll(ownerDevices);
            }
        }

        // Even an empty list is cached, and isOwnerPermitted reads it as not permitted.
        moduleDevices.put(systemCode, devices);
        return devices;
    }

    /**
     * Lockbox and unclaimed devices pass unchanged. A device with records is replaced by one
     * reconciled copy per record, so a beacon with three records yields three entries. A device
     * without records passes only when the request does not filter by permission.
     */
    private ArrayList<Device> filterDevicesByPermission(DiscoveryRequest request, ArrayList<Device> devices) {
        ArrayList<Device> result = new ArrayList<>();
        for (Device advertisement : devices) {
            if (advertisement.usesLockboxSession()) {
                result.add(advertisement);
                continue;
            }

            if (advertisement.isUnclaimed()) {
                result.add(advertisement);
                continue;
            }

            ArrayList<CredentialRecord> permitted = getDevicesForBeacon(advertisement.getPeripheral());

            // Look up cached data for this device
            PendingRequestCache cached = PendingRequestCache.getFromCache(advertisement);
            // The cached description is set or cleared on the input device object itself, before
            // any copies are made.
            if (cached != null) {
                advertisement.cachedDescription = cached.description;
            } else {
                advertisement.cachedDescription = null;
            }

            if (permitted != null && permitted.size() > 0) {
                // Both flags are gathered across all records first, so every copy carries both.
                // Records of variants 51 and 52 set both flags on each copy.
                boolean hasVariant52 = false;
                boolean hasVariant51 = false;
                for (CredentialRecord device : permitted) {
                    if (device.isVariant52()) {
                        hasVariant52 = true;
                    }
                    if (device.isVariant51()) {
                        hasVariant51 = true;
                    }
                }
                for (CredentialRecord device : permitted) {
                    Device reconciled = new Device();
                    // Advertisement and record fields are applied first, then
                    // copyFrom(advertisement), then the variant flags.
                    reconciled.updateFromAdvertisement(advertisement.getPeripheral(), device, request);
                    reconciled.copyFrom(advertisement);
                    reconciled.setVariant52(hasVariant52);
                    reconciled.setVariant51(hasVariant51);
                    result.add(reconciled);
                }
            } else if (!request.getFilterByPermission()) {
                result.add(advertisement);
            }
        }
        return result;
    }

    private ArrayList<Device> sortAndFilterDevices(DiscoveryRequest request, ArrayList<Device> devices) {
        // The list is sorted in place before expansion, so copies from one beacon sit together
        // where that beacon sorted.
        Comparator<Device> comparator = Device.createComparator(false);
        devices.sort(comparator);
        return filterDevicesByPermission(request, devices);
    }

    // =========================================================================
    // Internal helpers
    // =========================================================================

    private void onDeviceFound(BeaconAdvertisement advertisement, boolean enforceRateLimit) {
        // Only scanner callbacks pass true; connect requests from sessions leave the scan-request
        // time as it was.
        if (enforceRateLimit) {
            lastScanRequestTimeMs = System.currentTimeMillis();
        }

        // An unknown address creates a device only when its advertisement is pairing-only. Any
        // other unknown address is logged and only re-arms the watchdog.
        boolean isFirstEntry = !advertisement.isPairingOnly();
        Device device = devicesByMac.get(advertisement.getAddress());
        if (device == null && isFirstEntry) {
            logMessage(StringDecoder.decode("q63HY"), StringDecoder.decode("q63HG") + advertisement.getAddress() + StringDecoder.decode("q63Hl") + advertisement.getName());
            armWatchdog();
            return;
        }
        boolean isNew = (device == null);
        if (device == null) {
            device = new Device();
        }

        // Without an active request the update is dropped, after a new Device may have been
        // created but before anything is registered.
        DiscoveryRequest currentRequest = discoveryRequest;
        if (currentRequest == null) {
            return;
        }

        int rssiThreshold = currentRequest.getRssiFilterLevel();
        // The RSSI floor applies only to new devices, and a registered device keeps updating even
        // when weaker. A first sighting at -95 against -90 is rejected.
        if (isNew && advertisement.getRssi() < rssiThreshold) {
            logDebug(StringDecoder.decode("q63HY"), StringDecoder.decode("q63H2") + device.getSerialNumber() + StringDecoder.decode("q63H5"));
            return;
        }

        device.updateFromAdvertisement(advertisement, null, discoveryRequest);
        devicesByMac.put(device.getMacAddress(), device);

        // Each accepted advertisement re-arms the watchdog restart.
        armWatchdog();
        notifyIntentRegionChanges(device);
    }

    /**
     * Runs the single device through permission expansion, so the region delegates receive the
     * same per-record copies the update list would hold. Each copy gets the enter event, the exit
     * event or both.
     */
    private void notifyIntentRegionChanges(Device device) {
        DiscoveryRequest request = this.discoveryRequest;
        if (request == null) return;
        boolean hasEnteredHandler = request.getDeviceEnteredIntentRegionDelegate() != null;
        boolean hasExitedHandler = request.getDeviceExitedIntentRegionDelegate() != null;
        boolean entered = hasEnteredHandler && device.getDidEnterIntentRegion();
        boolean exited = hasExitedHandler && device.getDidExitIntentRegion();
        if (!entered && !exited) return;

        ArrayList<Device> input = new ArrayList<>();
        input.add(device);
        ArrayList<Device> filtered = filterDevicesByPermission(this.discoveryRequest, input);
        if (filtered == null) return;
        for (Device eventDevice : filtered) {
            if (entered) {
                notifyDeviceEnteredIntentRegion(this.discoveryRequest, eventDevice);
            }
            if (exited) {
                notifyDeviceExitedIntentRegion(this.discoveryRequest, eventDevice);
            }
        }
    }

    private void dispatchDeviceActions(ArrayList<Device> devices) {
        // Without a session template, no device action is taken at all.
        if (sessionFactory == null) {
            logDebug(StringDecoder.decode("q63HX"), StringDecoder.decode("q63Hk"));
            return;
        }
        for (Device device : devices) {
            // AuthContext takes precedence over connecting. Without a PIN the device is only
            // logged and does not fall back to a plain connect. Each session gets its own copy of
            // the factory config.
            if (needsAuthentication(device)) {
                String pinCode = getPinCode();
                if (pinCode != null) {
                    SyncConfig config = sessionFactory.copy();
                    config.service = device;
                    AuthContext usingPincode = AuthContext.forCode(pinCode);
                    config.policy = new DeviceRequest(config.service, usingPincode);
                    GattSession.connectAndDispatch(this, config);
                } else {
                    logDebug(StringDecoder.decode("q63Hi"), StringDecoder.decode("q63H1"), device.getSerialNumber(), device.getDeviceName());
                }
            } else if (shouldConnect(device)) {
                SyncConfig config = sessionFactory.copy();
                config.service = device;
                config.policy = new DeviceRequest(device);
                GattSession.connectDevice(this, config);
            }
        }
    }

    /**
     * Returns null when Bluetooth is usable; otherwise an error built from the context's Bluetooth
     * state.
     */
    private ApiResult getBluetoothError() {
        if (isBluetoothUnavailable()) {
            return ApiResult.fromBluetoothState(context);
        }
        return null;
    }

    /**
     * Empties the permission caches and resets the scanner, then checks every non-lockbox device
     * again through isOwnerPermitted, which refills the caches. Devices that fail lose their
     * scanner handle and any connected session, and are removed.
     */
    void cleanupStaleDevices() {
        try {
            if (discoveryRequest == null) {
                return;
            }

            ownerPermitted.clear();
            systemAuthCache.clear();
            moduleDevices.clear();
            bluetoothScanner.reset();
            ownerSystemCodes.clear();

            boolean anyRemoved = false;
            ArrayList<String> macs = new ArrayList<>();

            // MAC addresses are collected first and removed after the loop, because removing
            // entries while iterating values() would break the HashMap iteration.
            for (Device device : devicesByMac.values()) {
                if (device == null) {
                    continue;
                }

                if (!device.usesLockboxSession()) {
                    BeaconAdvertisement p = device.getPeripheral();
                    // A device with a null peripheral fails here, because isOwnerPermitted returns
                    // false for null.
                    boolean isOwner = isOwnerPermitted(p);
                    if (!isOwner) {
                        anyRemoved = true;
                        macs.add(device.getMacAddress());
                        if (device.getPeripheral() != null) {
                            bluetoothScanner.releaseHandle(device.getPeripheral().getHandle());
                        }
                        interruptSession(device.getSerialNumber());
                    }
                }
            }

            for (String mac : macs) {
                devicesByMac.remove(mac);
            }

            if (anyRemoved) {
                // The devices still registered are sent to the delegate, and the update timer
                // keeps running.
                notifyNearbyDevicesChanged(discoveryRequest, getDevicesSnapshot(), false);
            }
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63dw"), ex);
        }
    }

    /**
     * Matches sessions by serial, ignoring case. Only unfinished sessions in the Connected or
     * Authenticated phase are touched, each given a callback that runs onSessionClosed.
     */
    private void interruptSession(String id) {
        try {
            for (GattSession s : ScanRegistry.getAllSessions()) {
                Device dev = s.getDevice();
                if (dev == null) continue;
                if (dev.getSerialNumber().equalsIgnoreCase(id)) {
                    if (!s.isFinished()) {
                        if (s.phase == ClientState.Connected || s.phase == ClientState.Authenticated) {
                            logDebug("interruptSession", "Interrupting session %s - %s", dev.getSerialNumber(), dev.getDeviceName());
                            s.beginSession(service -> onSessionClosed(dev, service));
                        }
                    }
                }
            }
        } catch (Exception ex) {
            logError(StringDecoder.decode("q63Hn"), ex);
        }
    }

    /**
     * Taking the serial off the ignore list lets the delegates be asked about the device again.
     */
    private void onSessionClosed(Device device, GattSession session) {
        logDebug(StringDecoder.decode("q63HW"), StringDecoder.decode("q63Hw"), device.getSerialNumber(), device.getDeviceName());
        ignoredSerialNumbers.remove(device.getSerialNumber());
    }

    /**
     * Every session in ScanRegistry is bound again with this manager's context and the current
     * update interval.
     */
    private void scheduleAllSessions() {
        for (GattSession s : ScanRegistry.getAllSessions()) {
            scheduleConnect(s);
        }
    }

    /**
     * Closes the channel of every session in ScanRegistry, whichever request it came from.
     */
    private void stopAllSessions() {
        for (GattSession s : ScanRegistry.getAllSessions()) {
            s.closeChannel();
        }
    }

    /**
     * Restart path for scheduled restarts. It stops the scan and ends the whole discovery on a
     * Bluetooth error. When the last restart is under 6 seconds old, it reschedules for the rest
     * of the watchdog period instead of restarting now.
     */
    private void restartScanSession() {
        String tag = StringDecoder.decode("q63d3");
        try {
            if (discoveryRequest == null) {
                logDebug(tag, "Scan has been stopped, do not restart it.");
                return;
            }

            bluetoothScanner.stopScan();

            ApiResult btError = getBluetoothError();
            if (btError != null) {
                logDebug(tag, "Bluetooth error, stopping scan");
                notifyDiscoveryError(discoveryRequest, true, btError);
                stopDiscovery();
                return;
            }

            if (isScanRecentlyRestarted()) {
                // With a 500 ms watchdog and 200 ms since the restart, the wait is 300 ms. The
                // value is negative once more than the watchdog period has passed.
                long waitTime = getRemainingWatchdogMs();
                scheduleRestartAfter(waitTime);
                return;
            }

            restartScan(tag);
        } catch (Exception ex) {
            logError(tag, ex);
        }
    }

    /**
     * With no active request, the session's channel is closed. Otherwise the peripheral goes
     * through onDeviceFound without stamping the scan-request time.
     */
    private void handleConnectRequest(GattSession session, Peripheral peripheral) {
        DiscoveryRequest once = discoveryRequest;
        String tag = StringDecoder.decode("q63HT");
        if (once == null) {
            logDebug(tag, StringDecoder.decode("q63Hy"));
            session.closeChannel();
            return;
        }
        Peripheral.ConnectionState connectionState = peripheral.getConnectionState(context);
        logDebug(tag, StringDecoder.decode("q63HQ") + peripheral.getAddress() + StringDecoder.decode("q63Hr") + connectionState);
        onDeviceFound((BeaconAdvertisement) peripheral, false);
    }

    // Sliding-window restart cap
    private void restartScan(String tag) {
        // Stamped before the window check, so even a capped restart counts as recent for
        // isScanRecentlyRestarted.
        lastRestartTimeMs = System.currentTimeMillis();
        String logTag = StringDecoder.decode("q63HC");
        logMessage(logTag, StringDecoder.decode("q63He") + tag);
        // Count restarts within a 30-second window; at the threshold scanning pauses.
        if (errorCountInWindow == 0) {
            errorWindowStartMs = System.currentTimeMillis();
            errorCountInWindow = 1;
        } else if (System.currentTimeMillis() - errorWindowStartMs < 30000) {
            errorCountInWindow++;
        } else {
            errorWindowStartMs = System.currentTimeMillis();
            errorCountInWindow = 1;
        }

        logDebug(logTag, StringDecoder.decode("q63HS") + errorCountInWindow + StringDecoder.decode("q63Hx") + TimestampFormatter.format(Long.valueOf(errorWindowStartMs)));

        // Restarts at 0, 5, 10, 15 and 20 s within one window bring the count to 5 on the fifth,
        // which hits the cap.
        if (errorCountInWindow >= 5) {
            logDebug(logTag, StringDecoder.decode("q63HA"));

            // Waits out the window plus one second. With the window started 20 s ago, that is
            // 30000 - 20000 + 1000 = 11000 ms.
            long windowRemainingMs = (errorWindowStartMs + 30000) - System.currentTimeMillis() + 1000;
            ApiResult error = new ApiResult(ErrorCode.TRFrameworkErrorScanningTooFrequently);
            error.setDetail(StringDecoder.decode("q63HP") + windowRemainingMs + StringDecoder.decode("q63Hp"));
            notifyDiscoveryError(discoveryRequest, false, error);
            // The restart is forced, so it is scheduled even while the scanner reports scanning.
            // After this wait the window has run out, so the next restartScan starts a new count
            // at 1.
            scheduleRestart(windowRemainingMs, true);
            return;
        }

        resumeScanning();
    }

    private void resumeScanning() {
        // The provider-based scan needs permission granted at start and the app not in the
        // background; otherwise the plain scan is used.
        if (bluetoothPermissionGranted && AppStateMonitor.currentState() != AppState.BACKGROUND) {
            startScanSession();
            return;
        }
        startScan();
    }

    /**
     * Stops scanning and restarts only when a request is active and the scanner does not report
     * ready.
     */
    private void onRestartWatchdog(ScheduledTask timer, Object state) {
        if (discoveryRequest != null && !bluetoothScanner.isReady()) {
            stopScanning();
            restartDiscovery();
        }
    }

    // =========================================================================
    // State listeners
    // =========================================================================

    @Override
    public void onAppStateChanged(AppState state) {
        // Foreground schedules the 30-second watchdog check. Background cancels the start timer
        // and, when the scanner is ready, stops scanning and restarts discovery right away. Other
        // states do nothing.
        switch(state) {
            case Foreground: {
                scheduleWatchdog();
                break;
            }
            case Background: {
                cancelStartTimer();
                if (discoveryRequest != null && bluetoothScanner.isReady()) {
                    stopScanning();
                    restartDiscovery();
                }
                break;
            }
        }
    }

    /**
     * Idle mode changes cause no action.
     */
    @Override
    public void onIdleModeChanged(boolean isIdleEnabled) {

    }

    @Override
    public void onBluetoothStateChanged(Integer state) {
        if (discoveryRequest == null) {
            return;
        }
        // Only STATE_ON restarts discovery; a null or any other state does nothing.
        if (state != null && state == BluetoothAdapter.STATE_ON) {
            restartDiscovery();
        }
    }

    // =========================================================================
    // Scanner wrappers
    // =========================================================================

    private void startScan() {
        logMessage(StringDecoder.decode("q63dJ"), StringDecoder.decode("q63da"));
        // Both scan variants pass the UUIDs, settings and filters built at start, with this
        // manager as the listener.
        bluetoothScanner.startScan(new BluetoothDeviceFactory(),  serviceUuids, scanSettings, scanFilters, this);
    }

    private void startScanSession() {
        logMessage(StringDecoder.decode("q63df"), StringDecoder.decode("q63dI"));
        bluetoothScanner.startScanWithProvider(FrameworkScannerProvider.class, context, new BluetoothDeviceFactory(),  serviceUuids, scanSettings, scanFilters, this);
    }

    /**
     * Unlike stopDiscovery, keeps discoveryRequest and the update timer, so restartDiscovery can
     * resume the same run.
     */
    void stopScanning() {
        logMessage(StringDecoder.decode("q63dr"), StringDecoder.decode("q63dW"));
        if (discoveryRequest != null) {
            stopAllSessions();
            cancelWatchdog();
            cancelRestartTimer();
            cancelStartTimer();
            bluetoothScanner.stopScan();
            notifyScanStopped(discoveryRequest);
        }
    }

    // =========================================================================
    // Device maintenance
    // =========================================================================

    void clearCaches() {
        // Leaves ownerSystemCodes and the ignore list untouched. The delegate then gets an empty
        // list, and because null is passed the update timer keeps running.
        devicesByMac.clear();
        ownerPermitted.clear();
        systemAuthCache.clear();
        moduleDevices.clear();
        if (discoveryRequest != null) {
            notifyNearbyDevicesChanged(discoveryRequest, null);
        }
    }

    /**
     * Resumes an existing run without clearing caches or the registry; its restartScan still
     * counts toward the 30-second cap.
     */
    void restartDiscovery() {
        logMessage(StringDecoder.decode("q63dg"), StringDecoder.decode("q63dE"));
        if (discoveryRequest != null) {
            scheduleAllSessions();
            restartScan(StringDecoder.decode("q63dg"));
            startUpdateTimer();
            notifyDiscoveryResumed(discoveryRequest);
            armWatchdog();
        }
    }

    // Delayed restart; a forced restart is scheduled even while the scanner is scanning
    private void scheduleRestartAfter(long delayMs) {
        scheduleRestart(delayMs, false);
    }
    /**
     * Without the force flag nothing is scheduled while the scanner is scanning, so watchdog
     * re-arms during an active scan do nothing.
     */
    private void scheduleRestart(long delayMs, boolean stopScanningFirst) {
        if (stopScanningFirst || !bluetoothScanner.isScanning()) {
            String tag = StringDecoder.decode("q63Hf");
            if (discoveryRequest == null) {
                logDebug(tag, StringDecoder.decode("q63HI"));
                return;
            }
            long now = System.currentTimeMillis();
            // Wall-clock and monotonic start times are captured for the log line inside the task.
            long start = System.nanoTime();
            logDebug(tag, StringDecoder.decode("q63HZ") + delayMs + StringDecoder.decode("q63HN"));
            final long capturedScheduledTime = now;
            final long captureNanoTime = start;

            ScheduledTask.schedule(StringDecoder.decode("q63Hh"), delayMs, null, (ScheduledTask t, Object state) -> {
                long elapsed = System.currentTimeMillis() - capturedScheduledTime;
                long elapsedNanos = System.nanoTime() - captureNanoTime;
                logDebug(StringDecoder.decode("q63HV"), StringDecoder.decode("q63HJ") + elapsed + StringDecoder.decode("q63Ha") + (delayMs - elapsed) + StringDecoder.decode("q63Ho") + elapsedNanos);
                restartScanSession();
            });
        }
    }

    // Watchdog timer
    private void armWatchdog() {
        // Called at start, on restart and on scanner results. Each call schedules a restart check
        // after the watchdog timeout, unless the scanner is scanning.
        long base = scanRestartWatchdogMs;
        scheduleRestartAfter(base);
    }
    private void scheduleWatchdog() {
        // Uses a fixed 30-second delay, independent of the request's watchdog timeout.
        ScheduledTask.schedule(StringDecoder.decode("q63H4"), 30L * 1000L, null, (t, s) -> onRestartWatchdog(t, s));
    }
    private void cancelWatchdog() {
        ScheduledTask.cancel(StringDecoder.decode("q63H3"));
    }

    private void cancelUpdateTimer() {
        ScheduledTask.cancel(StringDecoder.decode("q63Ht"));
    }

    private void cancelRestartTimer() {
        ScheduledTask.cancel(StringDecoder.decode("q63dM"));
    }

    private void cancelStartTimer() {
        ScheduledTask.cancel(StringDecoder.decode("q63dq"));
    }

    // Bluetooth state
    private boolean isBluetoothUnavailable() {
        // Adapter power is not part of this check, only app state and permission.
        boolean backgrounded = AppStateMonitor.currentState() == AppState.BACKGROUND;
        boolean deniedPermission = !Framework.isBluetoothPermissionGranted();
        return backgrounded || deniedPermission;
    }

    // Delegate calls posted through Dispatcher2, each guarded against exceptions
    private static void safeNotifyDeviceEntered(DiscoveryRequest.IntentRegionDelegate handler, Device device) {
        try { handler.onComplete(device); } catch (Exception ex) { logError(StringDecoder.decode("q63HE"), ex);
        }
    }
    private static void safeNotifyDeviceExited(DiscoveryRequest.IntentRegionDelegate handler, Device device) {
        try { handler.onComplete(device); } catch (Exception ex) { logError(StringDecoder.decode("q63Hz"), ex);
        }
    }
    private static void safeNotifyDiscoveryStarted(DiscoveryRequest.ScanDelegate handler) {
        try { handler.discoveryStarted(); } catch (Exception ex) { logError(StringDecoder.decode("q63H0"), ex);
        }
    }
    private static void safeNotifyDiscoveryEnded(DiscoveryRequest.ScanDelegate handler) {
        try { handler.discoveryEnded(); } catch (Exception ex) { logError(StringDecoder.decode("q63Hg"), ex);
        }
    }
    private static void safeNotifyDiscoveryError(DiscoveryRequest.ScanDelegate handler, boolean isCancelError, ApiResult error) {
        try { handler.discoveryError(isCancelError, error); } catch (Exception ex) { logError(StringDecoder.decode("q63HH"), ex);
        }
    }
    private static void safeNotifyNearbyChanged(DiscoveryRequest.ScanDelegate handler, ArrayList<Device> devices) {
        try { handler.nearbyDevicesChanged(devices); } catch (Exception ex) { logError(StringDecoder.decode("q63HF"), ex);
        }
    }

    // Restart helpers
    private long getElapsedSinceUpdateMs() {
        return System.currentTimeMillis() - lastUpdateTimeMs;
    }

    /**
     * The part of the watchdog period left since the last restart, or the full period when no
     * restart has happened yet.
     */
    private long getRemainingWatchdogMs() {
        long base = scanRestartWatchdogMs;
        long waitTime = lastRestartTimeMs == 0 ? 0 : System.currentTimeMillis() - lastRestartTimeMs;
        return base - waitTime;
    }

    /**
     * Starts a repeating task at the update interval. Resetting lastUpdateTimeMs to 0 lets the
     * first tick pass the interval gate.
     */
    private void startUpdateTimer() {
        cancelWatchdog();
        lastUpdateTimeMs = 0;
        long intervalMs = discoveryUpdateIntervalMs;

        new ScheduledTask(StringDecoder.decode("q63do"), intervalMs, true, null, (timer, state) -> onUpdateTimer(timer, state)).start();
    }

    private void scheduleStopTimer() {
        // Converts seconds to milliseconds: 60 gives 60000 and 0 gives a delay of 0 ms.
        long stopTimeMs = discoveryTimeoutSeconds * 1000L;
        ScheduledTask.schedule(StringDecoder.decode("q63dV"), stopTimeMs, null, (timer, state) -> onStopTimerFired(timer, state));
    }

    // Logging helpers
    private static void logError(String tag, Exception ex) {
    }
    private static void logDebug(String tag, String message, Object...args) {}
    /**
     * Every message is tagged with this run's appId.
     */
    private void logMessage(String tag, String message, Object... args) {
        Framework.log(BleDiscoveryManager.class, tag, appId, message, args);
    }

    // =========================================================================
    // Inner classes — scan filter implementations
    // =========================================================================

    /**
     * Discovers peripherals whose RSSI is above the configured level; others are ignored once.
     */
    private static class RssiFilter implements PeripheralFilter {
        private final int rssiFilterLevel;

        RssiFilter(DiscoveryRequest config) {
            this.rssiFilterLevel = config.getRssiFilterLevel();
        }

        @Override
        public FilterDecision accept(Peripheral peripheral) {
            // The comparison is strict, so a peripheral at exactly the level, for example -90
            // against -90, is ignored once rather than discovered.
            if (peripheral.getRssi() > rssiFilterLevel) {
                return FilterDecision.Discover;
            }
            return FilterDecision.IgnoreOnce;
        }
    }

    /**
     * An inner class, so it can read the run's flags and caches. Invalid advertisements are
     * ignored forever and beacons are discovered. When unclaimed modules are included, forced ones
     * are discovered. With filterByPermission, the owner check and, for the legacy format, the
     * system-authorization check must pass.
     */
    private class PermissionFilter implements PeripheralFilter {
        @Override
        public FilterDecision accept(Peripheral peripheral) {
            if (peripheral instanceof BeaconAdvertisement) {
                BeaconAdvertisement beacon = (BeaconAdvertisement) peripheral;
                if (!beacon.isValidAdvertisement()) {
                    return FilterDecision.IgnoreForever;
                }
                if (beacon.isBeacon()) {
                    return FilterDecision.Discover;
                }
                // Runs after the validity and beacon checks, so only valid non-beacon
                // advertisements are logged.
                logBeacon2(beacon);

                if (includeUnclaimedModules) {
                    if (beacon.isForced()) {
                        return FilterDecision.Discover;
                    }
                }

                // Computed even when permission filtering is off, which fills the permission
                // caches.
                boolean hasOwnerPermissions = isOwnerPermitted(beacon);

                if (filterByPermission) {
                    if (!hasOwnerPermissions) {
                        logMessage(StringDecoder.decode("q633k"), StringDecoder.decode("q6330") + peripheral.getAddress() + StringDecoder.decode("q633z") + peripheral.getName());
                        return FilterDecision.IgnoreForever;
                    }
                    if (!beacon.isPairingOnly()) {
                        // The owner code replaces the beacon's system code in place, so later
                        // lookups by system code for this beacon use the owner's code.
                        Long ownerCode = lookupOwnerSystemCode(beacon.getSystemCode());
                        if (ownerCode != null) {
                            beacon.setSystemCode(ownerCode);
                        }
                    }
                    // Extended-format beacons skip the system-authorization check.
                    if (!beacon.usesExtendedFormat()) {
                        boolean hasSystemPermissions = isSystemAuthorized(beacon.getSerialNumber());
                        if (!hasSystemPermissions) {
                            logMessage(StringDecoder.decode("q633k"), StringDecoder.decode("q633O") + peripheral.getAddress() + StringDecoder.decode("q633z") + peripheral.getName());
                            return FilterDecision.IgnoreForever;
                        }
                    }
                }
                return FilterDecision.Discover;
            }
            // Peripherals that are not an BeaconAdvertisement are never discovered.
            return FilterDecision.IgnoreForever;
        }
    }

}
