/*
 * Parcelable record pairing a DeviceRequest with an optional error, one operation tracking entry
 * and a list of extra trackings. Parceling goes through SERIALIZER, which writes the whole record
 * as one JSON string and rebuilds it, handing each part to the nested types' own codecs. The
 * device is not a field: constructors store it on the request and getDevice reads it back from
 * there.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;

public class EventRecord implements Parcelable {

    /**
     * Optional parts are written only when non-null, and the parse helpers return null when an
     * entry is absent.
     */
    static final JsonParcelSerializer<EventRecord> SERIALIZER = new JsonParcelSerializer<EventRecord>() {
        @Override
        JSONObject toJson(EventRecord eventRecord) {
            JSONObject json = new JSONObject();

            JSONObject requestJson = DeviceRequest.serializer.toJson(eventRecord.request);
            JsonUtils.putValue(json, StringDecoder.decode("q6317"), requestJson);

            if (eventRecord.error != null) {
                JSONObject errorJson = ApiResult.SERIALIZER.toJson(eventRecord.error);
                JsonUtils.putValue(json, StringDecoder.decode("q631s"), errorJson);
            }
            if (eventRecord.operationTracking != null) {
                JSONObject trackingJson = EventRecord2.codec.toJson(eventRecord.operationTracking);
                JsonUtils.putValue(json, StringDecoder.decode("q631m"), trackingJson);
            }
            if (eventRecord.extraTrackings != null) {
                JSONArray trackingsArray = EventRecord2.codec.toJsonArray(eventRecord.extraTrackings);
                JsonUtils.putValue(json, StringDecoder.decode("q6319"), trackingsArray);
            }

            return json;
        }

        @Override
        EventRecord fromJson(JSONObject json) {
            // A device entry is read separately and passed to the constructor, which puts it onto
            // the request when present.
            JSONObject requestJson = JsonUtils.optTyped(JSONObject.class, json, StringDecoder.decode("q631K"));
            DeviceRequest deviceRequest = DeviceRequest.serializer.fromJson(requestJson);
            Device device = EventRecord.parseDevice(json);
            ApiResult error = EventRecord.parseError(json);
            EventRecord2 operationTracking = EventRecord.parseOperationTracking(json);
            ArrayList<EventRecord2> extraTrackings = EventRecord.parseExtraTrackings(json);
            return new EventRecord(deviceRequest, device, error, operationTracking, extraTrackings);
        }
    };
    public static final Parcelable.Creator<EventRecord> CREATOR = new Parcelable.Creator<EventRecord>() {
        @Override
        public EventRecord createFromParcel(Parcel parcel) {
            // Yields null when the parcel string is missing or not valid JSON.
            return EventRecord.SERIALIZER.fromParcel(parcel);
        }

        @Override
        public EventRecord[] newArray(int size) {
            return new EventRecord[size];
        }
    };

    DeviceRequest request;
    ApiResult error;
    EventRecord2 operationTracking;
    ArrayList<EventRecord2> extraTrackings;

    EventRecord(DeviceRequest request, Device device, ApiResult error) {
        this(request, device, error, null, null);
    }

    /**
     * A non-null device replaces the request's device, so request must then be non-null; a null
     * device leaves the request's own device in place.
     */
    EventRecord(DeviceRequest request, Device device, ApiResult error, EventRecord2 operationTracking, ArrayList<EventRecord2> extraTrackings) {
        this.request = request;
        this.error = error;
        if (device != null) {
            this.request.device = device;
        }
        this.operationTracking = operationTracking;
        this.extraTrackings = extraTrackings;
    }

    protected static Device parseDevice(JSONObject json) {
        return Device.optDevice(json, StringDecoder.decode("q636r2"));
    }

    protected static ApiResult parseError(JSONObject json) {
        JSONObject errorJson = JsonUtils.optJsonObject(json, StringDecoder.decode("q636r5"));
        if (errorJson != null) {
            return ApiResult.SERIALIZER.fromJson(errorJson);
        }
        return null;
    }

    protected static EventRecord2 parseOperationTracking(JSONObject json) {
        JSONObject trackingJson = JsonUtils.optJsonObject(json, StringDecoder.decode("q636rC"));
        if (trackingJson != null) {
            return EventRecord2.codec.fromJson(trackingJson);
        }
        return null;
    }

    /**
     * A present array is converted entry by entry, with fromJsonArray's handling of bad entries.
     */
    protected static ArrayList<EventRecord2> parseExtraTrackings(JSONObject json) {
        JSONArray trackingsArray = JsonUtils.optJsonArray(json, StringDecoder.decode("q636re"));
        if (trackingsArray != null) {
            return EventRecord2.codec.fromJsonArray(trackingsArray);
        }
        return null;
    }

    public Device getDevice() {
        return request.device;
    }

    public ApiResult getError() {
        return error;
    }

    public ArrayList<EventRecord2> getExtraTrackings() {
        return extraTrackings;
    }

    public EventRecord2 getOperationTracking() {
        return operationTracking;
    }

    public DeviceRequest getRequest() {
        return request;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Flags are passed on, but the serializer writes only the JSON string.
        SERIALIZER.writeToParcel(this, parcel, flags);
    }
}
