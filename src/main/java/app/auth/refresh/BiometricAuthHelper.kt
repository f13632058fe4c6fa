/*
 * Shows a biometric prompt only after a series of device checks pass, and binds the prompt to an
 * AES cipher from a keystore. doBiometricAuthentication runs on the main thread. It checks
 * capability, a runtime permission and a secure lock screen, and on the first failure it shows a
 * dialog and returns false. It then moves to Dispatchers.Default to create the key with
 * generateKey and prepare the cipher with initCipher. These two share the keystore and cipher
 * fields, so generateKey must run first. The user's answer reaches the caller only through its
 * callback.
 */
package app.auth.refresh

import android.app.KeyguardManager
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.Authenticators.BIOMETRIC_STRONG
import androidx.biometric.BiometricManager.Authenticators.DEVICE_CREDENTIAL
import androidx.biometric.BiometricPrompt
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.app.build.MainApplication
import app.build.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import app.strings.StringDecoder

class BiometricAuthHelper {


    /**
     * Read once in the constructor and used only to require a secure lock screen.
     */
    private val mKeyguardManager: KeyguardManager

    private val activity: FragmentActivity

    /**
     * These fields stay null until doBiometricAuthentication reaches key generation, and each
     * later call replaces them.
     */
    private var mKeyStore: KeyStore? = null
    private var mKeyGenerator: KeyGenerator? = null
    private var mCipher: Cipher? = null
    private var mCryptoObject: BiometricPrompt.CryptoObject? = null

    constructor(activity: FragmentActivity) {
        this.activity = activity

        // The service name is decoded at runtime, and the `as` cast throws if the returned object
        // is not a KeyguardManager.
        this.mKeyguardManager = activity.getSystemService(StringDecoder.decode("6pDb")) as KeyguardManager

    }



    /**
     * Must be called from a coroutine on the main thread. True means only that the prompt was
     * launched, not that the user authenticated. Every false result except an initCipher failure
     * is shown to the user first in a dialog.
     */
    @MainThread
    suspend fun doBiometricAuthentication( authCallback: BiometricPrompt.AuthenticationCallback): Boolean {
        val biometricManager = BiometricManager.from(activity)
        // A prompt bound to a crypto object takes the device credential only from API 30; below
        // that it offers strong biometrics alone.
        val authenticators =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) BIOMETRIC_STRONG or DEVICE_CREDENTIAL else BIOMETRIC_STRONG
        // Any status other than BIOMETRIC_SUCCESS leads to the same not-supported dialog,
        // including hardware that is present but has nothing enrolled.
        val canAuth = biometricManager.canAuthenticate(authenticators)

        if (canAuth != BiometricManager.BIOMETRIC_SUCCESS) {
            val title: String = activity.getString(R.string.biometrics_error_title)
            val msg: String = activity.getString(R.string.biometrics_not_supported_message)
            val positiveBtnCaption: String = activity.getString(R.string.ok)
            showErrorDialog(title, msg = msg, positiveBtnCaption = positiveBtnCaption)
            return false
        }

        // The permission is named by a decoded string. A denial is only reported here and is never
        // requested.
        if (ActivityCompat.checkSelfPermission(activity, StringDecoder.decode("6pDX")) !=
            PackageManager.PERMISSION_GRANTED) {

            val title: String = activity.getString(R.string.biometrics_error_title)
            val msg: String = activity.getString(R.string.enable_fingerprint_permission)
            val positiveBtnCaption: String = activity.getString(R.string.ok)

            showErrorDialog(title, msg = msg, positiveBtnCaption = positiveBtnCaption)

            return false
        }

        // Keystore keys that require user authentication cannot be created without a PIN, pattern
        // or password, so this check comes before generateKey.
        if (!mKeyguardManager.isKeyguardSecure()) {

            val title: String = activity.getString(R.string.biometrics_error_title)
            val msg: String = activity.getString(R.string.enable_lockscreen_security)
            val positiveBtnCaption: String = activity.getString(R.string.ok)

            showErrorDialog(title, msg = msg, positiveBtnCaption = positiveBtnCaption)

            return false
        }

