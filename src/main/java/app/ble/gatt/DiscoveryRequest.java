/*
 * Holds the tuning values and callbacks for one discovery scan, plus static helpers that read and
 * write the program-wide copies of those values in the TrDatabase shared instance. A request is
 * built through create(), whose constructor starts from the field initializers and overwrites them
 * from the shared store when one exists. Changes made through the setGlobal methods therefore
 * reach only requests created afterwards. Per-request setters adjust a single scan without
 * touching the store, and package-private callback and timestamp fields are left for other code in
 * the package to fill.
 */
package app.ble.gatt;

import android.bluetooth.le.ScanSettings;

import java.util.ArrayList;

public final class DiscoveryRequest {
	
	/**
	 * These defaults serve both as field initializers and as the fallbacks the static getters
	 * return when there is no shared TrDatabase instance.
	 */
	public static final float DEFAULT_INTENT_TO_OPEN_TIME = 1.0f;
	public static final float DEFAULT_INTENT_TO_OPEN_RSSI = -60.0f;
	public static final float DEFAULT_RSSI_AVG_PARAM = 0.75f;
	public static final float DEFAULT_OUT_OF_RANGE_TIMEOUT = 10.0f;
	public static final float DEFAULT_UPDATE_FREQUENCY = 1.0f;
	public static final boolean DEFAULT_INCLUDE_UNCLAIMED_MODULES = false;
	public static final int DEFAULT_RSSI_FILTER_LEVEL = -120;
	public static final int DEFAULT_RSSI_OUT_OF_RANGE_FILTER_LEVEL = -130;
	public static final float DEFAULT_SCAN_RESTART_WATCHDOG_TIMEOUT = 6.0f;
	public static final boolean DEFAULT_SCAN_FOR_BROKER_UUID = false; 
	public static final boolean DEFAULT_FILTER_BY_PERMISSION = true;
	public static final BeaconLoggingMode DEFAULT_BEACON_LOGGING_MODE = BeaconLoggingMode.Off;
	/**
	 * Boxed so that null, the default, is a third state distinct from true and false.
	 */
	public static final Boolean DEFAULT_INCLUDE_OWNER_PERMISSIONS = null;

	/**
	 * Receives the nearby-device list and the start, end and error events of a scan; it is set
	 * through setDelegate, and discoveryError passes a permanent flag together with an ApiResult.
	 */
	public interface ScanDelegate {
		public void nearbyDevicesChanged(ArrayList<Device> nearby);
		public void discoveryStarted();
		public void discoveryEnded();
        public void discoveryError(boolean permanent, ApiResult result);
	}
	
	/**
	 * Start and stop hooks are held in the package-private startCallback and stopCallback fields,
	 * which have no setters here, so only code in this package assigns them.
	 */
	interface StartCallback {
        public void onStart();
	}
	
	interface StopCallback {
        public void onStop();
	}
	
	/**
	 * One interface serves both the entered and the exited callback, each kept in its own field.
	 */
	public interface IntentRegionDelegate {
		public void onComplete(Device device);
	}

