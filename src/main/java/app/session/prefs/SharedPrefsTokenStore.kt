/*
 * Stores the access token, the refresh token and the expiry time in SharedPreferences, each under
 * its own decoded key. Every save uses commit, so the value is on disk when the call returns.
 * Reads give null for a missing token and 0 for a missing expiry.
 */
package app.session.prefs

import android.content.SharedPreferences

import app.strings.StringDecoder

/**
 * Implementation of [TokenStore] backed by a [SharedPreferences] object.
 */
class SharedPrefsTokenStore(private val sharedPreferences: SharedPreferences) : TokenStore {

    override fun saveAccessToken(accessToken: String) {
        val editor = sharedPreferences.edit()
        editor.putString(StringDecoder.decode("q6q7"), accessToken)
        editor.commit()
    }

    override fun getAccessToken(): String? {
        return sharedPreferences.getString(StringDecoder.decode("q6qq"), null)
    }

    override fun saveRefreshToken(accessToken: String) {
        val editor = sharedPreferences.edit()
        editor.putString(StringDecoder.decode("q6qm"), accessToken)
        editor.commit()
    }

    override fun getRefreshToken(): String? {
        return sharedPreferences.getString(StringDecoder.decode("q6qD"), null)
    }

    override fun saveTokenExpiration(exp: Long) {
        val editor = sharedPreferences.edit()
        editor.putLong(StringDecoder.decode("q6q9"), exp)
        editor.commit()
    }

    /**
     * An expiry that was saved as 0 reads the same as one that was never saved, because 0 is also
     * the default.
     */
    override fun getTokenExpiration(): Long {
        return sharedPreferences.getLong(StringDecoder.decode("q6qU"), 0)
    }

    /**
     * This clears every entry in the backing SharedPreferences file, not just the token keys.
     */
    override fun clearPreferences() {
        sharedPreferences.edit().clear().commit()
    }
}
