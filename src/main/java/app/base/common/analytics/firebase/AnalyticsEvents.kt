package app.base.common.analytics.firebase

import app.search.service.AnalyticsLogger

/** A map interaction, logged as an event with its parameters. */
fun AnalyticsLogger.logMapEvent(title: String, params: Map<String, Any?>) = logEvent(eventName = title, params = params)
