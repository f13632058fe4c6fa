/*
 * Keeps the latest hotel search as a JSON string in SharedPreferences and rebuilds the object when
 * asked. Saving serializes with Gson and writes the string synchronously. Reading returns null
 * both when no string is stored and when parsing fails, and logs the failure instead of throwing.
 */
package app.session.prefs

import android.content.SharedPreferences

import com.google.gson.Gson

import app.data.result.model.search.HotelSearch
import app.services.AppLogger

import app.strings.StringDecoder

/**
 * Implementation of [SearchHistoryStore] backed by a [SharedPreferences] object.
 */
class SharedPrefsSearchHistoryStore(
    private val sharedPreferences: SharedPreferences
) : SearchHistoryStore {

    override fun saveLastSearch(search: HotelSearch) {
        val gson: Gson = Gson()
        // Gson maps HotelSearch fields by reflection, so renaming or removing a field changes how
        // previously stored JSON is read back.
        val searchStr = gson.toJson(search)

        val editor = sharedPreferences.edit()
        editor.putString(StringDecoder.decode("q6qx"), searchStr)
        // commit writes to disk before returning, so this blocks the calling thread.
        editor.commit()
    }

    override fun retrieveLastSearch(): HotelSearch? {
        var search: HotelSearch? = null

        val lastSearchStr = sharedPreferences.getString(StringDecoder.decode("q6q2"), null)

        lastSearchStr?.let {
            try {
                val gson: Gson = Gson()
                search = gson.fromJson(it, HotelSearch::class.java)
            } catch (ex: Exception) {
                // The exception is logged and swallowed here, so the caller sees null rather than
                // an error.
                AppLogger.get().error(TAG, StringDecoder.decode("q6qC"), mutableMapOf(
                    Pair(StringDecoder.decode("q6q5"), ex.cause),
                    Pair(StringDecoder.decode("q6qe"), ex.message)
                ))
            }
        }

        return search
    }

    companion object {
        // Description of the companion object's class
        private val TAG: String = javaClass.toString()
    }
}