	private ScanDelegate delegate;
	private IntentRegionDelegate deviceEnteredIntentRegionDelegate;
	private IntentRegionDelegate deviceExitedIntentRegionDelegate;
	/**
	 * The initializers give the DEFAULT_ values, and they remain in force only when
	 * TrDatabase.sharedInstance() returns null at construction.
	 */
	private int rssiFilterLevel = DEFAULT_RSSI_FILTER_LEVEL;
	private int rssiOutOfRangeFilterLevel = DEFAULT_RSSI_OUT_OF_RANGE_FILTER_LEVEL;
	private float rssiAverageParam = DEFAULT_RSSI_AVG_PARAM;
	private boolean filterByPermission = DEFAULT_FILTER_BY_PERMISSION;
	private float outOfRangeTimeout = DEFAULT_OUT_OF_RANGE_TIMEOUT;
	private float discoveryUpdateFrequency = DEFAULT_UPDATE_FREQUENCY;
	private float  scanRestartWatchdogTimeout = DEFAULT_SCAN_RESTART_WATCHDOG_TIMEOUT;
	private float intentToOpenRssi = DEFAULT_INTENT_TO_OPEN_RSSI;
	private float intentToOpenTime = DEFAULT_INTENT_TO_OPEN_TIME;
	private boolean includeUnclaimedModules = DEFAULT_INCLUDE_UNCLAIMED_MODULES;
	/**
	 * Stays null until setScanSettings is called, so getScanSettings can return null.
	 */
	private ScanSettings scanSettings = null;
	StartCallback startCallback;
	StopCallback stopCallback;
    /**
     * Package-private and never assigned in this class; getDiscoveryDuration subtracts the begin
     * time from the end time.
     */
    long discoveryBeginTime;
    long discoveryEndTime;
	/**
	 * Starts at zero and has no accessor in this class.
	 */
	long scanStartTime = 0;
	private Boolean includeOwnerPermissions = DEFAULT_INCLUDE_OWNER_PERMISSIONS;
	private BeaconLoggingMode beaconLoggingMode = DEFAULT_BEACON_LOGGING_MODE;	
	
	/**
	 * The deprecated delegate interfaces and fields below are stored and returned by their
	 * accessors, but nothing in this class calls them.
	 */
	@Deprecated
	public static interface DeviceConnectDelegate {
		@Deprecated
		public boolean shouldConnectDevice(DiscoveryRequest discoverySession, Device device);
	}
	
	@Deprecated
	public static interface DeviceAuthenticationDelegate {
		@Deprecated
		public boolean shouldAuthenticateDevice(DiscoveryRequest discoverySession, Device device);
	}
	
	@Deprecated
	private DeviceAuthenticationDelegate deviceShouldAuthenticateDelegate;
	@Deprecated
	private DeviceConnectDelegate deviceShouldConnectDelegate;
	@Deprecated
	private String pinCodeForAuthentication = null;

	
	/**
	 * Empty marker interfaces; getScanFilter and getRegionFilter both return null, so their
	 * callers must accept null.
	 */
	interface RegionFilter {
		
	}

	
	interface ScanFilter2 {
		
	}
	
	
	/**
	 * Always returns null.
	 */
	ScanFilter2 getScanFilter() {
		return null;
	}
	
	
	RegionFilter getRegionFilter() {
		return null;
	}

	public BeaconLoggingMode beaconLoggingMode() {
		return beaconLoggingMode;
	}

	public ScanDelegate getDelegate() {
		return delegate;
	}


	public IntentRegionDelegate getDeviceEnteredIntentRegionDelegate() {
		return deviceEnteredIntentRegionDelegate;
	}


	public IntentRegionDelegate getDeviceExitedIntentRegionDelegate() {
		return deviceExitedIntentRegionDelegate;
	}


	@Deprecated
	public DeviceAuthenticationDelegate getDeviceShouldAuthenticateDelegate() {
		return deviceShouldAuthenticateDelegate;
	}
	
	
	@Deprecated
	public DeviceConnectDelegate getDeviceShouldConnectDelegate() {
		return deviceShouldConnectDelegate;
	}
	

	public long getDiscoveryBeginTime() {
		return discoveryBeginTime;
	}


	/**
	 * Plain subtraction: a begin time of 1000 and an end time of 4500 give 3500. While the end
	 * time is still 0, the result is the negative of the begin time.
	 */
	public long getDiscoveryDuration() {
		return discoveryEndTime - discoveryBeginTime;
	}


	public long getDiscoveryEndTime() {
		return discoveryEndTime;
	}


	public float getDiscoveryUpdateFrequency() {
		return discoveryUpdateFrequency;
	}


	public boolean getFilterByPermission() {
		return filterByPermission;
	}


	public Boolean getIncludeOwnerPermissions() {
		return includeOwnerPermissions;
	}


	public boolean getIncludeUnclaimedModules() {
		return includeUnclaimedModules;
	}


