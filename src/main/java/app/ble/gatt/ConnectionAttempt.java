/*
 * Holds the state of one connection attempt: device identity, timing, status readings, raw bytes
 * and the results of several measurement kinds, and converts that state to and from JSON.
 * Parceling goes through the JSON: writeToParcel writes toJsonObject as a single string, and the
 * private Parcel constructor feeds it back through fillFromJson, so only the fields those two
 * methods handle cross a parcel. bindDevice fills in identity and start time, and archive
 * snapshots the current results into a private history that formatHistory later reads. refresh,
 * updateLocation and toJsonObject dereference detail or sensorHub, so those must be set first.
 */
package app.ble.gatt;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.strings.StringDecoder;

class ConnectionAttempt implements Parcelable, JsonRecord {

    ApiResult sample;
    ApiResult temperatureProbe;
    ApiResult bloodPressure;
    ArrayList<KeyRecord> entries;
    ApiResult spo2;
    @Nullable ModuleInfo lastFix;
    long systemCode;
    int pending = 0;
    boolean finished = false;
    @Nullable Long updatedAt;
    /**
     * Filled only by archive, one map per call, and read only by formatHistory; being private,
     * nothing else adds to it.
     */
    private final ArrayList<HashMap<String, Object>> history = new ArrayList<>();
    String label;
    TrackerStats detail;
    Location location;
    int mode;
    @Nullable byte[] payload;
    @Nullable byte[] raw, blob;
    int level;
    short code, batteryLevel, signalStrength;
    long timestamp;
    int retries, state;
    @Nullable ArrayList<EventRecord2> headers;
    SyncConfig sensorHub;
    ConnectMode status = ConnectMode.DEFAULT;
    int index;
    @Nullable byte[] extra;
    /**
     * Maps each key to a list of values; tagsToJson skips keys whose list is empty.
     */
    final HashMap<String, ArrayList<String>> tags = new HashMap<>();
    double value;
    String token;
    long startTime, endTime;
    EventRecord2 header;
    long serialNumber;

    int rawStatus;
    int total;

    @Nullable
    ApiResult ecg;

    ConnectionAttempt() {
        // Each attempt built this way gets a fresh random token; the Parcel constructor does not
        // set one, and fillFromJson does not read one.
        token = ByteUtil.randomUuid();
    }

    private ConnectionAttempt(@NonNull Parcel in) {
        // The parcel carries one JSON string; if it cannot be parsed to an object, every field
        // keeps its default value.
        final JSONObject obj = JsonUtils.parseObjectSafe(in.readString());
        if (obj != null) {
            fillFromJson(obj);
        }
    }

    // The second byte of the raw data holds the reading in tenths.
    float getReading() {
        // Example: a second byte of 235 gives 23.5f; with no raw data the reading is 0.
        return raw != null ? BinaryCodec.readUnsignedByte(raw, 1) / 10.0f : 0;
    }

    void bindDevice(@Nullable Device source) {
        // Identity comes from the device only while no fix is known; when the database finds an
        // owner for the serial, that owner's system code replaces the device's.
        if (lastFix == null && source != null) {
            serialNumber = source.getSerialNumberAsLong();
            systemCode = source.busy;

            final TrDatabase db = TrDatabase.sharedInstance();
            if (db != null) {
                final Long s = db.lookupOwnerSystemCodeByModuleSerial(serialNumber);
                if (s != null) {
                    systemCode = s;
                }
            }
        }
        // Falls back to the fix when the serial is still 0 (for example, no device was given) and
        // the fix has a non-zero module serial; serial and system code then both come from the
        // fix.
        if (serialNumber == 0 && lastFix != null && lastFix.getModuleSerial() != 0) {
            serialNumber = lastFix.getModuleSerial();
            systemCode = lastFix.getSystemCode();
        }
        // Start time is set only once and later calls keep it; timestamp starts equal to it.
        if (startTime == 0) {
            timestamp = startTime = System.currentTimeMillis();
        }
    }

    void addEntry(KeyRecord meta) {
        // Lists are created on the first add, so null means nothing has been added yet.
        if (entries == null) {
            entries = new ArrayList<>();
        }
        entries.add(meta);
    }

    void addHeader(EventRecord2 frag) {
        // Same lazy creation as addEntry.
        if (headers == null) {
            headers = new ArrayList<>();
        }
        headers.add(frag);
    }

    // Moves the current results into the history and clears them.
    void archive() {
        final HashMap<String, Object> entry = new HashMap<>();

        // Each snapshot stores references to the current result objects; nulling the fields below
        // does not clear the stored entries.
        entry.put(StringDecoder.decode("q63zw"), state);
        entry.put(StringDecoder.decode("q63zE"), sample);
        entry.put(StringDecoder.decode("q63zg"), ecg);
        entry.put(StringDecoder.decode("q63zF"), spo2);
        entry.put(StringDecoder.decode("q63zH"), temperatureProbe);
        entry.put(StringDecoder.decode("q63zd"), bloodPressure);

        history.add(entry);

        // Afterwards state is 0 and every result field is null until new results arrive.
        state = 0;
        sample = null;
        ecg = null;
        spo2 = null;
        temperatureProbe = null;
        bloodPressure = null;
    }

    void refresh() {
        // Saves detail before the hub is reset and detail is created again; detail and sensorHub
        // must both be non-null.
        detail.saveAll();
        sensorHub.reset();
        detail.onCreate();
    }

