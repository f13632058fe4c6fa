/*
 * Flattens a top-level JSON object into a string-to-string map, logging parse errors instead of
 * throwing them.
 */
package co.pelretia.intercept

import android.util.Log
import app.strings.StringDecoder
import org.json.JSONException
import org.json.JSONObject

fun parseToMap(jsonString: String): MutableMap<String, String> {
    val hashMap = mutableMapOf<String, String>()
    try {
        val jsonObject = JSONObject(jsonString)
        val keys: Iterator<String> = jsonObject.keys()

        while (keys.hasNext()) {
            val key: String = keys.next()
            // Numbers, booleans and nested objects are stored as their text form.
            val value: String = jsonObject.getString(key)
            hashMap[key] = value
        }
    } catch (e: JSONException) {
        Log.e(
            StringDecoder.decode("6KD1"),
            StringDecoder.decode("6KDp") + jsonString + StringDecoder.decode("6KDi") + e.message
        )
    }
    // Keys read before a failure stay in the map, and text that is not a JSON object gives an
    // empty map.
    return hashMap
}