	public float getIntentToOpenRssi() {
		return intentToOpenRssi;
	}


	public float getIntentToOpenTime() {
		return intentToOpenTime;
	}


	public float getOutOfRangeTimeout() {
		return outOfRangeTimeout;
	}


	@Deprecated
	public String getPinCodeForAuthentication() {
		return pinCodeForAuthentication;
	}

	public float getRssiAverageParam() {
		return rssiAverageParam;
	}


	public int getRssiFilterLevel() {
		return rssiFilterLevel;
	}


	public int getRssiOutOfRangeFilterLevel() {
		return rssiOutOfRangeFilterLevel;
	}


	public float getScanRestartWatchdogTimeout() {
		return scanRestartWatchdogTimeout;
	}


	public ScanSettings getScanSettings() {
		return scanSettings;
	}

	
	public void setBeaconLoggingMode(BeaconLoggingMode beaconLoggingMode) {
		this.beaconLoggingMode = beaconLoggingMode;
	}


	public void setDelegate(ScanDelegate delegate) {
		this.delegate = delegate;
	}


	public void setDeviceEnteredIntentRegionDelegate(IntentRegionDelegate deviceEnteredIntentRegionDelegate) {
		this.deviceEnteredIntentRegionDelegate = deviceEnteredIntentRegionDelegate;
	}


	public void setDeviceExitedIntentRegionDelegate(IntentRegionDelegate deviceExitedIntentRegionDelegate) {
		this.deviceExitedIntentRegionDelegate = deviceExitedIntentRegionDelegate;
	}
	
	@Deprecated
	public void setDeviceShouldAuthenticateDelegate(DeviceAuthenticationDelegate deviceShouldAuthenticateDelegate) {
		this.deviceShouldAuthenticateDelegate = deviceShouldAuthenticateDelegate;
	}

	@Deprecated
	public void setDeviceShouldConnectDelegate(DeviceConnectDelegate deviceShouldConnectDelegate) {
		this.deviceShouldConnectDelegate = deviceShouldConnectDelegate;
	}
	
	/**
	 * Like the other per-request setters, this does no range check, so any float, including zero
	 * or a negative value, is stored as given.
	 */
	public void setDiscoveryUpdateFrequency(float discoveryUpdateFrequency) {
		this.discoveryUpdateFrequency = discoveryUpdateFrequency;
	}
	

	public void setFilterByPermission(boolean filterByPermission) {
		this.filterByPermission = filterByPermission;
	}
	
	
	public void setIncludeOwnerPermissions(Boolean includeOwnerPermissions) {
		this.includeOwnerPermissions = includeOwnerPermissions;
	}

	
	public void setIncludeUnclaimedModules(boolean includeUnclaimedModules) {
		this.includeUnclaimedModules = includeUnclaimedModules;
	}
	
	
	public void setIntentToOpenRssi(float intentToOpenRssi) {
		this.intentToOpenRssi = intentToOpenRssi;
	}
	
	
	public void setIntentToOpenTime(float intentToOpenTime) {
		this.intentToOpenTime = intentToOpenTime;
	}

	
	public void setOutOfRangeTimeout(float outOfRangeTimeout) {
		this.outOfRangeTimeout = outOfRangeTimeout;
	}

	
	@Deprecated
	public void setPinCodeForAuthentication(String pinCodeForAuthentication) {
		this.pinCodeForAuthentication = pinCodeForAuthentication;
	}


	public void setRssiAverageParam(float rssiAverageParam) {
		this.rssiAverageParam = rssiAverageParam;
	}


	public void setRssiFilterLevel(int rssiFilterLevel) {
		this.rssiFilterLevel = rssiFilterLevel;
	}


	public void setRssiOutOfRangeFilterLevel(int rssiOutOfRangeFilterLevel) {
		this.rssiOutOfRangeFilterLevel = rssiOutOfRangeFilterLevel;
	}