                // Only AuthException is caught, and generateKey wraps every failure in it. Any
                // key-creation error is therefore logged and shown as the need-to-register
                // message.
                try {
            withContext(Dispatchers.Default) {
                generateKey()
            }
                } catch (e: AuthException) {
                    MainApplication.loggingModule.error(TAG,
                        StringDecoder.decode("6pDO"), mutableMapOf(
                        StringDecoder.decode("6pDz") to e.cause,
                        StringDecoder.decode("6pD0") to e.message))
                    val title: String = activity.getString(R.string.biometrics_error_title)
                    val msg: String = activity.getString(R.string.need_to_register_fingerprint)
                    val positiveBtnCaption: String = activity.getString(R.string.ok)

                    showErrorDialog(title, msg = msg, positiveBtnCaption = positiveBtnCaption)

                    return false;
                }

                // A false result here means the key could not be loaded or the cipher could not be
                // initialized. It ends at the final return false with no dialog. A failure to
                // obtain the cipher is thrown from initCipher instead.
                var ret: Boolean = withContext(Dispatchers.Default) {
                    initCipher()
                }

                if (ret) {
                    // Binding the cipher to the prompt means it becomes usable only after a
                    // successful authentication. The callback's result carries this same
                    // CryptoObject.
                    mCryptoObject =  BiometricPrompt.CryptoObject(mCipher!!)

                    val title = getBiometricTitle()
                    val subtitle = getBiometricSubtitle()

                    // A negative button is set only without DEVICE_CREDENTIAL, because the builder
                    // rejects one when it is allowed and requires one otherwise.
                    val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
                        .setTitle(title)
                        .setSubtitle(subtitle)
                        .setAllowedAuthenticators(authenticators)
                        .apply {
                            if (authenticators == BIOMETRIC_STRONG) setNegativeButtonText(activity.getString(R.string.cancel_btn))
                        }
                        .build()

                    // authenticate returns at once. The outcome is delivered later to authCallback
                    // on the main executor.
                    BiometricPrompt(activity,
                        ContextCompat.getMainExecutor(activity), authCallback).authenticate(
                        promptInfo, mCryptoObject!!
                    )

                    return true
                }

