/*
 * Encrypts and decrypts strings with an AES key held in the platform keystore, and creates the key
 * on first use. encrypt lets the cipher pick a fresh IV, puts it in front of the ciphertext and
 * Base64-encodes the whole. decrypt splits the first IV_SIZE bytes back off as the IV and decrypts
 * the rest with the same key. Both return null instead of throwing when the crypto or Base64 step
 * fails, so callers must handle null.
 */
package app.auth.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import app.strings.StringDecoder
import java.security.GeneralSecurityException
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class CredentialCipher {
    /**
     * load(null) must run before containsAlias or getEntry can be used, and it runs once per
     * instance.
     */
    private val keyStore: KeyStore = KeyStore
        .getInstance(StringDecoder.decode("6nu"))
        .apply { load(null) }

    private fun getOrCreateKey(): SecretKey {
        val alias = StringDecoder.decode("6ns")
        // The first call generates and stores the key under the alias. Every later call finds it
        // here and reuses it, which is what lets data encrypted earlier be decrypted.
        if (keyStore.containsAlias(alias)) {
            val entry = keyStore
                .getEntry(alias, null) as KeyStore.SecretKeyEntry
            return entry.secretKey
        }

        return KeyGenerator
            .getInstance(
                StringDecoder.decode("6nK"),
                StringDecoder.decode("6n4")
            )
            .apply {
                init(
                    KeyGenParameterSpec.Builder(
                        alias,
                        KeyProperties.PURPOSE_ENCRYPT or
                                KeyProperties.PURPOSE_DECRYPT
                    ).setBlockModes(
                        StringDecoder.decode("6n3")
                    ).setEncryptionPaddings(
                        StringDecoder.decode("6nJ")
                    ).build()
                )
            }.generateKey()
    }

    fun decrypt(encryptedData: String): String? {
        return try {
            val combined = Base64.decode(encryptedData, Base64.DEFAULT)
            // A valid payload needs at least one byte after the 16-byte IV. For example, "hello"
            // encrypts to 16 IV bytes plus one padded 16-byte block, 32 bytes in all.
            if (combined.size <= IV_SIZE) {
                Log.e(TAG, "Decryption failed: Invalid encrypted data length.")
                return null
            }

            val iv = ByteArray(IV_SIZE)
            val encrypted = ByteArray(combined.size - IV_SIZE)
            System.arraycopy(combined, 0, iv, 0, iv.size)
            System.arraycopy(combined, iv.size, encrypted, 0, encrypted.size)

            val secretKey = getOrCreateKey()
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")

            val spec = IvParameterSpec(iv)
            cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)

            val decryptedBytes = cipher.doFinal(encrypted)
            String(decryptedBytes, Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            Log.e(TAG, StringDecoder.decode("6nI"), e)
            null
        } catch (e: IllegalArgumentException) {
            // Reached when Base64.decode rejects malformed input.
            Log.e(TAG, StringDecoder.decode("6nf"), e)
            null
        }
    }

    fun encrypt(dataToEncrypt: String): String? {
        return try {
            val secretKey = getOrCreateKey()
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.ENCRYPT_MODE, secretKey)

            // Read after init without an IV spec, so this is the random IV the cipher chose for
            // this call. decrypt relies on it being the first 16 bytes of the result.
            val iv = cipher.iv
            val encryptedBytes = cipher.doFinal(dataToEncrypt.toByteArray(Charsets.UTF_8))

            val combined = ByteArray(iv.size + encryptedBytes.size)
            System.arraycopy(iv, 0, combined, 0, iv.size)
            System.arraycopy(encryptedBytes, 0, combined, iv.size, encryptedBytes.size)

            // Base64.DEFAULT inserts line breaks, which Base64.decode in decrypt accepts.
            Base64.encodeToString(combined, Base64.DEFAULT)
        } catch (e: GeneralSecurityException) {
            Log.e(TAG, StringDecoder.decode("6nN"), e)
            null
        }
    }

    companion object {
        private val TAG = StringDecoder.decode("6nU")
        private val ANDROID_KEYSTORE = StringDecoder.decode("6n6")
        private val KEY_ALIAS = StringDecoder.decode("6nq")
        private val TRANSFORMATION = StringDecoder.decode("6nD")
        /**
         * Length of the IV prefix, equal to the AES block size.
         */
        private const val IV_SIZE = 16
    }

}
