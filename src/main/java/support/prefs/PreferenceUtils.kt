package support.prefs

import android.content.SharedPreferences

/**
 * Reads a stored string; the default comes back when the key is absent.
 */
object PreferenceUtils {

    @JvmStatic
    fun getString(preferences: SharedPreferences, key: String, defaultValue: String?): String? =
        preferences.getString(key, defaultValue)
}