	public void setScanRestartWatchdogTimeout(float scanRestartWatchdogTimeout) {
		this.scanRestartWatchdogTimeout = scanRestartWatchdogTimeout;
	}


	public void setScanSettings(ScanSettings scanSettings) {
		this.scanSettings = scanSettings;
	}
	
	

	/**
	 * The only way to build a request, since the constructor is private; each call returns a new,
	 * independent instance.
	 */
	public static DiscoveryRequest create() {
		return new DiscoveryRequest();
	}
	
	
	private DiscoveryRequest() {
		// With no shared store, every field keeps its initializer and so its DEFAULT_ value.
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			rssiFilterLevel = db.getGlobalRssiOutOfRangeFilterLevelValue();
			rssiOutOfRangeFilterLevel = db.getGlobalRssiOutOfRangeFilterLevelDefault();
			rssiAverageParam = db.getGlobalRssiAverageParamValue();
			outOfRangeTimeout = db.getGlobalScanRestartWatchdogTimeout();			
			
			discoveryUpdateFrequency = db.getGlobalDiscoveryUpdateFrequency();
			scanRestartWatchdogTimeout = db.getGlobalRssiFilterLevelValue();
			
			// The intent-to-open, permission, logging and owner-permission settings are copied
			// straight from the store's global values.
			intentToOpenRssi = db.getGlobalIntentToOpenRssi();
			intentToOpenTime = db.getGlobalIntentToOpenTimeValue();
			filterByPermission = db.isGlobalFilterByPermission();
			beaconLoggingMode = db.getBeaconLoggingMode();
			includeOwnerPermissions = db.getGlobalIncludeOwnerPermissions();
		}
	}

	
	/**
	 * Every getGlobal method follows one pattern: return the store's value when
	 * TrDatabase.sharedInstance() is non-null, otherwise the matching DEFAULT_ constant. Nothing
	 * is cached, so each call asks the store again.
	 */
	public static BeaconLoggingMode getGlobalBeaconLoggingMode(){
		TrDatabase db = TrDatabase.sharedInstance();
		
		if (db != null) {
			return db.getBeaconLoggingMode();
		} else {
			return DEFAULT_BEACON_LOGGING_MODE;
		}
	}

	
	public static int getGlobalRssiFilterLevel() {
		TrDatabase db = TrDatabase.sharedInstance();
		
		if (db != null) {
			return db.getGlobalRssiOutOfRangeFilterLevelValue();
		} else {
			return DEFAULT_RSSI_FILTER_LEVEL;
		}
	}
	
	
	public static int getGlobalRssiOutOfRangeFilterLevel() {
		if (TrDatabase.sharedInstance() != null) {
			return TrDatabase.sharedInstance().getGlobalRssiOutOfRangeFilterLevelDefault();
		} else {
			return DEFAULT_RSSI_OUT_OF_RANGE_FILTER_LEVEL;
		}
	}
	
	
	public static float getGlobalRssiAverageParam() {
		TrDatabase db = TrDatabase.sharedInstance();
		
		if (db != null) {
			return db.getGlobalRssiAverageParamValue();
		} else {
			return DEFAULT_RSSI_AVG_PARAM;
		}
	}
	
	
	public static float getGlobalOutOfRangeTimeout() {
		TrDatabase db = TrDatabase.sharedInstance();
		
		if (db != null) {
			return db.getGlobalScanRestartWatchdogTimeout();
		} else {
			return DEFAULT_OUT_OF_RANGE_TIMEOUT;
		}
	}
	

	public static float getGlobalDiscoveryUpdateFrequency() {
		TrDatabase db = TrDatabase.sharedInstance();
		
		if (db != null) {
			return db.getGlobalDiscoveryUpdateFrequency();
		} else {
			return DEFAULT_UPDATE_FREQUENCY;
		}
	}
	
	
	public static float getGlobalScanRestartWatchdogTimeout() {
		TrDatabase db = TrDatabase.sharedInstance();
		
		if (db != null) {
			return db.getGlobalRssiFilterLevelValue();
		} else {
			return DEFAULT_SCAN_RESTART_WATCHDOG_TIMEOUT;
		}
	}
	
	
	public static float getGlobalIntentToOpenRssi() {
		TrDatabase db = TrDatabase.sharedInstance();

		if (db != null) {
			return db.getGlobalIntentToOpenRssi();
		} else {
			return DEFAULT_INTENT_TO_OPEN_RSSI;
		}
	}
	
	
	public static float getGlobalIntentToOpenTime() {
		TrDatabase db = TrDatabase.sharedInstance();
		
		if (db != null) {
			return db.getGlobalIntentToOpenTimeValue();
		} else {
			return DEFAULT_INTENT_TO_OPEN_TIME;
		}
	}
	
	/**
	 * May return null, either from the store or from the null default.
	 */
	public static Boolean getGlobalIncludeOwnerPermissions() {
		TrDatabase db = TrDatabase.sharedInstance();
		
		if (db != null) {
			return db.getGlobalIncludeOwnerPermissions();
		} else {
			return DEFAULT_INCLUDE_OWNER_PERMISSIONS;
		}
	}
	
	
	public static boolean getGlobalFilterByPermission() {
		TrDatabase db = TrDatabase.sharedInstance();
		
		if (db != null) {
			return db.isGlobalFilterByPermission();
		} else {
			return DEFAULT_FILTER_BY_PERMISSION;
		}
	}
	
	
	/**
	 * Every setGlobal method writes only when the store exists; without one the value is dropped
	 * silently. Requests already created keep the values they copied at construction.
	 */
	public static void setGlobalBeaconLoggingMode(BeaconLoggingMode mode){
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			db.setBeaconLoggingMode(mode);
		}
	}
	
	
	public static void setGlobalRssiFilterLevel(int rssiFilterLevel) {
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			db.setGlobalRssiFilterLevel(rssiFilterLevel);
		}
	}
	
	
	public static void setGlobalRssiOutOfRangeFilterLevel(int rssiOutOfRangeFilterLevel) {
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			db.setGlobalRssiOutOfRangeFilterLevel(rssiOutOfRangeFilterLevel);
		}
	}
	
	
	public static void setGlobalRssiAverageParam(float rssiAverageParam) {
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			db.setGlobalRssiAverageParam(rssiAverageParam);
		}
	}
	
	
	public static void setGlobalOutOfRangeTimeout(float outOfRangeTimeout) {
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			// The cast drops the fractional part, so 10.9 is stored as 10, and any value strictly
			// between -1 and 1 becomes 0.
			db.setGlobalOutOfRangeTimeout((long) outOfRangeTimeout);
		}
	}
	

	public static void setGlobalDiscoveryUpdateFrequency(float discoveryUpdateFrequency) {
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			db.setGlobalDiscoveryUpdateFrequency(discoveryUpdateFrequency);
		}
	}
	
	
	public static void setGlobalScanRestartWatchdogTimeout(float scanRestartWatchdogTimeout) {
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			db.setGlobalScanRestartWatchdogTimeout(scanRestartWatchdogTimeout);
		}
	}
	
	
	public static void setGlobalIntentToOpenRssi(float intentToOpenRssi) {
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			db.setGlobalIntentToOpenRssi(intentToOpenRssi);
		}
	}
	
	
	public static void setGlobalIntentToOpenTime(float intentToOpenTime) {
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			db.setGlobalIntentToOpenTime(intentToOpenTime);
		}
	}
	
	
	/**
	 * null is passed to the store unchanged.
	 */
	public static void setGlobalIncludeOwnerPermissions(Boolean includeOwnerPermissions) {
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			db.setGlobalIncludeOwnerPermissions(includeOwnerPermissions);
		}
	}
	
	
	public static void setGlobalFilterByPermission(boolean filterByPermission) {
		TrDatabase db = TrDatabase.sharedInstance();
		if (db != null) {
			db.setGlobalFilterByPermission(filterByPermission);
		}
	}
}
