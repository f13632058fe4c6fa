package app.base.common.analytics.firebase

import app.search.service.AnalyticsLogger

/**
 * Named analytics events on an [AnalyticsLogger] (FirebaseAnalyticsTelemetry in the app): the name
 * goes out as the event and the map as its parameters, through [AnalyticsLogger.sendLog].
 */
fun AnalyticsLogger.logEvent(eventName: String, params: Map<String, Any?>) {
    sendLog(message = eventName, attributes = params)
}

fun AnalyticsLogger.logMapEvent(title: String, params: Map<String, Any?>) {
    sendLog(message = title, attributes = params)
}
