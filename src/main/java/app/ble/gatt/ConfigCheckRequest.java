package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.strings.StringDecoder;

/**
 * Device request for a configuration check, serialized as JSON through serializer4 for both JSON
 * and Parcel.
 */
public class ConfigCheckRequest extends DeviceRequest {
    /**
     * Only for fromJson, which fills the fields from JSON right after construction.
     */
    private ConfigCheckRequest() {
    }

    /**
     * shouldReadConfig is stored through the superclass field, and this class adds no JSON
     * handling of its own.
     */
    public ConfigCheckRequest(Device device, AuthContext authentication, boolean shouldReadConfig) {
        super(device, authentication);
        this.shouldReadConfig = shouldReadConfig;
    }

    static final JsonParcelSerializer<ConfigCheckRequest> serializer4 = new JsonParcelSerializer<ConfigCheckRequest>() {
        @Override
        JSONObject toJson(ConfigCheckRequest request) {
            return request.toJsonObject();
        }

        @Override
        ConfigCheckRequest fromJson(JSONObject jSONObject) {
            ConfigCheckRequest request = new ConfigCheckRequest();
            request.fillFromJsonObject(jSONObject);
            return request;
        }
    };

    public static final Parcelable.Creator<ConfigCheckRequest> CREATOR = new Parcelable.Creator<ConfigCheckRequest>() {
        @Override
        public ConfigCheckRequest createFromParcel(Parcel in) {
            return serializer4.fromParcel(in);
        }

        @Override
        public ConfigCheckRequest[] newArray(int size) {
            return new ConfigCheckRequest[size];
        }
    };

    @Override
    protected String getActionName() {
        return StringDecoder.decode("q63zJ");
    }

    /**
     * Like BrokerRequest, PIN authentication for this action needs installer mode.
     */
    @Override
    protected boolean requiresInstallerModeForPinAuthentication() {
        return true;
    }

    /**
     * Goes through serializer4, so CREATOR restores from the same JSON form.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        serializer4.writeToParcel(this, dest, flags);
    }
}
