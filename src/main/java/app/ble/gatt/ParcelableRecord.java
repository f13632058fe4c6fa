/*
 * Makes a DeviceRequest parcelable by writing it to the parcel as a JSON object and rebuilding it
 * from that JSON. The record's own toJsonObject and fillFromJsonObject do the field mapping.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class ParcelableRecord extends DeviceRequest {

    static final JsonParcelSerializer<ParcelableRecord> jsonConverter = new JsonParcelSerializer<ParcelableRecord>() {
        @Override
        JSONObject toJson(ParcelableRecord data) {
            return data.toJsonObject();
        }

        @Override
        ParcelableRecord fromJson(JSONObject data) {
            // An empty record from the private constructor is filled in from the JSON.
            ParcelableRecord result = new ParcelableRecord();
            result.fillFromJsonObject(data);
            return result;
        }
    };
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new Creator<ParcelableRecord>() {

        @Override
        public ParcelableRecord createFromParcel(Parcel source) {
            return jsonConverter.fromParcel(source);
        }

        @Override
        public ParcelableRecord[] newArray(int size) {
            return new ParcelableRecord[size];
        }
    };


    /**
     * Used only by the JSON reader, to create an empty record to fill.
     */
    private ParcelableRecord() {
        super();
    }

    public ParcelableRecord(Device device) {
        super(device);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        jsonConverter.writeToParcel(this, dest, flags);
    }

}
