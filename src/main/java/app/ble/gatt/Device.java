package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

import org.json.JSONObject;

/**
 * A door lock the phone may open: what the stored credentials say about it (name, serial number,
 * access category) and, once discovery has seen it, its radio state (address, signal, distance,
 * when last seen). Parcelled as JSON.
 */
public final class Device implements Parcelable {
    private String deviceName;
    private String deviceDescription;
    private String serialNumber;
    private Long systemCode;
    private String accessCategory;
    private String macAddress;
    private boolean privacyDeadboltSet;
    private Integer rssi;
    private Integer averageRssi;
    private double distance = -1;
    private long lastSeenMs;
    private boolean variant51;
    private boolean variant52;
    private boolean didEnterIntentRegion;
    private boolean didExitIntentRegion;

    static final JsonParcelSerializer<Device> codec = new JsonParcelSerializer<Device>() {
        @Override
        JSONObject toJson(Device device) {
            return device.toJson();
        }

        @Override
        Device fromJson(JSONObject json) {
            return Device.fromJsonObject(json);
        }
    };

    public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
        @Override
        public Device createFromParcel(Parcel parcel) {
            return codec.fromParcel(parcel);
        }

        @Override
        public Device[] newArray(int size) {
            return new Device[size];
        }
    };

    Device() {
    }

    /** A copy of another device's state. */
    Device(Device other) {
        copyFrom(other);
    }

    /** The door a stored credential names. */
    Device(CredentialRecord credential) {
        deviceName = credential.getDeviceName();
        deviceDescription = credential.getDeviceNameDescription();
        serialNumber = credential.getSerialNumber() == null ? null : String.valueOf(credential.getSerialNumber());
        systemCode = credential.getSystemCode();
        accessCategory = credential.getAccessCategoryName();
        variant51 = credential.isVariant51();
        variant52 = credential.isVariant52();
    }

    void copyFrom(Device other) {
        deviceName = other.deviceName;
        deviceDescription = other.deviceDescription;
        serialNumber = other.serialNumber;
        systemCode = other.systemCode;
        accessCategory = other.accessCategory;
        macAddress = other.macAddress;
        privacyDeadboltSet = other.privacyDeadboltSet;
        rssi = other.rssi;
        averageRssi = other.averageRssi;
        distance = other.distance;
        lastSeenMs = other.lastSeenMs;
        variant51 = other.variant51;
        variant52 = other.variant52;
        didEnterIntentRegion = other.didEnterIntentRegion;
        didExitIntentRegion = other.didExitIntentRegion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceDescription() {
        return deviceDescription;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public Long getSystemCode() {
        return systemCode;
    }

    public String getAccessCategory() {
        return accessCategory;
    }

    public boolean isPrivacyDeadboltSet() {
        return privacyDeadboltSet;
    }

    /** Average signal strength in dBm, or null before the device has been seen. */
    public Integer getAverageRssiValue() {
        return averageRssi;
    }

    public Integer getRssi() {
        return rssi;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public double getDistance() {
        return distance;
    }

    public long getLastSeenMs() {
        return lastSeenMs;
    }

    public boolean getDidEnterIntentRegion() {
        return didEnterIntentRegion;
    }

    public boolean getDidExitIntentRegion() {
        return didExitIntentRegion;
    }

    void markSeen(long timeMs) {
        lastSeenMs = timeMs;
    }

    void setVariant51(boolean variant51) {
        this.variant51 = variant51;
    }

    void setVariant52(boolean variant52) {
        this.variant52 = variant52;
    }

    /** Orders devices by signal, strongest first; with byName, by name first. */
    static Comparator<Device> createComparator(final boolean byName) {
        return new Comparator<Device>() {
            @Override
            public int compare(Device a, Device b) {
                if (byName) {
                    int names = String.valueOf(a.deviceName).compareTo(String.valueOf(b.deviceName));
                    if (names != 0) return names;
                }
                int ra = a.averageRssi != null ? a.averageRssi : Integer.MIN_VALUE;
                int rb = b.averageRssi != null ? b.averageRssi : Integer.MIN_VALUE;
                return Integer.compare(rb, ra);
            }
        };
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "deviceName", deviceName);
        JsonUtils.putValue(json, "deviceDescription", deviceDescription);
        JsonUtils.putValue(json, "serialNumber", serialNumber);
        JsonUtils.putValue(json, "systemCode", systemCode);
        JsonUtils.putValue(json, "accessCategory", accessCategory);
        JsonUtils.putValue(json, "macAddress", macAddress);
        JsonUtils.putValue(json, "privacyDeadboltSet", privacyDeadboltSet);
        JsonUtils.putValue(json, "rssi", rssi);
        JsonUtils.putValue(json, "averageRssi", averageRssi);
        JsonUtils.putValue(json, "distance", distance);
        JsonUtils.putValue(json, "lastSeenMs", lastSeenMs);
        JsonUtils.putValue(json, "variant51", variant51);
        JsonUtils.putValue(json, "variant52", variant52);
        return json;
    }

    private static Device fromJsonObject(JSONObject json) {
        Device device = new Device();
        device.deviceName = JsonUtils.optStringValue(json, "deviceName");
        device.deviceDescription = JsonUtils.optStringValue(json, "deviceDescription");
        device.serialNumber = json.has("serialNumber") ? json.optString("serialNumber") : null;
        device.systemCode = JsonUtils.optLongBoxed(json, "systemCode", null);
        device.accessCategory = JsonUtils.optStringValue(json, "accessCategory");
        device.macAddress = JsonUtils.optStringValue(json, "macAddress");
        device.privacyDeadboltSet = JsonUtils.optBoolean(json, "privacyDeadboltSet", false);
        device.rssi = JsonUtils.optIntegerBoxed(json, "rssi", (Integer) null);
        device.averageRssi = JsonUtils.optIntegerBoxed(json, "averageRssi", (Integer) null);
        device.distance = json.optDouble("distance", -1);
        device.lastSeenMs = json.optLong("lastSeenMs", 0L);
        device.variant51 = JsonUtils.optBoolean(json, "variant51", false);
        device.variant52 = JsonUtils.optBoolean(json, "variant52", false);
        return device;
    }

    /** The device stored under key, or null when there is none. */
    static Device fromJson(JSONObject json, String key) {
        JSONObject object = JsonUtils.optJsonObject(json, key);
        return object != null ? fromJsonObject(object) : null;
    }

    static Device optDevice(JSONObject json, String key) {
        return fromJson(json, key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        codec.writeToParcel(this, dest, flags);
    }

    @Override
    public String toString() {
        return "Device{name=" + deviceName + ", serial=" + serialNumber + ", category=" + accessCategory + "}";
    }
}
