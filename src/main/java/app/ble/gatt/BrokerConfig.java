package app.ble.gatt;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Firmware state a lock reported: the component versions it is busy with.
 */
class BrokerConfig {
    final ArrayList<ProtocolVersion> busy = new ArrayList<>();

    JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        JsonUtils.putValue(json, "busy", ProtocolVersion.serializer.toJsonArray(busy));
        return json;
    }
}
