/*
 * Static helpers that read typed values from org.json objects without throwing, and write values,
 * lists and byte arrays into them. The readers share one pattern: a key that is missing or holds
 * JSON null yields the caller's fallback. A JSONException during conversion also yields the
 * fallback, sometimes after logging through Log2. The writers skip a null object, key or value and
 * swallow failures, so a failed put just leaves the key out. The short opt* wrappers near the end
 * fix the fallback to null, zero or false and route to the general versions.
 */
package app.ble.gatt;

import android.util.Base64;
import android.util.JsonReader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.strings.StringDecoder;

final class JsonUtils {
    public static double optDouble(JSONObject object, String name, double fallback) {
        try {
            // The has and isNull test stops a missing key or JSON null from reaching getDouble. A
            // numeric string such as "1.5" is still converted, while a non-numeric one throws and
            // falls back after logging.
            return object.has(name) && !object.isNull(name)?object.getDouble(name) : fallback;
        } catch (JSONException e) {
            Log2.error(JsonUtils.class, StringDecoder.decode("q63RX"), e);
        }
        return fallback;
    }
    public static int optHexInt(JSONObject object, String name, int defaultValue) {
        String value = optString(object, name, null);
        if (value != null) {
            // The text is parsed in base 16, so "ff" gives 255. IntParser receives the same
            // default for text it cannot parse.
            return IntParser.parseInt(value, 16, defaultValue);
        }
        return defaultValue;
    }

    public static long optLong(JSONObject o, String name, long fallback) {
        try {
            // Same rule as optDouble, but conversion failures are dropped without logging.
            return o.has(name) && !o.isNull(name) ? o.getLong(name) : fallback;
        } catch (JSONException ignored) {
        }
        return fallback;
    }
    public static Double optDoubleBoxed(JSONObject o, String name, Double fallback) {
        try {
            return o.has(name) && !o.isNull(name) ? Double.valueOf(o.getDouble(name)) : fallback;
        } catch (JSONException e) {
            Log2.error(JsonUtils.class, StringDecoder.decode("q63Rk"), e);
        }
        return fallback;
    }

    public static Integer optIntegerBoxed(JSONObject o, String name, Integer fallback) {
        try {
            return o.has(name) && !o.isNull(name) ? Integer.valueOf(o.getInt(name)) : fallback;
        } catch (JSONException e) {
            Log2.error(JsonUtils.class, StringDecoder.decode("q63Rz"), e);
        }
        return fallback;
    }

    public static Long optLongBoxed(JSONObject o, String name, Long fallback) {
        try {
            return o.has(name) && !o.isNull(name) ? Long.valueOf(o.getLong(name)) : fallback;
        } catch (JSONException e) {
            Log2.error(JsonUtils.class, StringDecoder.decode("q63R0"), e);
        }
        return fallback;
    }

    public static <T> T optTyped(Class<T> expectedClass, JSONObject object, String key) {
        return optTypedOr(expectedClass, object, key, null);
    }

    public static <T> T optTypedOr(Class<T> expectedClass, JSONObject object, String key, T defaultValue) {
        try {
            Object value = optValue(object, key);
            if (value != null && expectedClass != null) {
                Class<?> c = value.getClass();
                // Passes when the value's class is assignable from expectedClass. A JSONObject
                // value requested as JSONObject matches, while a String value requested as
                // JSONArray returns the default.
                if (c.isAssignableFrom(expectedClass)) {
                    return (T)value;
                }
            }
        }
        catch (Exception ignored) {
        }
        return defaultValue;
    }
    
    public static Object optValue(JSONObject object, String key) {
        return optValueOr(object, key, null);
    }

    public static Object optValueOr(JSONObject object, String key, Object defaultValue) {
        try {
            return object.has(key) && !object.isNull(key) ? object.get(key) : defaultValue;
        } catch (JSONException ignored) {
        }
        return defaultValue;
    }

    // Returns the string at the given key, or the default value.
    public static String optString(JSONObject object, String key, String def) {
        try {
            // getString converts non-string values, so the number 5 becomes "5", while null and
            // missing keys give def.
            return object.has(key) && !object.isNull(key) ? object.getString(key) : def;
        } catch (JSONException ignored) { }
        return def;
    }

    public static <T extends JsonRecord> ArrayList<T> parseList(Class<T> cls, ArrayList<JSONObject> array) {
        ArrayList<T> list = new ArrayList<T>();
        if (cls != null && array != null) {
            try {
                for (JSONObject o : array) {
                    // Each class needs a no-argument constructor that newInstance can call. A
                    // failure on any element discards the whole list and returns null, while null
                    // arguments give an empty list.
                    T result = cls.newInstance();

                    result.fillFromJson(o);
                    list.add(result);
                }
            } catch (Exception ex) {
                return null;
            }
        }
        return list;
    }