    @Nullable
    JSONObject tagsToJson() {
        try {
            // No tags gives null, while tags whose lists are all empty give an empty object.
            if (tags.isEmpty()) {
                return null;
            }
            final JSONObject root = new JSONObject();
            for (Map.Entry<String, ArrayList<String>> entry : tags.entrySet()) {
                final ArrayList<String> list = entry.getValue();
                if (!list.isEmpty()) {
                    JsonUtils.putList(root, entry.getKey(), list);
                }
            }
            return root;
        } catch (Exception ignored) {

        }
        // Reached only when building the object threw; the failure is swallowed and null is
        // returned.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    int getCount() {
        // Guards the read at offset 0: null or empty raw data counts as 0.
        return raw != null && raw.length > 0 ? BinaryCodec.readBcd2(raw, 0) : 0;
    }

    ArrayList<String> formatHistory() {
        final ArrayList<String> log = new ArrayList<>();
        // Only entries whose value under the looked-up key is an Integer produce a line; the rest
        // are skipped, so the log can be shorter than the history.
        for (int i = 0; i < history.size(); i++) {
            Object value = history.get(i).get(StringDecoder.decode("q63zL"));
            if (value instanceof Integer) {
                log.add(String.format(Locale.US, StringDecoder.decode("q63zc"), (int) value));
            }
        }
        return log;
    }

    @Override
    public void fillFromJson(@Nullable JSONObject obj) {
        timestamp = JsonUtils.optLongDefault(obj, StringDecoder.decode("q63zb"));
        value = JsonUtils.optDoubleDefault(obj, StringDecoder.decode("q63zY"));
        endTime = JsonUtils.optLongDefault(obj, StringDecoder.decode("q63zG"));
        startTime = JsonUtils.optLongDefault(obj, StringDecoder.decode("q63zl"));
        index = JsonUtils.optIntQuiet(obj, StringDecoder.decode("q63z2"));
        state = JsonUtils.optIntQuiet(obj, StringDecoder.decode("q63z5"));
        total = JsonUtils.optIntQuiet(obj, StringDecoder.decode("q63ze"));
        level = JsonUtils.optIntQuiet(obj, StringDecoder.decode("q63zC"));
        // The short casts keep only the low 16 bits, so 70000 would become 4464.
        code = (short) JsonUtils.optIntQuiet(obj, StringDecoder.decode("q63zS"));
        batteryLevel = (short) JsonUtils.optIntQuiet(obj, StringDecoder.decode("q63zx"));
        signalStrength = (short) JsonUtils.optIntQuiet(obj, StringDecoder.decode("q63zA"));

        // Raw bytes are replaced only when the hex string is present; otherwise the previous array
        // is kept.
        String tmp = JsonUtils.optString(obj, StringDecoder.decode("q63zP"), null);
        if (tmp != null) {
            raw = ByteUtil.fromHex(tmp);
        }

        // detail is cleared first, so a missing sub-object leaves it null instead of holding stale
        // data.
        detail = null;
        final JSONObject sub = JsonUtils.optTyped(JSONObject.class, obj, StringDecoder.decode("q63zp"));
        if (sub != null) {
            detail = new TrackerStats();
            detail.fillFromJson(sub);
        }
    }

    void resetDetail() {
        // Replaces any previous detail and calls beginCreate on the new one.
        detail = new TrackerStats();
        detail.beginCreate();
    }

    void updateLocation() {
        // When the hub has no filter, the previous location is kept; sensorHub itself must be set.
        final LocationSource report = sensorHub.filter;
        if (report != null) {
            location = report.getLocation();
        }
    }

    @Override
    public JSONObject toJsonObject() {
        JSONObject obj = new JSONObject();

        JsonUtils.putValue(obj, StringDecoder.decode("q63zi"), timestamp);
        JsonUtils.putValue(obj, StringDecoder.decode("q63z1"), value);
        JsonUtils.putValue(obj, StringDecoder.decode("q63zX"), endTime);
        JsonUtils.putValue(obj, StringDecoder.decode("q63zk"), startTime);
        // detail is dereferenced without a check, so it must already be set, for example by
        // resetDetail or by fillFromJson finding the sub-object.
        Object sub = detail.toJsonObject();
        JsonUtils.putValue(obj, StringDecoder.decode("q63zz"), sub);
        JsonUtils.putValue(obj, StringDecoder.decode("q63z0"), index);
        JsonUtils.putValue(obj, StringDecoder.decode("q63zO"), state);
        JsonUtils.putValue(obj, StringDecoder.decode("q63zR"), total);
        JsonUtils.putValue(obj, StringDecoder.decode("q63zn"), level);
        JsonUtils.putValue(obj, StringDecoder.decode("q63z8"), code);
        JsonUtils.putValue(obj, StringDecoder.decode("q63zB"), batteryLevel);
        JsonUtils.putValue(obj, StringDecoder.decode("q63zv"), signalStrength);
        // raw is written as a hex string, the form fillFromJson turns back into bytes.
        String tmp = ByteUtil.toHex(raw);
        JsonUtils.putValue(obj, StringDecoder.decode("q63zt"), tmp);

        return obj;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Fields that toJsonObject does not write, such as tags, history, location and token, do
        // not survive the parcel.
        dest.writeString(toJsonObject().toString());
    }

    public static final Creator<ConnectionAttempt> CREATOR = new Creator<ConnectionAttempt>() {
        @NonNull
        @Override
        public ConnectionAttempt createFromParcel(Parcel source) {
            // Delegates to the private constructor, which parses the JSON string.
            return new ConnectionAttempt(source);
        }

        @NonNull
        @Override
        public ConnectionAttempt[] newArray(int size) {
            return new ConnectionAttempt[size];
        }
    };
}
