/*
 * Keeps a stored yes/no choice about push notifications and keeps the device's stored FCM token
 * registered or unregistered to match the system notification setting. register must run first
 * with the activity, because it creates the permission launcher and its callback.
 * requestNotificationPermission asks only while the stored choice is not true: from Android 13 it
 * uses the runtime permission request, and on older versions it shows a dialog.
 * checkPushNotificationStatus compares three values (the system setting, the stored token and a
 * stored flag) and then registers, unregisters or fetches a token through HotelUtils.
 */
package app.auth.refresh

import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import com.app.build.MainApplication
import app.build.R
import app.navigation.dialogs.MainActivity
import app.strings.StringDecoder

object NotificationPermissionHelper {

    /**
     * Set only by register. Its callback stores true as the enabled choice.
     */
    private var requestPermissionLauncher: ActivityResultLauncher<Array<String>>? = null
    private var activity: FragmentActivity? = null

    fun register(activity: MainActivity) {
        this.activity = activity
        // registerForActivityResult has to be called while the activity is being created, so this
        // method belongs in the activity's setup and not in a click handler.
        requestPermissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { setPushNotificationEnabled(true) }
    }

    fun requestNotificationPermission(activity: MainActivity) {
        // Once a true value is stored, later calls do nothing. This includes the dialog on older
        // versions.
        if (!isPushNotificationPermissionAccepted() ) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                val permission = StringDecoder.decode("6pqX")
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // The result goes to the activity's onRequestPermissionsResult under this
                    // request code, not to the launcher. Until then the choice is stored as false.
                    ActivityCompat.requestPermissions(activity, arrayOf(permission), MainActivity.REQUEST_PUSH_NOTIFICATION_PERMISSION)
                    setPushNotificationEnabled(false)
                } else {
                    setPushNotificationEnabled(true)
                }
            }
            else {
                showNotificationPermissionDialog(activity)
            }
        }
    }

    fun isPushNotificationPermissionAccepted(): Boolean {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        // An absent key reads as false, so a fresh install counts as not accepted.
        return sharedPreferences.getBoolean(StringDecoder.decode("6pqp"), false)
    }

    private fun showNotificationPermissionDialog(activity: FragmentActivity?) {
        // If the activity is null, the builder stays null, every chained call is skipped and no
        // dialog appears.
        val builder = activity?.let { AlertDialog.Builder(it) }
        builder?.setMessage(R.string.allow_push_notification)
        // Each button stores its answer before it dismisses the dialog. Closing the dialog by
        // other means stores nothing.
        builder?.setPositiveButton(R.string.allow_track) { dialog, which ->
            setPushNotificationEnabled(true)
            dialog?.dismiss()
        }
        builder?.setNegativeButton(R.string.do_not_allow_tracking) { dialog, which ->
            setPushNotificationEnabled(false)
            dialog?.dismiss()
        }
        builder?.create()?.show()
    }

    fun checkPushNotificationStatus(context: Context) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val storedToken = preferences.getString(StringDecoder.decode("6pqS"), null)
        val tokenFlag = preferences.getBoolean(StringDecoder.decode("6pqx"), false)
        val areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled()

        // Notifications on and a stored token without the flag: register it
        if (areNotificationsEnabled && !storedToken.isNullOrEmpty() && !tokenFlag) {
            HotelUtils.registerFCMToken(storedToken)
            return
        }

        // Notifications off and a stored token with the flag: unregister it
        if (!areNotificationsEnabled && !storedToken.isNullOrEmpty() && tokenFlag) {
            HotelUtils.unRegisterFCMToken(storedToken)
            return
        }

        // Notifications on but no stored token: fetch a new one, register and store it
        if (areNotificationsEnabled && storedToken.isNullOrEmpty()) {
            Log.d(StringDecoder.decode("6pqA"), StringDecoder.decode("6pqP"))

            // The callback runs later. This method has already returned by the time the token
            // arrives.
            HotelUtils.fetchNewFCMToken { token ->
                val tag = StringDecoder.decode("6pqb")
                // A null or empty token is logged and dropped, so nothing is stored and the next
                // call tries again.
                if (token.isNullOrEmpty()) {
                    Log.e(tag, StringDecoder.decode("6pq2"))
                    return@fetchNewFCMToken
                }

                Log.d(tag, StringDecoder.decode("6pqY"))
                HotelUtils.registerFCMToken(token = token)

                // The token and flag are stored only after registration is requested. apply writes
                // them to disk in the background.
                preferences.edit()
                .putString(StringDecoder.decode("6pqG"), token)
                .putBoolean(StringDecoder.decode("6pql"), true)
                .apply()
            }
        }
    }

    private fun setPushNotificationEnabled(enable: Boolean) {
        // Uses the application context, so the choice can be saved even when no activity is held.
        val preferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context).edit()
        preferences.putBoolean(StringDecoder.decode("6pqe"), enable)
        preferences.apply()
    }
}
