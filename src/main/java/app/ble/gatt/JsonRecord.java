package app.ble.gatt;

import android.util.JsonReader;

import org.json.JSONObject;

/**
 * A record with a JSON form. Records that are only read from JSON, or only written to it, keep the
 * other direction's default, which refuses.
 */
interface JsonRecord {

    default void fillFromJson(JSONObject json) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not read from JSON");
    }

    default void fillFromJsonReader(JsonReader reader) {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not read from a JSON stream");
    }

    default JSONObject toJsonObject() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not written as JSON");
    }
}
