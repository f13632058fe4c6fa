/*
 * Sends analytics events to Firebase Analytics once initializeAnalytics has found the analytics
 * permission set and obtained the instance. Before that, or without permission, firebaseAnalytics
 * stays null and each sendLog only writes an error line to logcat.
 */
package app.telemetry.backends

import android.content.Context
import android.util.Log
import app.common2.toBundle
import app.search.service.AnalyticsLogger
import app.session.prefs.UserPreferences
import app.strings.StringDecoder
import com.google.firebase.analytics.FirebaseAnalytics

class FirebaseAnalyticsTelemetry(
    private val appContext: Context,
    private val applicationPreferences: UserPreferences
) : AnalyticsLogger {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun initializeAnalytics() {
        if (applicationPreferences.analyticsPermission) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(appContext)
        }
    }

    override fun sendLog(
        priority: Int,
        message: String,
        errorKind: String?,
        errorMessage: String?,
        errorStacktrace: String?,
        attributes: Map<String, Any?>
    ) {
        // The message becomes the event name and the attributes become its parameter Bundle;
        // priority and the error fields are not sent. logEvent returns Unit, so the Log.e branch
        // runs only when the instance is null.
        firebaseAnalytics?.logEvent(
            message,
            attributes.toBundle()
        ) ?: Log.e(
            StringDecoder.decode("q6Uh"),
            StringDecoder.decode("q6UT")
        )
    }
}
