/*
 * Base for codecs that map a type to and from JSONObject and reuse that mapping to put objects
 * into a Parcel as one JSON string and to convert whole lists. Subclasses supply only toJson and
 * fromJson; the parcel, array and null-tolerant helpers all go through those two.
 */
package app.ble.gatt;

import android.os.Parcel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

abstract class JsonParcelSerializer<T> {
    abstract JSONObject toJson(T t);
    abstract T fromJson(JSONObject json);

    /**
     * Null parcel or unparseable string returns null without calling fromJson.
     */
    T fromParcel(Parcel parcel) {
        JSONObject json;
        if (parcel != null && (json = JsonUtils.parseObjectSafe(parcel.readString())) != null) {
            return fromJson(json);
        }
        return null;
    }

    void writeToParcel(T t, Parcel parcel, int flags) {
        parcel.writeString(toJson(t).toString());
    }

    /**
     * Stops at the first exception, such as a non-object element, and returns the items converted
     * before it; a null array throws inside the try and gives an empty list.
     */
    ArrayList<T> fromJsonArray(JSONArray arr) {
        ArrayList<T> result = new ArrayList<>();
        try {
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj = arr.getJSONObject(i);
                if (obj != null) {
                    result.add(fromJson(obj));
                }
            }
        } catch (Exception ignored) {}
        return result;
    }

    /**
     * list must be non-null; items are converted in order.
     */
    JSONArray toJsonArray(ArrayList<T> list) {
        JSONArray arr = new JSONArray();
        for (T item : list) {
            arr.put(toJson(item));
        }
        return arr;
    }

    T fromJsonOrNull(JSONObject obj) {
        return obj != null ? fromJson(obj) : null;
    }

    JSONObject toJsonOrNull(T item) {
        return item != null ? toJson(item) : null;
    }
}
