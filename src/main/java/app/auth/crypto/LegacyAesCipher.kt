/*
 * Encrypts strings with AES in CBC mode using a fixed key and IV built once in the constructor,
 * and decrypts hex text back to bytes. Because the cipher runs without padding, encrypt first
 * appends zero characters to fill whole 16-byte blocks, and decrypt strips zero bytes from its
 * output. encrypt returns raw bytes; bytesToHex turns them into the hex form that decrypt reads
 * back through hexToBytes. Every failure surfaces as a plain Exception whose message carries the
 * cause.
 */
package app.auth.crypto

import android.util.Log
import app.strings.StringDecoder
import java.security.NoSuchAlgorithmException
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@Deprecated("Remove and use the new SecurityUtils")
class LegacyAesCipher {
    private val mIvSpec: IvParameterSpec
    private val mKeySpec: SecretKeySpec
    /**
     * Stays null if the cipher lookup fails. encrypt and decrypt then fail on !! and rethrow
     * through their catch blocks.
     */
    private var mCipher: Cipher? = null

    init {
        val errorString = StringDecoder.decode("6nl")

        // The key and IV come from the bytes of decoded strings, so those lengths decide the AES
        // key size and must give a 16-byte IV for init to succeed.
        mIvSpec = IvParameterSpec(StringDecoder.decode("6n2").toByteArray())
        mKeySpec = SecretKeySpec(
            StringDecoder.decode("6ne")
                .toByteArray(),
            StringDecoder.decode("6nC")
        )

        try {
            mCipher = Cipher.getInstance("AES/CBC/NoPadding")
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, errorString, e)
        } catch (e: NoSuchPaddingException) {
            Log.e(TAG, errorString, e)
        }
    }

    /**
     * Normalizes a string by padding extra zeros to make its byte length a multiple of 16
     *
     * @param source String
     * @return The formatted string.
     */
    @Suppress("SameParameterValue")
    private fun padWithZeros(source: String): String {
        // Pad as many zeros, which are appended to the source string to make
        // its length a multiple of 16 (aligned length), so that all
        // the bytes of the string are used in the encryption.
        var retVal = source
        // Always adds at least one zero. A 3-byte string gets 13 zeros to reach 16, while a
        // 16-byte string gets a full block of 16 to reach 32.
        for (ix in 0 until PAD_LENGTH - source.toByteArray().size % PAD_LENGTH) retVal += "\u0000"
        return retVal
    }

    /**
     * Encrypts a string based on AES CBC NoPadding
     *
     * @param text String
     * @return Encrypted bytes
     */
    fun encrypt(text: String?): ByteArray {
        if (text == null) {
            throw Exception(StringDecoder.decode("6ni"))
        }
        try {
            // Re-initialised on every call with the same key and IV, so each call starts a fresh
            // CBC chain and the shared cipher carries no state between calls.
            mCipher!!.init(Cipher.ENCRYPT_MODE, mKeySpec, mIvSpec)
            return mCipher!!.doFinal(padWithZeros(text).toByteArray())
        } catch (ex: Exception) {
            Log.e(TAG, StringDecoder.decode("6nP"), ex)
            // Only the message of the original exception is kept; its stack trace goes to the log
            // above.
            throw Exception(StringDecoder.decode("6np") + ex.message)
        }
    }

    /**
     * Decrypts a hex string based on AES CBC NoPadding
     *
     * @param code String
     * @return Decrypted byte array
     */
    fun decrypt(code: String?): ByteArray {
        if (code == null) {
            throw Exception(StringDecoder.decode("6nA"))
        }
        try {
            mCipher!!.init(Cipher.DECRYPT_MODE, mKeySpec, mIvSpec)
            // hexToBytes turns the hex text back into the bytes that encrypt produced. With
            // NoPadding their count must be a multiple of 16, or doFinal throws and the catch
            // rethrows.
            val result = mCipher!!.doFinal(hexToBytes(code))
            if (result.isNotEmpty()) {
                // Counts every zero byte and cuts that many bytes from the end
                var countZeros = 0
                for (ix in result.size - 1 downTo 0) {
                    if (result[ix].toInt() == 0) countZeros++
                }
                if (countZeros > 0) {
                    val bytes = ByteArray(result.size - countZeros)
                    System.arraycopy(result, 0, bytes, 0, result.size - countZeros)
                    return bytes
                }
            }
            return result
        } catch (ex: Exception) {
            Log.e(TAG, StringDecoder.decode("6nS"), ex)
            throw Exception(StringDecoder.decode("6nx") + ex.message)
        }
    }

    companion object {
        private val TAG = StringDecoder.decode("6nG")

        private const val PAD_LENGTH = 16
        private val hexChars = charArrayOf(
            '0', '1', '2', '3', '4', '5', '6', '7', '8',
            '9', 'A', 'B', 'C', 'D', 'E', 'F'
        )

        /**
         * Make a hex string from the given buffer
         *
         * @param buf byte[]
         * @return String
         */
        @JvmStatic
        fun bytesToHex(buf: ByteArray): String {
            val hexChars = CharArray(buf.size * 2)
            for (ix in buf.indices) {
                // Masks the byte to 0..255 so negative bytes index the table correctly. For
                // example, byte -93 becomes 163 (0xA3), which gives 'A' from 163 ushr 4 = 10 and
                // '3' from 163 and 0x0F.
                val value = buf[ix].toInt() and 0xFF
                // The local array shadows the companion table, hence the Companion qualifier.
                hexChars[ix * 2] = Companion.hexChars[value ushr 4]
                hexChars[ix * 2 + 1] = Companion.hexChars[value and 0x0F]
            }
            return String(hexChars)
        }

        /**
         * Make a byte array from the hex string incoming
         *
         * @param str String
         * @return byte[]
         */
        fun hexToBytes(str: String?): ByteArray? {
            if (str == null) {
                return null
            } else if (str.length < 2) {
                return null
            } else {
                // Odd lengths drop the final character, so "ABC" yields the single byte 0xAB.
                // Upper- and lowercase digits both parse, and any non-hex character makes
                // toInt(16) throw NumberFormatException.
                val len = str.length / 2
                val buffer = ByteArray(len)
                for (ix in 0 until len) buffer[ix] =
                    str.substring(ix * 2, ix * 2 + 2).toInt(16).toByte()
                return buffer
            }
        }
    }
}
