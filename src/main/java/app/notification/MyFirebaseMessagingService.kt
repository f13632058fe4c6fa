/*
 * Handles incoming push messages and token refreshes. For a message, it compares two decoded
 * strings. If they match, it pulls fields from the data payload and posts a notification that
 * opens MainActivity with those fields as extras. If they differ, it only logs. For a new token,
 * it checks the token saved in default shared preferences, unregisters the old one, then saves and
 * registers the new one.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.preference.PreferenceManager
import com.app.build.MainApplication
import app.build.R
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import app.common3.ReflectUtils
import app.strings.StringDecoder

class MyFirebaseMessagingService : FirebaseMessagingService() {
    public override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val configValue = StringDecoder.decode("6Po")
        val matchValue = StringDecoder.decode("6PV")
        val isMatch = configValue.equals(matchValue, ignoreCase = true)
        val logTag = StringDecoder.decode("6Pf")
        // Only this branch reads the payload. Otherwise the message is logged and dropped.
        if (isMatch) {
            Log.d(logTag, matchValue)
            val data = remoteMessage.getData()
            if (data.isEmpty()) {
            }
            data.get(StringDecoder.decode("6PZ"))
            data.get(StringDecoder.decode("6PN"))
            val eventType = data.get(StringDecoder.decode("6Ph"))
            val screenName = data.get(StringDecoder.decode("6PT"))
            // String?.equals is null-safe, so a payload without this key just doesn't match, and
            // the chat-screen flag keeps its value.
            if (screenName.equals(StringDecoder.decode("6Py"))) {
                HotelUtils.isChatScreeLaunched = false
            }
            val message = data.get(StringDecoder.decode("6PQ"))
            // The same payload message serves as both title and body.
            showNotification(message, message, screenName, data.get(StringDecoder.decode("6Pr")), eventType)
            return
        }
        Log.d(logTag, StringDecoder.decode("6PW"))
    }

    private fun showNotification(title: String?, messageBody: String?, screenName: String?, param: String?, eventType: String?) {
        val bundle = Bundle()
        bundle.putString(StringDecoder.decode("6Pq"), param)
        bundle.putString(StringDecoder.decode("6PD"), screenName)
        bundle.putInt(StringDecoder.decode("6PU"), 200)
        bundle.putString(StringDecoder.decode("6Pu"), eventType)
        val intent = Intent(MainApplication.context, MainActivity::class.java)
        intent.putExtras(bundle)
        if (param != null) {
            // A non-null param is also kept in HotelUtils as the confirmation number, apart from
            // being passed in the intent extras.
            HotelUtils.mConfirmationNumber = param
        }
        val pendingIntent = PendingIntent.getActivity(MainApplication.context, 0, intent, 201326592)
        val channelId: String = StringDecoder.decode("6P7")
        val builder = NotificationCompat.Builder(this, channelId).setContentTitle(title).setContentText(messageBody).setContentIntent(pendingIntent).setSmallIcon(R.mipmap.ic_launcher)
        val systemService = getSystemService(StringDecoder.decode("6Pm"))
        val notificationManager = systemService as NotificationManager
        // Creating the channel on every notification is harmless, because Android keeps an
        // existing channel that has the same id.
        val notificationChannel = NotificationChannel(channelId, StringDecoder.decode("6PK"), 3)
        notificationManager.createNotificationChannel(notificationChannel)
        // Every notification uses id 200, so a new push replaces one that is still shown instead
        // of stacking.
        notificationManager.notify(200, builder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        updateFcmToken(token)
    }

    private fun updateFcmToken(newToken: String) {
        Log.d(
            StringDecoder.decode("6P3"),
            StringDecoder.decode("6P4")
        )
        val defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(MainApplication.context)
        val tokenKey = StringDecoder.decode("6PJ")
        val storedToken = defaultSharedPreferences.getString(tokenKey, null)
        val editor = defaultSharedPreferences.edit()
        // Nothing happens when the new token equals the saved one. Otherwise, a non-empty old
        // token is unregistered first, the new token is saved, and then it is registered.
        if (storedToken == null || !ReflectUtils.objectsEqual(storedToken, newToken)) {
            if (!storedToken.isNullOrEmpty()) {
                HotelUtils.unRegisterFCMToken(storedToken)
            }
            editor.putString(tokenKey, newToken)
            // apply() writes to disk asynchronously, so registration does not wait for the save.
            editor.apply()
            HotelUtils.registerFCMToken(newToken)
        }
    }

    companion object {
        private val TAG: String = StringDecoder.decode("6P6")
    }
}
