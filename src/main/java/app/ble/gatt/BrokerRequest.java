package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.strings.StringDecoder;

/**
 * Device request carrying a BrokerConfig; it crosses process boundaries as JSON wrapped in a
 * Parcel, so the JSON and Parcel forms stay the same.
 */
public class BrokerRequest extends DeviceRequest {
    /**
     * Only for fromJson, which fills every field from JSON right after construction.
     */
    private BrokerRequest() {
    }

    public BrokerRequest(Device device, AuthContext authentication, BrokerConfig brokerConfig) {
        super(device, authentication);
        this.brokerConfig = brokerConfig;
    }

    static final JsonParcelSerializer<BrokerRequest> serializer3 = new JsonParcelSerializer<BrokerRequest>() {
        @Override
        JSONObject toJson(BrokerRequest request) {
            return request.toJsonObject();
        }

        @Override
        BrokerRequest fromJson(JSONObject jSONObject) {
            BrokerRequest request = new BrokerRequest();
            request.fillFromJsonObject(jSONObject);
            return request;
        }
    };

    public static final Parcelable.Creator<BrokerRequest> CREATOR = new Parcelable.Creator<BrokerRequest>() {
        @Override
        public BrokerRequest createFromParcel(Parcel in) {
            return serializer3.fromParcel(in);
        }

        @Override
        public BrokerRequest[] newArray(int size) {
            return new BrokerRequest[size];
        }
    };
    /**
     * Null until set by the constructor, setBrokerConfig or a JSON object that carries the config
     * entry.
     */
    private BrokerConfig brokerConfig;

    @Override
    protected void fillFromJsonObject(JSONObject jSONObject) {
        super.fillFromJsonObject(jSONObject);
        JSONObject optJsonObject = JsonUtils.optJsonObject(jSONObject, StringDecoder.decode("q636rX"));
        // When the entry is absent, brokerConfig keeps its previous value, which is null for a
        // freshly built request.
        if (optJsonObject != null) {
            this.brokerConfig = new BrokerConfig();
            this.brokerConfig.fillFromJson(optJsonObject);
        }
    }

    @Override
    protected String getActionName() {
        return StringDecoder.decode("q636rk");
    }

    public BrokerConfig getBrokerConfig() {
        return this.brokerConfig;
    }

    @Override
    protected boolean requiresInstallerModeForPinAuthentication() {
        return true;
    }

    public void setBrokerConfig(BrokerConfig brokerConfig) {
        this.brokerConfig = brokerConfig;
    }

    @Override
    protected JSONObject toJsonObject() {
        JSONObject jSONObject = super.toJsonObject();
        JSONObject toJsonObject = this.brokerConfig.toJsonObject();
        JsonUtils.putValue(jSONObject, StringDecoder.decode("q636rz"), toJsonObject);
        return jSONObject;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Goes through serializer3, so a Parcel holds whatever toJsonObject produces.
        serializer3.writeToParcel(this, dest, flags);
    }
}
