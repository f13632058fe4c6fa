/*
 * Converts a broker command event record to and from JSON and Android Parcels. The serializer
 * starts from EventRecord's base JSON and adds the request as a nested object only when it is a
 * BrokerRequest. Reading back takes the nested request, the device and the error, then calls the
 * package-private constructor. CREATOR and writeToParcel both go through this one serializer
 * object, so what is written and what is read stay in step.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.strings.StringDecoder;

public class BrokerCommand extends EventRecord {
    static final JsonParcelSerializer<BrokerCommand> serializer = new JsonParcelSerializer<BrokerCommand>() {
        @Override // app.ble.gatt.JsonParcelSerializer
        JSONObject toJson(BrokerCommand data) {
            JSONObject json = EventRecord.SERIALIZER.toJson(data);
            BaseAuthRequest baseAuthRequest = data.request;
            // A request of any other BaseAuthRequest type is not written at all, so a round trip
            // cannot bring it back as that type.
            if (baseAuthRequest instanceof BrokerRequest) {
                BrokerRequest brokerRequest = (BrokerRequest) baseAuthRequest;
                JSONObject requestJson = BrokerRequest.serializer3.toJson(brokerRequest);
                JsonUtils.putValue(json, (Object) StringDecoder.decode("q63uD"), (Object) requestJson);
            }
            return json;
        }

        @Override // app.ble.gatt.JsonParcelSerializer
        BrokerCommand fromJson(JSONObject json) {
            // Reads the nested request object; what happens when it is absent is decided by
            // BrokerRequest's serializer, which receives the optional lookup's result unchanged.
            JSONObject requestJson = JsonUtils.optTyped(JSONObject.class, json, StringDecoder.decode("q63uU"));
            BrokerRequest brokerRequest = BrokerRequest.serializer3.fromJson(requestJson);
            Device device = EventRecord.parseDevice(json);
            ApiResult apiError = EventRecord.parseError(json);
            return new BrokerCommand(brokerRequest, device, apiError);
        }
    };
    public static final Parcelable.Creator<BrokerCommand> CREATOR = new Parcelable.Creator<BrokerCommand>() {
        @Override // android.os.Parcelable.Creator
        public BrokerCommand createFromParcel(Parcel parcel) {
            return BrokerCommand.serializer.fromParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public BrokerCommand[] newArray(int size) {
            return new BrokerCommand[size];
        }
    };

    @Override // app.ble.gatt.EventRecord
    public void writeToParcel(Parcel parcel, int flags) {
        serializer.writeToParcel(this, parcel, flags);
    }

    /**
     * Package-private, so outside this package instances come only from the serializer or CREATOR.
     */
    BrokerCommand(BaseAuthRequest request, Device device, ApiResult apiError) {
        super(request, device, apiError);
    }
}
