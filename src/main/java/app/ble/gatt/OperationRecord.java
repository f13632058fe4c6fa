/*
 * Holds one operation's tracking data (serials, codes, location, timestamps, error codes and
 * battery bytes) and moves it between JSON, an Android Parcel and a TelemetryReport. The static
 * codec never touches fields directly; it goes through package-level static read and write
 * accessors, one pair per field. A record comes from the no-arg constructor followed by
 * codec.fromJson, from a TelemetryReport, or from a Parcel via CREATOR. After construction the
 * public API can change only the location fields, the device system code and the remote
 * programming ID.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;

public class OperationRecord implements Parcelable {
	
	/**
	 * A null default: when the battery key is absent, fromJson hands null to optDecodedBytes as
	 * its fallback, so the field can stay null.
	 */
	private static final byte[] DEFAULT_BATTERY_STATUS = null;
	/**
	 * Used by both constructors and as the fallback code in fromJson; getDownloadType also falls
	 * back to Extra on its own.
	 */
	private static final DownloadType DEFAULT_TYPE = DownloadType.Extra;
	private static final String DEFAULT_GUID = null;
	
	static final JsonParcelSerializer<OperationRecord> codec = new JsonParcelSerializer<OperationRecord>() {

		@Override
		ArrayList<OperationRecord> fromJsonArray(JSONArray array) {
			final ArrayList<OperationRecord> result = new ArrayList<>();
			if (array == null) return result;

			// A single malformed element discards the whole list.
			try {
				// Elements are read in index order, so the list keeps the array's order.
				for (int i = 0; i < array.length(); ++i) {
					final JSONObject value = array.getJSONObject(i);
					if (value == null) continue;

					final OperationRecord item = codec.fromJson(value);
					result.add(item);
				}
				
				return result;
			} catch (Exception ex) {
				// For example, three elements where the third is a number: getJSONObject(2)
				// throws, and the two records already parsed are dropped.
				return new ArrayList<>();
			}
		}

		@Override
		JSONArray toJsonArray(ArrayList<OperationRecord> array) {
			final JSONArray result = new JSONArray();

			try {
				for (OperationRecord item : array) {					
					result.put(codec.toJson(item));
				}
				
				return result;
			} catch (Exception ex) {
				return new JSONArray();
			}
		}

		@Override
		JSONObject toJson(OperationRecord instance) {
			final JSONObject result = new JSONObject();

			final Long keySerial = readKeySerial(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63Y3"), keySerial);

			final Integer operationCode = readOperationCode(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YJ"), operationCode);

			final Long deviceSerial = readDeviceSerial(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63Ya"), deviceSerial);

			final Long keyTimestamp = readKeyTimestamp(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63Yo"), keyTimestamp);

			final Long deviceSystemCode = readDeviceSystemCode(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YV"), deviceSystemCode);

			final Double latitude = readLatitude(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63Yf"), latitude);

			final Double longitude = readLongitude(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YI"), longitude);

			final Double locationAccuracy = readLocationAccuracy(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YZ"), locationAccuracy);

			final Long locationTimestamp = readLocationTimestamp(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YN"), locationTimestamp);

			final Long remoteProgrammingId = readRemoteProgrammingId(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63Yh"), remoteProgrammingId);

			final String keyInfo = readKeyInfo(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YT"), keyInfo);

			final Long activityDate = readActivityDate(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63Yy"), activityDate);

			final byte[] batteryStatus = readDeviceBatteryStatus(instance);
			JsonUtils.putBytes(result, StringDecoder.decode("q63YQ"), batteryStatus);

			final DownloadType downloadType = readDownloadType(instance);
			// No key is written when the type is null; fromJson then falls back to the default
			// type's code for a missing key.
			if (downloadType != null) {
				final Integer code = downloadType.getCode();
				JsonUtils.putValue(result, StringDecoder.decode("q63Yr"), code);
			}

			final Integer checksum = readChecksum(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YW"), checksum);

			final Long keySystemCode = readKeySystemCode(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63Yw"), keySystemCode);

			final Long brokerReferenceTime = readBrokerReferenceTime(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YE"), brokerReferenceTime);

			final String guid = readRemoteProgrammingGuid(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63Yg"), guid);

			final String correlationId = readCorrelationId(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YF"), correlationId);

			final String logTag = readLogTag(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YH"), logTag);

			final Long frameworkErrorCode = readFrameworkErrorCode(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63Yd"), frameworkErrorCode);

			final Long keyboxErrorCode = readKeyboxErrorCode(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63YL"), keyboxErrorCode);

			final Long permissionId = readPermissionId(instance);
			JsonUtils.putValue(result, StringDecoder.decode("q63Yc"), permissionId);

			return result;
		}

		@Override
		OperationRecord fromJson(JSONObject object) {
			final OperationRecord result = new OperationRecord();

			final long keySerial = JsonUtils.optLong(object, StringDecoder.decode("q63Yb"), 0L);
			writeKeySerial(result, keySerial);

			// A missing operation code becomes -1 rather than 0, the same fallback the
			// TelemetryReport constructor uses.
			final int operationCode = JsonUtils.optIntSilent(object, StringDecoder.decode("q63YY"), -1);
			writeOperationCode(result, operationCode);

			final long deviceSerial = JsonUtils.optLong(object, StringDecoder.decode("q63YG"), 0L);
			writeDeviceSerial(result, deviceSerial);

			final long keyTimestamp = JsonUtils.optLong(object, StringDecoder.decode("q63Yl"), 0L);
			writeKeyTimestamp(result, keyTimestamp);

			final long deviceSystemCode = JsonUtils.optLong(object, StringDecoder.decode("q63Y2"), 0L);
			writeDeviceSystemCode(result, deviceSystemCode);

			final double latitude = JsonUtils.optDouble(object, StringDecoder.decode("q63Y5"), 0.0);
			writeLatitude(result, latitude);

			final double longitude = JsonUtils.optDouble(object, StringDecoder.decode("q63Ye"), 0.0);
			writeLongitude(result, longitude);

			final double locationAccuracy = JsonUtils.optDouble(object, StringDecoder.decode("q63YC"), 0.0);
			writeLocationAccuracy(result, locationAccuracy);

			final long locationTimestamp = JsonUtils.optLong(object, StringDecoder.decode("q63YS"), 0L);
			writeLocationTimestamp(result, locationTimestamp);

			final long programmingId = JsonUtils.optLong(object, StringDecoder.decode("q63Yx"), 0L);
			writeRemoteProgrammingId(result, programmingId);

			final String keyInfoKey = StringDecoder.decode("q63YA");
			// Decoded once and reused below as the fallback for key info, correlation ID and log
			// tag.
			final String defaultText = StringDecoder.decode("q63YP");
			final String keyInfo = JsonUtils.optString(object, keyInfoKey, defaultText);
			writeKeyInfo(result, keyInfo);

			final long activityDate = JsonUtils.optLong(object, StringDecoder.decode("q63Yp"), 0L);
			writeActivityDate(result, activityDate);

			// A missing key yields Extra's code, which fromCode then maps to a type; any code
			// found is passed through fromCode unchecked here.
			final int defaultTypeCode = defaultDownloadType().getCode();
			final int downloadTypeCode = JsonUtils.optIntSilent(object, StringDecoder.decode("q63Yi"), defaultTypeCode);
			final DownloadType downloadType = DownloadType.fromCode(downloadTypeCode);
			writeDownloadType(result, downloadType);

			final byte[] defaultDeviceBatteryStatus = defaultDeviceBatteryStatus();
			// The byte-specific helper takes the null default, so an absent key leaves
			// deviceBatteryStatus null.
			final byte[] batteryStatus = JsonUtils.optDecodedBytes(object, StringDecoder.decode("q63Y1"), defaultDeviceBatteryStatus);
			writeDeviceBatteryStatus(result, batteryStatus);

			// The checksum falls back to 0, unlike the operation code's -1 above.
			final int checksum = JsonUtils.optIntSilent(object, StringDecoder.decode("q63YX"), 0);
			writeChecksum(result, checksum);

			final long keySystemCode = JsonUtils.optLong(object, StringDecoder.decode("q63Yk"), 0L);
			writeKeySystemCode(result, keySystemCode);

			final long brokerReferenceTime = JsonUtils.optLong(object, StringDecoder.decode("q63Yz"), 0L);
			writeBrokerReferenceTime(result, brokerReferenceTime);

			final String defaultGuid = defaultGuid();
			// Only the GUID falls back to null; the other string fields fall back to the decoded
			// default text.
			final String guid = JsonUtils.optString(object, StringDecoder.decode("q63Y0"), defaultGuid);
			writeRemoteProgrammingGuid(result, guid);

			final String correlationId = JsonUtils.optString(object, StringDecoder.decode("q63YO"), defaultText);
			writeCorrelationId(result, correlationId);

			final String logTag = JsonUtils.optString(object, StringDecoder.decode("q63YR"), defaultText);
			writeLogTag(result, logTag);

			final long frameworkErrorCode = JsonUtils.optLong(object, StringDecoder.decode("q63Yn"), 0L);
			writeFrameworkErrorCode(result, frameworkErrorCode);

			final long keyboxErrorCode = JsonUtils.optLong(object, StringDecoder.decode("q63Y8"), 0L);
			writeKeyboxErrorCode(result, keyboxErrorCode);

			final long permissionId = JsonUtils.optLong(object, StringDecoder.decode("q63YB"), 0L);
			writePermissionId(result, permissionId);

			return result;
		}

	};

	/**
	 * Required by Android's Parcelable contract, and paired with writeToParcel, since both go
	 * through codec.
	 */
	public static final Parcelable.Creator<OperationRecord> CREATOR = new Parcelable.Creator<OperationRecord>() {

		@Override
		public OperationRecord createFromParcel(Parcel parcel) {
			return codec.fromParcel(parcel);
		}

		@Override
		public OperationRecord[] newArray(int length) {
			return new OperationRecord[length];
		}

	};
	
	/**
	 * Key serial number.
	 */
	private long keySerial;
	
	/**
	 * Operation code.
	 */
	private int operationCode;
	
	/**
	 * Device serial number.
	 */
	private long deviceSerial;
	
	/**
	 * Key timestamp.
	 */
	private long keyTimestamp;
	
	/**
	 * Device system code.
	 */
	private long deviceSystemCode;
	
	/**
	 * Latitude.
	 */
	private double latitude;
	
	/**
	 * Longitude.
	 */
	private double longitude;
	
	/**
	 * Location accuracy.
	 */
	private double locationAccuracy;
	
	/**
	 * The time of location.
	 */
	private long locationTimestamp;
	
	/**
	 * Remote programming ID.
	 */
	private long remoteProgrammingId;
	
	/**
	 * Key information.
	 */
	private String keyInfo;
	
	/**
	 * Activity date.
	 */
	private long activityDate;

	/**
	 * Device battery status
	 */
	private byte[] deviceBatteryStatus;
	
	/**
	 * Download type.
	 */
	private DownloadType downloadType;
	
	/**
	 * Checksum code.
	 */
	private int checksum;
	
	/**
	 * Key system code.
	 */
	private long keySystemCode;
	
	/**
	 * Broker reference time.
	 */
	private long brokerReferenceTime;
	
	/**
	 * Remote Programming GUID.
	 */
	private String remoteProgrammingGuid;
	
	/**
	 * Correlation ID.
	 */
	private String correlationId;
	
	/**
	 * Log tag.
	 */
	private String logTag;
	
	/**
	 * Framework error code.
	 */
	private long frameworkErrorCode;
	
	/**
	 * Keybox error code.
	 */
	private long keyboxErrorCode;
	
	/**
	 * Permission ID.
	 */
	private long permissionId;

	/**
	 * The static accessors below are what codec uses. They read and write fields as stored,
	 * without the null fallbacks that getCorrelationId and getDownloadType apply, which is why
	 * toJson checks the download type for null itself.
	 */
	static String defaultGuid() {
		return DEFAULT_GUID;
	}

	static double readLongitude(OperationRecord instance) {
		return instance.longitude;
	}

	static void writeChecksum(OperationRecord instance, int checksum) {
		instance.checksum = checksum;
	}

	static void writeLatitude(OperationRecord instance, double latitude) {
		instance.latitude = latitude;
	}

	static void writeLogTag(OperationRecord instance, String logTag) {
		instance.logTag = logTag;
	}

	static long readActivityDate(OperationRecord instance) {
		return instance.activityDate;
	}

	static void writePermissionId(OperationRecord instance, long permissionId) {
		instance.permissionId = permissionId;
	}

	static void writeRemoteProgrammingGuid(OperationRecord instance, String guid) {
		instance.remoteProgrammingGuid = guid;
	}

	static void writeDeviceBatteryStatus(OperationRecord instance, byte[] batteryStatus) {
		instance.deviceBatteryStatus = batteryStatus;
	}

	static void writeDeviceSerial(OperationRecord instance, long deviceSerial) {
		instance.deviceSerial = deviceSerial;
	}

	static double readLocationAccuracy(OperationRecord instance) {
		return instance.locationAccuracy;
	}

	static String readCorrelationId(OperationRecord instance) {
		return instance.correlationId;
	}

	static void writeLongitude(OperationRecord instance, double longitude) {
		instance.longitude = longitude;
	}

	static void writeActivityDate(OperationRecord instance, long activityDate) {
		instance.activityDate = activityDate;
	}

	static DownloadType readDownloadType(OperationRecord instance) {
		return instance.downloadType;
	}

	static int readChecksum(OperationRecord instance) {
		return instance.checksum;
	}

	static void writeFrameworkErrorCode(OperationRecord instance, long frameworkErrorCode) {
		instance.frameworkErrorCode = frameworkErrorCode;
	}

	/**
	 * Returns null, the fallback fromJson passes for missing battery bytes.
	 */
	static byte[] defaultDeviceBatteryStatus() {
		return DEFAULT_BATTERY_STATUS;
	}

	static int readOperationCode(OperationRecord instance) {
		return instance.operationCode;
	}

	static long readKeySerial(OperationRecord instance) {
		return instance.keySerial;
	}

	static long readDeviceSystemCode(OperationRecord instance) {
		return instance.deviceSystemCode;
	}

	static long readPermissionId(OperationRecord instance) {
		return instance.permissionId;
	}

	static DownloadType defaultDownloadType() {
		return DEFAULT_TYPE;
	}

	static String readKeyInfo(OperationRecord instance) {
		return instance.keyInfo;
	}

	static void writeKeyboxErrorCode(OperationRecord instance, long keyboxErrorCode) {
		instance.keyboxErrorCode = keyboxErrorCode;
	}

	static void writeCorrelationId(OperationRecord instance, String correlationId) {
		instance.correlationId = correlationId;
	}

	static long readKeyboxErrorCode(OperationRecord instance) {
		return instance.keyboxErrorCode;
	}

	static void writeDeviceSystemCode(OperationRecord instance, long deviceSystemCode) {
		instance.deviceSystemCode = deviceSystemCode;
	}

	static long readLocationTimestamp(OperationRecord instance) {
		return instance.locationTimestamp;
	}

	static void writeLocationAccuracy(OperationRecord instance, double locationAccuracy) {
		instance.locationAccuracy = locationAccuracy;
	}

	static long readKeyTimestamp(OperationRecord instance) {
		return instance.keyTimestamp;
	}

	static long readFrameworkErrorCode(OperationRecord instance) {
		return instance.frameworkErrorCode;
	}

	static String readRemoteProgrammingGuid(OperationRecord instance) {
		return instance.remoteProgrammingGuid;
	}

	static void writeRemoteProgrammingId(OperationRecord instance, long remoteProgrammingId) {
		instance.remoteProgrammingId = remoteProgrammingId;
	}

	static double readLatitude(OperationRecord instance) {
		return instance.latitude;
	}

	static void writeKeySystemCode(OperationRecord instance, long keySystemCode) {
		instance.keySystemCode = keySystemCode;
	}

	static long readBrokerReferenceTime(OperationRecord instance) {
		return instance.brokerReferenceTime;
	}

	static void writeOperationCode(OperationRecord instance, int operationCode) {
		instance.operationCode = operationCode;
	}

	static long readKeySystemCode(OperationRecord instance) {
		return instance.keySystemCode;
	}

	static long readRemoteProgrammingId(OperationRecord instance) {
		return instance.remoteProgrammingId;
	}

	static void writeKeyTimestamp(OperationRecord instance, long keyTimestamp) {
		instance.keyTimestamp = keyTimestamp;
	}

	static byte[] readDeviceBatteryStatus(OperationRecord instance) {
		return instance.deviceBatteryStatus;
	}

	static long readDeviceSerial(OperationRecord instance) {
		return instance.deviceSerial;
	}

	static void writeBrokerReferenceTime(OperationRecord instance, long brokerReferenceTime) {
		instance.brokerReferenceTime = brokerReferenceTime;
	}

	static void writeKeySerial(OperationRecord instance, long keySerial) {
		instance.keySerial = keySerial;
	}

	static void writeLocationTimestamp(OperationRecord instance, long locationTimestamp) {
		instance.locationTimestamp = locationTimestamp;
	}

	static void writeKeyInfo(OperationRecord instance, String keyInfo) {
		instance.keyInfo = keyInfo;
	}

	static void writeDownloadType(OperationRecord instance, DownloadType downloadType) {
		instance.downloadType = downloadType;
	}

	static String readLogTag(OperationRecord instance) {
		return instance.logTag;
	}

	/**
	 * Creates a record with default values; used when reading from JSON.
	 */
	protected OperationRecord() {
		// One decoded default fills key info, correlation ID and log tag. The numeric fields keep
		// Java's zero defaults, so operationCode starts at 0 here; fromJson then replaces it,
		// using -1 when its key is missing.
		final String defaultText = StringDecoder.decode("q63JM");
		this.keyInfo = defaultText;
		this.downloadType = DEFAULT_TYPE;
		this.remoteProgrammingGuid = DEFAULT_GUID;
		this.correlationId = defaultText;
		this.logTag = defaultText;
	}

	/**
	 * Copies each report value through the Defaults helpers, with the same fallbacks fromJson
	 * uses: 0 for numbers, -1 for the operation code and the default text for key info and log
	 * tag.
	 */
	OperationRecord(TelemetryReport report) {
		// The string defaults must be set before the copies below, because the download type line
		// reads this.downloadType's code as its fallback.
		final String defaultText = StringDecoder.decode("q63J6");
		this.keyInfo = defaultText;
		this.downloadType = DEFAULT_TYPE;
		this.remoteProgrammingGuid = DEFAULT_GUID;
		this.correlationId = defaultText;
		this.logTag = defaultText;

		this.keySerial = Defaults.longOrDefault(report.getKeySerial(), 0L);
		this.operationCode = Defaults.intOrDefault(report.getOperationCode(), -1);
		this.deviceSerial = Defaults.longOrDefault(report.getDeviceSerial(), 0L);
		this.keyTimestamp = Defaults.longOrDefault(report.getKeyTimestamp(), 0L);
		this.deviceSystemCode = Defaults.longOrDefault(report.getDeviceSystemCode(), 0L);
		// Boxed once so the three double fallbacks share one Double value.
		final Double zero = 0.0;
		this.latitude = Defaults.doubleOrDefault(report.getLatitude(), zero);
		this.longitude = Defaults.doubleOrDefault(report.getLongitude(), zero);
		this.locationAccuracy = Defaults.doubleOrDefault(report.getLocationAccuracy(), zero);
		this.locationTimestamp = Defaults.longOrDefault(report.getLocationTimestamp(), 0L);
		this.remoteProgrammingId = Defaults.longOrDefault(report.getRemoteProgrammingId(), 0L);
		this.keyInfo = Defaults.stringOrDefault(report.getKeyInfo(), defaultText);
		this.activityDate = Defaults.longOrDefault(report.getActivityDate(), 0L);
		// Battery bytes are stored as the report returns them, with no fallback and no copy made
		// in this constructor.
		this.deviceBatteryStatus = report.getDeviceBatteryStatus();
		// The fallback is the code of DEFAULT_TYPE, set above, so a report with no download type
		// ends up with fromCode applied to Extra's code.
		this.downloadType = DownloadType.fromCode(Defaults.intOrDefault(report.getDownloadType(), this.downloadType.getCode()));
		this.checksum = Defaults.intOrDefault(report.getChecksum(), 0);
		this.keySystemCode = Defaults.longOrDefault(report.getKeySystemCode(), 0L);
		this.brokerReferenceTime = Defaults.longOrDefault(report.getBrokerReferenceTime(), 0L);
		// The GUID and correlation ID are taken as returned, with no fallback, and they overwrite
		// the defaults set above.
		this.remoteProgrammingGuid = report.getRemoteProgrammingGuid();
		this.correlationId = report.getCorrelationId();
		this.logTag = Defaults.stringOrDefault(report.getLogTag(), defaultText);
		this.frameworkErrorCode = Defaults.longOrDefault(report.getFrameworkErrorCode(), 0L);
		this.keyboxErrorCode = Defaults.longOrDefault(report.getKeyboxErrorCode(), 0L);
		this.permissionId = Defaults.longOrDefault(report.getPermissionId(), 0L);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	public long getActivityDate() {
		return this.activityDate;
	}

	public long getBrokerReferenceTime() {
		return this.brokerReferenceTime;
	}

	public int getChecksum() {
		return this.checksum;
	}

	public String getCorrelationId() {
		// This is the only string getter that goes through stringOrEmpty; getKeyInfo, getLogTag
		// and getRemoteProgrammingGuid return the field as stored.
		return Defaults.stringOrEmpty(this.correlationId);
	}

	public byte[] getDeviceBatteryStatus() {
		return this.deviceBatteryStatus;
	}

	public long getDeviceSerial() {
		return this.deviceSerial;
	}

	public long getDeviceSystemCode() {
		return this.deviceSystemCode;
	}

	public DownloadType getDownloadType() {
		// Falls back to Extra if the field is null, while the static readDownloadType does not.
		return this.downloadType != null ? this.downloadType : DownloadType.Extra;
	}

	public long getFrameworkErrorCode() {
		return this.frameworkErrorCode;
	}

	public String getKeyInfo() {
		return keyInfo;
	}

	public long getKeySerial() {
		return keySerial;
	}

	public long getKeySystemCode() {
		return this.keySystemCode;
	}

	public long getKeyTimestamp() {
		return this.keyTimestamp;
	}

	public long getKeyboxErrorCode() {
		return this.keyboxErrorCode;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLocationAccuracy() {
		return this.locationAccuracy;
	}

	public long getLocationTimestamp() {
		return this.locationTimestamp;
	}

	public String getLogTag() {
		return this.logTag;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public int getOperationCode() {
		return this.operationCode;
	}

	public long getPermissionId() {
		return this.permissionId;
	}

	public String getRemoteProgrammingGuid() {
		return this.remoteProgrammingGuid;
	}

	public long getRemoteProgrammingId() {
		return this.remoteProgrammingId;
	}

	/**
	 * These are the only public setters: location, device system code and remote programming ID.
	 * Other fields change only at construction or through the package-level write accessors.
	 */
	public void setDeviceSystemCode(long deviceSystemCode) {
		this.deviceSystemCode = deviceSystemCode;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLocationAccuracy(double locationAccuracy) {
		this.locationAccuracy = locationAccuracy;
	}

	public void setLocationTimestamp(long locationTimestamp) {
		this.locationTimestamp = locationTimestamp;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRemoteProgrammingId(long remoteProgrammingId) {
		this.remoteProgrammingId = remoteProgrammingId;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Paired with CREATOR, which reads back through codec.fromParcel.
		codec.writeToParcel(this, parcel, flags);
	}

}
