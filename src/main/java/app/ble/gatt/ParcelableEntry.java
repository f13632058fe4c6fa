/*
 * Makes an EventRecord parcelable by round-tripping it through JSON: writeToParcel and CREATOR
 * both delegate to one JsonParcelSerializer, whose toJson and fromJson define the format.
 * EventRecord's serializer and parse helpers handle the base fields. A PrimaryOpenRequest is
 * nested as its own JSON object.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import app.strings.StringDecoder;

public class ParcelableEntry extends EventRecord {

    static final JsonParcelSerializer<ParcelableEntry> jsonConverter = new JsonParcelSerializer<ParcelableEntry>() {
        @Override
        JSONObject toJson(ParcelableEntry data) {
            JSONObject result = EventRecord.SERIALIZER.toJson(data);
            DeviceRequest request = data.request;
            // Other request types are left out of the JSON, so they are not carried through the
            // parcel.
            if (request instanceof PrimaryOpenRequest) {
                JSONObject jsonRequest = PrimaryOpenRequest.serializer2.toJson(((PrimaryOpenRequest) request));
                JsonUtils.putValue(result, (Object) StringDecoder.decode("q639B"), (Object) jsonRequest);
            }
            return result;
        }

        @Override
        ParcelableEntry fromJson(JSONObject data) {
            ParcelableEntry result;
            JSONObject jsonRequest = JsonUtils.optTyped(JSONObject.class, data, StringDecoder.decode("q639v"));
            // Reading always rebuilds the request with the PrimaryOpenRequest serializer, the only
            // request type toJson writes.
            PrimaryOpenRequest request = PrimaryOpenRequest.serializer2.fromJson(jsonRequest);
            Device device = EventRecord.parseDevice(data);
            ApiResult error = EventRecord.parseError(data);
            EventRecord2 operationTracking = EventRecord.parseOperationTracking(data);
            ArrayList<EventRecord2> extraTrackings = EventRecord.parseExtraTrackings(data);
            result = new ParcelableEntry(request, device, error, operationTracking, extraTrackings);
            return result;
        }
    };
    public static final Parcelable.Creator<ParcelableEntry> CREATOR = new Creator<ParcelableEntry>() {

        @Override
        public ParcelableEntry createFromParcel(Parcel source) {
            // Reading mirrors writeToParcel because both go through the same converter.
            return jsonConverter.fromParcel(source);
        }

        @Override
        public ParcelableEntry[] newArray(int size) {
            return new ParcelableEntry[size];
        }
    };

    ParcelableEntry(DeviceRequest request, Device device, ApiResult error, EventRecord2 operationTracking, ArrayList<EventRecord2> extraTrackings) {
        super(request, device, error, operationTracking, extraTrackings);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        jsonConverter.writeToParcel(this, dest, flags);
    }
}
