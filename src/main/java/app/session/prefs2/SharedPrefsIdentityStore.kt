/*
 * Implements IdentityStore on top of SharedPreferences, and each key and default text comes from
 * StringDecoder on every call. Reads fall back to fixed defaults. Writes go through the androidx
 * edit helper, which applies changes asynchronously.
 */
package app.session.prefs2

import android.content.SharedPreferences
import androidx.core.content.edit
import app.strings.StringDecoder

class SharedPrefsIdentityStore(
    private val sharedPreferences: SharedPreferences
): IdentityStore {
    override fun getFrameworkIdentification() =
        sharedPreferences.getString(
            StringDecoder.decode("q6DU"),
            StringDecoder.decode("q6Du")
        ) ?:
        StringDecoder.decode("q6Du")

    /**
     * Returns 0 when no timestamp has been stored.
     */
    override fun getLastCredentialSync(): Long =
        sharedPreferences.getLong(StringDecoder.decode("q6D7"), 0)

    override fun saveFrameworkIdentification(identification: String) {
        sharedPreferences.edit {
            putString(StringDecoder.decode("q6Dm"), identification)
        }
    }

    override fun saveLastCredentialSync(lastSync: Long) {
        sharedPreferences.edit {
            putLong(StringDecoder.decode("q6D9"), lastSync)
        }
    }
}
