package app.search.service

import android.util.Log

/**
 * Analytics Logger contract.
 */
interface AnalyticsLogger {

    /**
     * Takes no arguments, so implementations must find their own configuration; it is declared
     * separately from sendLog.
     */
    fun initializeAnalytics()

    /**
     * Send a log entry to the analytics services
     *
     * @param priority the priority [Log]
     * @param message the message to log
     * @param errorKind the kind of error, if any
     * @param errorMessage the error message, if any
     * @param errorStacktrace the error stacktrace, if any
     * @param attributes extra attributes for the entry
     */
    fun sendLog(
        priority: Int = Log.VERBOSE,
        message: String,
        errorKind: String? = null,
        errorMessage: String? = null,
        errorStacktrace: String? = null,
        attributes: Map<String, Any?> = emptyMap(),
    )

    /** An analytics event with its parameters. */
    fun logEvent(eventName: String, params: Map<String, Any?>) = sendLog(message = eventName, attributes = params)

    /** A screen the member opened. */
    fun logEvent(screenName: String) = sendLog(message = screenName)
}
