/*
 * Holds weight, height and a count as nullable boxed values and converts them to and from JSON
 * through JsonUtils using decoded keys.
 */
package app.ble.gatt;

import org.json.JSONObject;

import app.strings.StringDecoder;

class Measurement implements JsonRecord {
    private Double weight;
    private Double height;
    private Integer count;

    void setWeight(Double weight) {
        this.weight = weight;
    }

    void setCount(Integer count) {
        this.count = count;
    }

    void setHeight(Double height) {
        this.height = height;
    }

    @Override // app.ble.gatt.JsonRecord
    public final void fillFromJson(JSONObject jsonObject) {
        // Sets all three fields through the setters, replacing earlier values with whatever
        // JsonUtils returns, including for missing keys.
        setWeight(Double.valueOf(JsonUtils.optDoubleDefault(jsonObject, StringDecoder.decode("q63PO"))));
        setHeight(JsonUtils.optDoubleDefault(jsonObject, StringDecoder.decode("q63PR")));
        setCount(Integer.valueOf(JsonUtils.optIntQuiet(jsonObject, StringDecoder.decode("q63Pn"))));
    }

    @Override // app.ble.gatt.JsonRecord
    public final JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        Double weight = this.weight;
        JsonUtils.putValue(jsonObject, (Object) StringDecoder.decode("q63P8"), (Object) weight);
        Double height = this.height;
        JsonUtils.putValue(jsonObject, (Object) StringDecoder.decode("q63PB"), (Object) height);
        Integer count = this.count;
        JsonUtils.putValue(jsonObject, (Object) StringDecoder.decode("q63Pv"), (Object) count);
        return jsonObject;
    }
}