    public static <T extends JsonRecord> ArrayList<T> parseArray(Class<T> cls, JSONArray array) {
        ArrayList<T> values = new ArrayList<T>();
        if (cls != null && array != null) {
            try {
                for (int n = 0; n < array.length(); n++) {
                    // getJSONObject throws for an element that is not an object, which makes the
                    // whole result null. toJsonObjects instead skips such elements.
                    JSONObject o = array.getJSONObject(n);
                    T record = cls.newInstance();
                    record.fillFromJson(o);
                    values.add(record);
                }
            } catch (Exception ex) {
                return null;
            }
        }
        return values;
    }

    public static ArrayList<JSONObject> toJsonObjects(JSONArray array) {
        ArrayList<JSONObject> result = new ArrayList<JSONObject>();
        if (array != null) {
            try {
                int len = array.length();
                for (int i = 0; i < len; i++) {
                    Object o = array.get(i);
                    // Entries that are not objects are skipped silently. An exception yields an
                    // empty list, not null.
                    if (o != null && o instanceof JSONObject) {
                        result.add((JSONObject)o);
                    }
                }
            }
            catch (Exception ex) {
                return new ArrayList<JSONObject>();
            }
        }
        return result;
    }

    public static HashMap<String, String> toStringMap(JSONObject o) {
        if (o != null) {
            try {
                // A LinkedHashMap keeps the JSON key order. Values go through optStringValue, so
                // numbers become text and JSON null entries are dropped.
                HashMap<String, String> map = new LinkedHashMap<String, String>();
                Iterator<String> it = o.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = optStringValue(o, key);
                    if (value != null) {
                        map.put(key, value);
                    }
                }
                return map;
            }
            catch (Exception ex) {
                return null;
            }
        }
        return null;
    }

    public static JSONObject parseObject(String data) {
        try {
            // Null or malformed text gives null instead of a JSONException.
            return new JSONObject(data);
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject fromMap(Map<String, Object> map) {
        try {
            return new JSONObject(map);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static void closeQuietly(JsonReader reader) {
        if (reader != null) {
            try {
                reader.close();
            }
            catch (Exception ignored) {
            }
        }
    }

    public static void putValue(JSONObject o, Object key, Object value) {
        if (o != null && key != null && value != null) {
            try {
                // Records are nested as their JSON objects and enums are stored by name. Any other
                // value is put as it is.
                if (value instanceof JsonRecord) {
                    o.put(key.toString(), ((JsonRecord)value).toJsonObject());
                }
                else if (value instanceof Enum) {
                    o.put(key.toString(), ((Enum)value).name());
                }
                else {
                    o.put(key.toString(), value);
                }
            }
            catch (Exception ignored) {
            }
        }
    }

    public static void putList(JSONObject o, Object key, List list) {
        if (o != null && key != null && list != null) {
            try {
                JSONArray array = new JSONArray();
                for (Object e : list) {
                    // Records in the list are nested as objects, and other elements go into the
                    // array unchanged.
                    if (e instanceof JsonRecord) {
                        array.put(((JsonRecord)e).toJsonObject());
                    }
                    else {
                        array.put(e);
                    }
                }
                o.put(key.toString(), array);
            }
            catch (Exception ignored) {
            }
        }
    }

    public static void putBytes(JSONObject o, Object key, byte[] value) {
        if (o != null && key != null && value != null) {
            try {
                // Bytes are stored as hex text produced by TextUtils2.bytesToHex. optDecodedBytes
                // reads them back.
                putValue(o, key, TextUtils2.bytesToHex(value));
            }
            catch (Exception ignored) { }
        }
    }
    public static boolean optBoolean(JSONObject object, String key, boolean defaultValue) {
        try {
            // Besides JSON booleans, getBoolean accepts the strings "true" and "false". Other
            // values throw and fall back after logging.
            return object.has(key) && !object.isNull(key) ? object.getBoolean(key) : defaultValue;
        } catch (JSONException e) {
            Log2.error(JsonUtils.class, StringDecoder.decode("q63RO"), e);
        }
        return defaultValue;
    }

    public static byte[] toBytes(Object value, String encoding) {
        if (value != null) {
            // The checks run in order from records to JSONObject, ArrayList and JSONArray.
            // ArrayList elements that are neither records nor objects are dropped, and any other
            // value type returns null.
            if (value instanceof JsonRecord) {
                return recordToBytes((JsonRecord) value, encoding);
            }
            if (value instanceof JSONObject) {
                return toBytesUtf8((JSONObject) value, encoding);
            }
            if (value instanceof ArrayList) {
                JSONArray array = new JSONArray();
                for (Object o : (ArrayList)value) {
                    JSONObject object = null;
                    if (o instanceof JsonRecord) {
                        object = ((JsonRecord)o).toJsonObject();
                    }
                    else if (o instanceof JSONObject) {
                        object = (JSONObject)o;
                    }
                    if (object!=null) {
                        array.put(object);
                    }
                }
                return arrayToBytes(array, encoding);
            }
            if (value instanceof JSONArray) {
                return arrayToBytes((JSONArray)value, encoding);
            }
        }
        return null;
    }

    public static byte[] recordToBytes(JsonRecord value, String encoding) {
        try {
            return toBytesUtf8(value.toJsonObject(), encoding);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static byte[] arrayToBytes(JSONArray value, String encoding) {
        try {
            // An unsupported encoding name throws inside the try and gives null.
            return value.toString().getBytes(encoding);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static byte[] optBase64Or(JSONObject object, String key, byte[] defaultValue) {
        try {
            String value = optStringValue(object, key);
            // NO_WRAP decoding is used. Text that is not valid Base64 throws
            // IllegalArgumentException, which is logged before returning the default.
            return value != null ? Base64.decode(value, Base64.NO_WRAP) : defaultValue;
        }
        catch (Exception ex) {
            Log2.error(JsonUtils.class, StringDecoder.decode("q63RR"), ex);
            return defaultValue;
        }
    }
    public static byte[] toBytesUtf8(JSONObject o, String encoding) {
        try {
            return o.toString().getBytes(encoding);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static int optIntSilent(JSONObject o, String name, int fallback) {
        try {
            return o.has(name) && !o.isNull(name)? o.getInt(name): fallback;
        } catch (JSONException ignored) {
        }
        return fallback;
    }

    public static long optTimeMillis(JSONObject o, String name, long defaultValue) {
        String s = optString(o, name, null);
        if (s != null) {
            // The fractional part is shortened before parsing, and text that still does not parse
            // returns the default.
            Date d = DateUtils.parseDate(DateUtils.truncateFraction(s));
            if (d!=null) {
                return d.getTime();
            }
        }
        return defaultValue;
    }

    public static ArrayList<Boolean> toBooleanList(JSONArray items) {
        ArrayList<Boolean> array = new ArrayList();

        if (items != null) {
            try {
                for (int i = 0; i < items.length(); i++) {
                    // A single element that is not a boolean turns the whole result into null.
                    array.add(items.getBoolean(i));
                }
            }
            catch (Exception ex) {
                return null;
            }
        }
        return array;
    }

    public static JSONArray parseJsonArray(String json) {
        try {
            return new JSONArray(json);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static JSONObject fromStringMap(Map<String, String> map) {
        try {
            return new JSONObject(map);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static boolean optFlag(JSONObject object, String key) {
        return optBoolean(object, key, false);
    }

    public static byte[] optDecodedBytes(JSONObject object, String key, byte[] defaultValue) {
        try {
            String value = optStringValue(object, key);
            // The value is read as hex text, the form putBytes writes. A decoding failure is
            // logged and gives the default.
            return value != null ? TextUtils2.hexToBytes(value) : defaultValue;
        }
        catch (Exception ex) {
            Log2.error(JsonUtils.class, StringDecoder.decode("q63Rn"), ex);
            return defaultValue;
        }
    }

    public static String toJsonString(Map<String, Object> map) {
        try {
            // fromMap already returns null on failure, so the map's JSON text is returned only
            // when conversion succeeds.
            JSONObject o = fromMap(map);
            if (o!=null) {
                return o.toString();
            }
        }
        catch (Exception ignored) {

        }
        return null;
    }
    public static JSONObject parseObjectSafe(String json) {
        try {
            return new JSONObject(json);
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static byte[] optBytes(JSONObject object, String key) {
        return optBase64Or(object, key, null);
    }

    public static byte[] optBytesDecoded(JSONObject object, String key) {
        return optDecodedBytes(object, key, null);
    }

    public static double optDoubleDefault(JSONObject object, String key) {
        return optDouble(object, key, 0);
    }

    public static int optIntDefault(JSONObject object, String key) {
        // This reads hexadecimal through optHexInt, so the JSON number 10 is read as the text "10"
        // and gives 16.
        return optHexInt(object, key, 0);
    }

    public static int optIntQuiet(JSONObject object, String key) {
        // This is the decimal counterpart of optIntDefault and yields 0 when the key is missing or
        // invalid.
        return optIntSilent(object, key, 0);
    }

    public static Integer optIntegerValue(JSONObject object, String key) {
        return optIntegerBoxed(object, key, null);
    }

    public static JSONArray optJsonArray(JSONObject object, String key) {
        // Returns null when the key holds anything other than an array.
        return optTyped(JSONArray.class, object, key);
    }

    public static JSONObject optJsonObject(JSONObject object, String key) {
        return optTyped(JSONObject.class, object, key);
    }

    public static long optLongDefault(JSONObject object, String key) {
        return optLong(object, key, 0L);
    }

    public static Long optLongValue(JSONObject object, String key) {
        return optLongBoxed(object, key, null);
    }


    public static long optTimeMillisDefault(JSONObject object, String key) {
        // Returns 0 when the key is missing or the time text cannot be parsed.
        return optTimeMillis(object, key, 0L);
    }

    public static String optStringValue(JSONObject object, String key) {
        return optString(object, key, null);
    }

}