        return false;
    }


    /**
     * From API 29, uses the platform's setting name for strong biometrics when one is available.
     * If the SDK is lower, capability fails, or the name is null or empty, it falls back to
     * login_with_biometrics.
     */
    @MainThread
    private fun getBiometricTitle(): String {
        val biometricManager = BiometricManager.from(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val canAuth = biometricManager.canAuthenticate(
                BIOMETRIC_STRONG)

            if (canAuth == BiometricManager.BIOMETRIC_SUCCESS) {
                val promptInfo: BiometricManager.Strings? = biometricManager.getStrings(BIOMETRIC_STRONG)

                var title = promptInfo?.settingName

                // Assigning a String lets the compiler smart-cast title for the empty check and
                // the String return.
                title = title?.toString()

                if (title != null && !title.isEmpty()) {
                    return title
                } else {
                    return activity.getString(R.string.login_with_biometrics)
                }
            }
        }

        return activity.getString(R.string.login_with_biometrics)

    }

    /**
     * Same steps as getBiometricTitle, but it reads promptMessage and falls back to the same
     * resource string.
     */
    @MainThread
    private fun getBiometricSubtitle(): String {
        val biometricManager = BiometricManager.from(activity)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            val canAuth = biometricManager.canAuthenticate(
                BIOMETRIC_STRONG)

            if (canAuth == BiometricManager.BIOMETRIC_SUCCESS) {
                val promptInfo: BiometricManager.Strings? = biometricManager.getStrings(BIOMETRIC_STRONG)

                var subtitle = promptInfo?.promptMessage

                subtitle = subtitle?.toString()

                if (subtitle != null && !subtitle.isEmpty()) {
                    return subtitle
                } else {
                    return activity.getString(R.string.login_with_biometrics)
                }
            }
        }

        return activity.getString(R.string.login_with_biometrics)

    }


    /**
     * Used to keep key-generation failures apart from other exceptions thrown during the flow.
     */
    private class AuthException(e: Exception) : Exception(e)

    /**
     * The dialog is not cancelable, so it closes only through the positive button, which dismisses
     * it.
     */
    @MainThread
    private fun showErrorDialog(title: String, msg: String, positiveBtnCaption: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)

        val icon = activity.getResources().getDrawable(android.R.drawable.ic_dialog_alert)

        builder.setTitle(title)
            .setMessage(msg)
            .setIcon(icon)
            .setCancelable(false)
            .setPositiveButton(positiveBtnCaption) { dialog, which ->
                dialog.dismiss()
            }

        val dialog = builder.create()
        dialog.show()
    }

    /**
     * Creates an AES key for CBC with PKCS7 padding under the literal alias, usable for both
     * encryption and decryption. Provider and keystore type come from the same decoded string.
     * Generating again under the alias replaces the earlier key.
     */
    private fun generateKey() {
        try {
            mKeyStore = KeyStore.getInstance(StringDecoder.decode("6pDG"))
            mKeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES,
                StringDecoder.decode("6pDG"))
            // A KeyStore instance must be loaded before use, and a null parameter suffices for
            // this provider.
            mKeyStore?.load(null)

            mKeyGenerator?.init(KeyGenParameterSpec.Builder("biometric_key_alias", KeyProperties.PURPOSE_ENCRYPT
                    or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                // Require the user to authenticate to authorize every use
                // of the key, from API 30 with the device credential too
                .apply {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        setUserAuthenticationParameters(0, KeyProperties.AUTH_BIOMETRIC_STRONG or KeyProperties.AUTH_DEVICE_CREDENTIAL)
                    }
                }
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build())
            mKeyGenerator?.generateKey()
        } catch (exc: java.lang.Exception) {
            MainApplication.loggingModule.error(TAG,
                StringDecoder.decode("6pD5"), mutableMapOf(
                StringDecoder.decode("6pDl") to exc.cause,
                StringDecoder.decode("6pD2") to exc.message))
            // The cause is logged first and then rethrown wrapped, for doBiometricAuthentication
            // to turn into a dialog.
            throw AuthException(exc)
        }
    }

    /**
     * Requires generateKey to have run. Otherwise the mKeyStore dereference throws, the catch
     * below handles it, and false is returned. The transformation string is AES/CBC/PKCS7Padding.
     */
    private fun initCipher(): Boolean {
        try {
            mCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7)
        } catch (e: java.lang.Exception) {
            // Unlike a key failure, a missing cipher algorithm propagates to the caller as an
            // exception.
            throw RuntimeException(StringDecoder.decode("6pDP"), e)
        }

        try {
            mKeyStore!!.load(null)
            // getKey returns null when the alias is absent. The cast then throws, and the catch
            // turns that into false.
            val key = mKeyStore!!.getKey("biometric_key_alias", null) as SecretKey
            // Init in ENCRYPT_MODE succeeds before authentication. With per-use authentication,
            // though, the cipher cannot process data until the prompt succeeds.
            mCipher?.init(Cipher.ENCRYPT_MODE, key)
            // At this point the cipher is initialized and can be used to encrypt/decrypt data
            return true
        } catch (e: Exception) {
            return false
        }
    }

    companion object {
        private val BIOMETRIC_KEY_ALIAS = StringDecoder.decode("6pDd")
        /**
         * Tags every log entry written by this class.
         */
        private val TAG = StringDecoder.decode("6pDL")

    }
}
