package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import org.json.JSONObject;

import app.strings.StringDecoder;

/**
 * Version of one protocol component. componentIndex picks the ProtocolType used for names.
 */
public class ProtocolVersion implements Parcelable {
    private int componentIndex;
    private int major;
    private int minor;
    private String versionName;

    ProtocolVersion() {
        this.versionName = StringDecoder.decode("q636rH");
    }

    /**
     * Layout is major byte, minor byte, then the name. For example {1, 4, 'x'} gives 1.4 with a
     * one-byte name. Fewer than 3 bytes or null leaves 0.0 and the default name.
     */
    ProtocolVersion(int idx, byte[] data) {
        this.versionName = StringDecoder.decode("q636rd");
        this.componentIndex = idx;
        if (data != null && data.length >= 3) {
            // Read unsigned, so each part ranges 0 to 255.
            this.major = BinaryCodec.readUnsignedByte(data, 0);
            this.minor = BinaryCodec.readUnsignedByte(data, 1);
            this.versionName = BinaryCodec.bytesToString(data, 2, data.length - 2);
        }
    }

    ProtocolVersion(ModuleRecord moduleRecord) {
        // The default name only stands until getVersion() overwrites it below.
        this.versionName = StringDecoder.decode("q636rL");

        this.componentIndex = moduleRecord.getStatus();
        this.major = moduleRecord.getMinSdk();
        this.minor = moduleRecord.getMaxSdk();
        this.versionName = moduleRecord.getVersion();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        serializer.writeToParcel(this, dest, flags);
    }

    public int getComponentIndex() {
        return this.componentIndex;
    }

    String formatName() {
        return String.format(Locale.US, StringDecoder.decode("q636rc"),
                getShortName(), getFormattedVersion());
    }

    public String getFormattedVersion() {
        return String.format(Locale.US, StringDecoder.decode("q636rY"),
                this.major, this.minor);
    }

    /**
     * Resets the name to the default, so an earlier parsed name is lost.
     */
    void assign(int idx, int m, int n) {
        this.componentIndex = idx;
        this.major = m;
        this.minor = n;
        this.versionName = StringDecoder.decode("q636rb");
    }

    public String getFriendlyName() {
        // An unknown index falls back to a fixed name, and getShortName does the same.
        ProtocolType protocolType = ProtocolType.fromIndex(this.componentIndex);
        if (protocolType != null) {
            return protocolType.getFriendlyName();
        }
        return StringDecoder.decode("q636rG");
    }

    public int getMajor() {
        return this.major;
    }

    public int getMinor() {
        return this.minor;
    }

    /**
     * Strict comparison of major, then minor. 2.0 over 1.9 is true, and 1.3 against 1.3 is false.
     * other must not be null.
     */
    boolean isNewerThan(ProtocolVersion other) {
        boolean newerMajor = this.major > other.major;
        if (!newerMajor) {
            boolean sameMajor = this.major == other.major;
            if (sameMajor) {
                boolean newerMinor = this.minor > other.minor;
                if (!newerMinor) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public String getShortName() {
        ProtocolType protocolType = ProtocolType.fromIndex(this.componentIndex);
        if (protocolType != null) {
            return protocolType.getShortName();
        }
        return StringDecoder.decode("q636rl");
    }

    public String getVersion() {
        return this.versionName;
    }

    @Override
    public String toString() {
        return formatName();
    }

    /**
     * Shared by writeToParcel and CREATOR, so a Parcel carries this JSON form.
     */
    static final JsonParcelSerializer<ProtocolVersion> serializer = new JsonParcelSerializer<ProtocolVersion>() {
        @Override
        JSONObject toJson(ProtocolVersion version) {
            JSONObject jSONObject = new JSONObject();
            JsonUtils.putValue(jSONObject, StringDecoder.decode("q63e6"), version.major);
            JsonUtils.putValue(jSONObject, StringDecoder.decode("q63eq"), version.minor);
            JsonUtils.putValue(jSONObject, StringDecoder.decode("q63eD"), version.versionName);
            JsonUtils.putValue(jSONObject, StringDecoder.decode("q63eU"), version.componentIndex);
            return jSONObject;
        }

        @Override
        ProtocolVersion fromJson(JSONObject jSONObject) {
            ProtocolVersion version = new ProtocolVersion();
            version.major = JsonUtils.optIntQuiet(jSONObject, StringDecoder.decode("q63eu"));
            version.minor = JsonUtils.optIntQuiet(jSONObject, StringDecoder.decode("q63e7"));
            version.versionName = JsonUtils.optStringValue(jSONObject, StringDecoder.decode("q63es"));
            version.componentIndex = JsonUtils.optIntQuiet(jSONObject, StringDecoder.decode("q63em"));
            return version;
        }
    };

    public static final Creator<ProtocolVersion> CREATOR = new Creator<ProtocolVersion>() {
        @Override
        public ProtocolVersion createFromParcel(Parcel in) {
            return serializer.fromParcel(in);
        }

        @Override
        public ProtocolVersion[] newArray(int size) {
            return new ProtocolVersion[size];
        }
    };
}
