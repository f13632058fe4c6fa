/*
 * Converts a proxy command event record to and from JSON and Android Parcels. The shape matches
 * the other event commands: base EventRecord JSON, plus the request as a nested object only when
 * it is a ParcelableRecord. Reading rebuilds the request through ParcelableRecord's converter and
 * passes it, with the parsed device and error, to the constructor. The constructor also copies
 * operation tracking from the device's connection attempt, so a command rebuilt from JSON regains
 * that value whenever the parsed device carries one.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.strings.StringDecoder;

public class ProxyCommand extends EventRecord {
    static final JsonParcelSerializer<ProxyCommand> serializer = new JsonParcelSerializer<ProxyCommand>() {
        @Override // app.ble.gatt.JsonParcelSerializer
        JSONObject toJson(ProxyCommand data) {
            JSONObject json = EventRecord.SERIALIZER.toJson(data);
            BaseAuthRequest baseAuthRequest = data.request;
            // A request of any other BaseAuthRequest type is left out, so after a round trip only
            // ParcelableRecord requests survive.
            if (baseAuthRequest instanceof ParcelableRecord) {
                ParcelableRecord parcelableRecord = (ParcelableRecord) baseAuthRequest;
                JSONObject requestJson = ParcelableRecord.jsonConverter.toJson(parcelableRecord);
                JsonUtils.putValue(json, (Object) StringDecoder.decode("q63za"), (Object) requestJson);
            }
            return json;
        }

        @Override // app.ble.gatt.JsonParcelSerializer
        ProxyCommand fromJson(JSONObject json) {
            JSONObject requestJson = JsonUtils.optTyped(JSONObject.class, json, StringDecoder.decode("q63zo"));
            // The nested object may be missing; how a null is handled is up to ParcelableRecord's
            // converter.
            ParcelableRecord request = ParcelableRecord.jsonConverter.fromJson(requestJson);
            Device device = EventRecord.parseDevice(json);
            ApiResult apiError = EventRecord.parseError(json);
            return new ProxyCommand(request, device, apiError);
        }
    };
    public static final Parcelable.Creator<ProxyCommand> CREATOR = new Parcelable.Creator<ProxyCommand>() {
        @Override // android.os.Parcelable.Creator
        public ProxyCommand createFromParcel(Parcel parcel) {
            return ProxyCommand.serializer.fromParcel(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ProxyCommand[] newArray(int size) {
            return new ProxyCommand[size];
        }
    };

    @Override // app.ble.gatt.EventRecord
    public void writeToParcel(Parcel parcel, int flags) {
        serializer.writeToParcel(this, parcel, flags);
    }

    ProxyCommand(BaseAuthRequest request, Device device, ApiResult apiError) {
        super(request, device, apiError);
        // Both the device and its connection attempt may be null. In either case operationTracking
        // keeps whatever the superclass set.
        if (device != null) {
            ConnectionAttempt connectionAttempt = device.connectionAttempt;
            if (connectionAttempt != null) {
                this.operationTracking = connectionAttempt.header;
            }
        }
    }
}
