/*
 * Starts an SMS compose screen for a phone number and checks beforehand whether any installed app
 * can handle one.
 */
package messaging

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.auth.refresh.HotelUtils
import com.app.build.MainApplication
import app.strings.StringDecoder

fun sendMessage(context: Context, number: String, body: String? = null) {
    try {
        val smsIntent = Intent(
            Intent.ACTION_SENDTO
        ).apply {
            // Needed because the context may not be an activity. Starting an activity from a
            // non-activity context without a new task throws.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            data = Uri.parse(StringDecoder.decode("62U") + number)
            // Adds the prefilled text only when a body is given. Otherwise the compose screen
            // opens empty.
            body?.let { putExtra("sms_body", it) }
        }

        // If no app handles the intent, this throws. The catch below logs the number, body, cause
        // and message, and the caller gets no error back.
        context.startActivity(smsIntent)
    }
    catch (e: Exception) {
        MainApplication.loggingModule.error(
            HotelUtils.TAG,
            StringDecoder.decode("624"),
            mutableMapOf(
                StringDecoder.decode("62s") to number,
                StringDecoder.decode("62m") to body,
                StringDecoder.decode("629") to e.cause,
                StringDecoder.decode("62K") to e.message
            ))
    }
}

/**
 * Returns true only when at least one activity answers the same kind of send intent. A null
 * package manager or any exception gives false.
 */
fun hasSmsHandler(context: Context, phoneNumber: String): Boolean {
    return try {
        val smsIntent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse(StringDecoder.decode("626") + phoneNumber)
        }
        context.packageManager
            ?.queryIntentActivities(smsIntent, PackageManager.MATCH_ALL)
            ?.isNotEmpty() == true

    } catch (e: Exception) {
        false
    }
}
