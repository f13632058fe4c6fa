/*
 * Extends EventRecord with a request object and makes it Parcelable by round-tripping through
 * JSON. The serializer starts from EventRecord's own JSON and adds the request under a decoded
 * key. On the way back it parses request, device and error separately before calling the
 * constructor. CREATOR and writeToParcel both delegate to this serializer.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import app.strings.StringDecoder;

public class EventRecord3 extends EventRecord {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        serializer.writeToParcel(this, dest, flags);
    }

    static final JsonParcelSerializer<EventRecord3> serializer = new JsonParcelSerializer<EventRecord3>() {

        @Override
        JSONObject toJson(EventRecord3 obj) {
            JSONObject json = EventRecord.SERIALIZER.toJson(obj);
            DeviceRequest requestObj = obj.request;
            // Requests of any other type are not written, and neither is a null request, because
            // instanceof is false for null.
            if (requestObj instanceof ParcelableModel) {
                ParcelableModel model = (ParcelableModel) requestObj;
                JSONObject jsonObj = ParcelableModel.converter.toJson(model);
                String requestField = StringDecoder.decode("q63R8");
                JsonUtils.putValue(json, requestField, jsonObj);
            }
            return json;
        }

        @Override
        EventRecord3 fromJson(JSONObject json) {
            String requestKey = "q63RB";
            String requestField = StringDecoder.decode(requestKey);
            JSONObject requestJson = JsonUtils.optTyped(JSONObject.class, json, requestField);
            // Whatever optTyped returns for the request key, including for a missing key, goes to
            // the converter as is.
            ParcelableModel request = ParcelableModel.converter.fromJson(requestJson);
            Device device = EventRecord.parseDevice(json);
            ApiResult error = EventRecord.parseError(json);
            return new EventRecord3(request, device, error);
        }

    };

    public static final Parcelable.Creator<EventRecord3> CREATOR = new Parcelable.Creator<EventRecord3>() {
        public EventRecord3 createFromParcel(Parcel source) {
            // Reading uses the same serializer as writeToParcel, so its fromJson must stay the
            // inverse of toJson.
            return serializer.fromParcel(source);
        }

        public EventRecord3[] newArray(int size) {
            return new EventRecord3[size];
        }
    };

    EventRecord3(DeviceRequest deviceRequest, Device device, ApiResult error) {
        super(deviceRequest, device, error);
    }

}
