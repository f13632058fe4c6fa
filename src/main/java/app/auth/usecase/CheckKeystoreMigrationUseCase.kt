package app.auth.usecase

import android.content.SharedPreferences
import app.auth.crypto.CredentialCipher
import app.auth.crypto.LegacyAesCipher
import app.session.prefs.PreferenceKeys

/** Moves the kept user name and password from the old cipher to the key-store cipher. */
class CheckKeystoreMigrationUseCase(private val preferences: SharedPreferences) {

    @Suppress("DEPRECATION")
    operator fun invoke() {
        for (key in listOf(PreferenceKeys.USERNAME_ENC, PreferenceKeys.PASS_ENC)) {
            val stored = preferences.getString(key, null) ?: continue
            if (CredentialCipher().decrypt(stored) != null) continue
            val plain = try {
                String(LegacyAesCipher().decrypt(stored)).trimEnd('\u0000')
            } catch (e: Exception) {
                null
            } ?: continue
            CredentialCipher().encrypt(plain)?.let { preferences.edit().putString(key, it).apply() }
        }
    }
}
