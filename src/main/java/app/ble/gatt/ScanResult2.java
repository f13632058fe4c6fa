/*
 * Extends the base event record with a list of key records and an optional broker configuration,
 * and parcels itself through a JSON serializer. toJson starts from the base record's JSON and adds
 * the nested request, the results and the broker config only when present. fromJson rebuilds each
 * part from its own key and passes them all to the constructor. The CREATOR and writeToParcel both
 * delegate to that serializer.
 */
package app.ble.gatt;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.strings.StringDecoder;

public class ScanResult2 extends EventRecord {
    @Nullable ArrayList<KeyRecord> results;
    @Nullable BrokerConfig brokerConfig;

    public static final Parcelable.Creator<ScanResult2> CREATOR = new Creator<ScanResult2>() {
        @Nullable
        @Override
        public ScanResult2 createFromParcel(final Parcel source) {
            // The result can be null, as this method's annotation allows.
            return serializer.fromParcel(source);
        }

        @NonNull
        @Override
        public ScanResult2[] newArray(final int size) {
            return new ScanResult2[size];
        }
    };

    public @Nullable BrokerConfig getBrokerConfig() {
        return brokerConfig;
    }

    public @Nullable ArrayList<KeyRecord> getResults() {
        return results;
    }

    ScanResult2(@NonNull final DeviceRequest req,
                @NonNull final Device device,
                @Nullable final ApiResult err,
                @Nullable final BrokerConfig brokerConfig,
                @Nullable final EventRecord2 tracking,
                @Nullable final ArrayList<EventRecord2> extra,
                @Nullable final ArrayList<KeyRecord> results) {
        // Only the request, device, error, tracking and extra go to the base constructor; results
        // and broker config are kept by this class.
        super(req, device, err, tracking, extra);
        this.results = results;
        this.brokerConfig = brokerConfig;
    }

    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        serializer.writeToParcel(this, dest, flags);

    }

    static final JsonParcelSerializer<ScanResult2> serializer = new JsonParcelSerializer<ScanResult2>() {
        @Override
        JSONObject toJson(@NonNull final ScanResult2 it) {
            JSONObject root = EventRecord.SERIALIZER.toJson(it);
            DeviceRequest req = it.request;
            // Only a ConfigCheckRequest is nested; other request types leave that key out.
            if (req instanceof ConfigCheckRequest) {
                ConfigCheckRequest nreq = (ConfigCheckRequest) req;
                JSONObject obj = ConfigCheckRequest.serializer4.toJson(nreq);
                JsonUtils.putValue(root, StringDecoder.decode("q63ru"), obj);
            }
            ArrayList<KeyRecord> results = it.results;
            // A null results list writes no key, and fromJson reads an absent key back as null.
            if (results != null) {
                JSONArray packed = KeyRecord.converter.toJsonArray(results);
                JsonUtils.putValue(root, StringDecoder.decode("q63r7"), packed);
            }
            BrokerConfig config = it.brokerConfig;
            if (config != null) {
                JSONObject obj = config.toJsonObject();
                JsonUtils.putValue(root, StringDecoder.decode("q63rs"), obj);
            }
            return root;
        }

        @Override
        @Nullable
        ScanResult2 fromJson(@NonNull final JSONObject in) {
            DeviceRequest req;
            JSONObject rawNested = JsonUtils.optTyped(JSONObject.class, in, StringDecoder.decode("q63rm"));
            // The request is always parsed as a ConfigCheckRequest, even when the nested object is
            // absent and rawNested is null.
            req = ConfigCheckRequest.serializer4.fromJson(rawNested);

            final Device device = EventRecord.parseDevice(in);
            final ApiResult err = EventRecord.parseError(in);
            final EventRecord2 tracking = EventRecord.parseOperationTracking(in);
            final ArrayList<EventRecord2> extra = EventRecord.parseExtraTrackings(in);
            final JSONArray packed = JsonUtils.optJsonArray(in, StringDecoder.decode("q63r9"));

            final ArrayList<KeyRecord> results;
            // An absent array gives null results, not an empty list.
            if (packed != null) {
                results = KeyRecord.converter.fromJsonArray(packed);
            } else {
                results = null;
            }

            final JSONObject rawBrokerConfig = JsonUtils.optJsonObject(in, StringDecoder.decode("q63rK"));
            final BrokerConfig brokerConfig;
            // A new BrokerConfig is filled only when the object is present; otherwise the config
            // stays null.
            if (rawBrokerConfig != null) {
                brokerConfig = new BrokerConfig();
                brokerConfig.fillFromJson(rawBrokerConfig);
            } else {
                brokerConfig = null;
            }

            ScanResult2 ss2 = new ScanResult2(req, device, err, brokerConfig, tracking, extra, results);

            return ss2;
        }
    };
}
