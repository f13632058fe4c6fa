/*
 * Saves and reads user settings, account identifiers and credential strings through
 * SharedPreferences. Most writes use apply, which updates memory at once and writes to disk in the
 * background. The clear methods for credentials and for keep-me-signed-in use commit instead and
 * finish writing before they return. Reads fall back to defaults: false for both analytics flags,
 * true for keep-me-signed-in, and null for the member ID and credentials.
 */
package app.session.prefs

import android.content.SharedPreferences

import app.strings.StringDecoder

/**
 * Implementation of [UserPreferences] backed by a [SharedPreferences] object.
 */
class SharedPrefsUserPreferences(private val sharedPreferences: SharedPreferences) : UserPreferences {

    override fun saveAnalyticsPermissionRequested(requested: Boolean) {
        sharedPreferences.edit().putBoolean(StringDecoder.decode("q6qQ"), requested).apply()
    }

    override val isAnalyticsPermissionRequested: Boolean
        get() = sharedPreferences.getBoolean(StringDecoder.decode("q6qh"), false)

    override fun saveAnalyticsPermission(allow: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(StringDecoder.decode("q6qy"), allow)
        editor.apply()
    }

    override val analyticsPermission: Boolean
        get() = sharedPreferences.getBoolean(StringDecoder.decode("q6qo"), false)

    override fun saveAppLanguage(language: String) {
        val editor = sharedPreferences.edit()
        editor.putString(StringDecoder.decode("q6qW"), language)
        editor.apply()
    }

    /**
     * getString is declared nullable, so the elvis operator keeps this property non-null by
     * falling back to the same decoded default.
     */
    override val appLanguage: String
        get() {
            val key = StringDecoder.decode("q6qV")
            val defaultLanguage = StringDecoder.decode("q6qf")
            return sharedPreferences.getString(key, defaultLanguage) ?: defaultLanguage
        }

    override fun saveCurrentMemberId(memberId: String) {
        val editor = sharedPreferences.edit()
        editor.putString(StringDecoder.decode("q6qE"), memberId)
        editor.apply()
    }

    override val currentMemberId: String?
        get() = sharedPreferences.getString(StringDecoder.decode("q6qI"), null)

    override fun savePassword(pass: String) {
        val editor = sharedPreferences.edit()
        editor.putString(StringDecoder.decode("q6qH"), pass)
        editor.apply()
    }

    override val password: String?
        get() = sharedPreferences.getString(StringDecoder.decode("q6qZ"), null)

    override fun saveUsername(user: String) {
        val editor = sharedPreferences.edit()
        editor.putString(StringDecoder.decode("q6qL"), user)
        editor.apply()
    }

    override val username: String?
        get() = sharedPreferences.getString(StringDecoder.decode("q6qN"), null)

    /**
     * Removes one key. The credential and keep-me-signed-in entries are left in place.
     */
    override fun clearAccountDetails() {
        val editor = sharedPreferences.edit()
        editor.remove(StringDecoder.decode("q6q4"))
        editor.apply()
    }

    /**
     * Both removals go in one editor transaction, so the two entries disappear together and are
     * written synchronously.
     */
    override fun clearCredentials() {
        sharedPreferences.edit()
            .remove(StringDecoder.decode("q6q3"))
            .remove(StringDecoder.decode("q6qJ"))
            .commit()
    }

    override fun saveKeepMeSignedIn(kmsi: Boolean) {
        val editor = sharedPreferences.edit()
        editor.putBoolean(StringDecoder.decode("q6qg"), kmsi)
        editor.apply()
    }

    /**
     * With nothing stored this returns true, so a user who never made a choice is treated as opted
     * in.
     */
    override fun keepMeSignedIn(): Boolean = sharedPreferences.getBoolean(StringDecoder.decode("q6qT"), true)

    /**
     * Once the key is removed, keepMeSignedIn reports true again, because true is its default.
     */
    override fun clearKeepMeSignedIn() {
        sharedPreferences.edit()
            .remove(StringDecoder.decode("q6qa"))
            .commit()
    }
}
