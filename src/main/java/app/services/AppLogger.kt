package app.services

import android.util.Log
import com.datadog.android.Datadog
import app.strings.StringDecoder

/**
 * The remote-logging handler for the entire application.
 */
class AppLogger private constructor() {
    /**
     * RemoteConfigManager must already be initialized before the first get() here, or this throws.
     */
    private val applicationModule = RemoteConfigManager.get()

    companion object {
        private lateinit var instance: AppLogger

        fun get(): AppLogger {
            if (!::instance.isInitialized) {
                instance = AppLogger()
            }
            return instance
        }
    }

    private fun getStoredUserId(): String? = applicationModule.applicationPreferences.currentMemberId
    /**
     * Executes a log message with the specified priority, tag, and message.
     *
     * It logs the message to the remote datadog.
     *
     * @param priority The priority of the log message (e.g., Log.DEBUG for debug, Log.ERROR for error).
     * @param tag The tag associated with this log entry.
     * @param message The log message.
     */
    private fun log(priority: Int, tag: String?, message: String?, attributes: Map<String, Any?>) {
        // The right side of + wins, so the tag replaces any attribute with the same key.
        val combined: Map<String, Any?> = attributes + (StringDecoder.decode("q6u6") to tag)

        // Prefix every attribute key before sending
        val newAttributes = combined.mapKeys { it.key.prependIndent(StringDecoder.decode("q6uq")) }

        // Exceptions from the id lookup or from sending are written to logcat instead of reaching
        // the caller.
        try {
            // This is skipped when no member id is stored.
            getStoredUserId()?.let { Datadog.setUserInfo(it) }

            applicationModule.datadogRepository.sendLog(
                priority = priority,
                message = String.format(
                    "message: %s",
                    message
                ),
                attributes = newAttributes
            )
        } catch (e: Exception) {
            Log.e(StringDecoder.decode("q6uU"), StringBuilder(StringDecoder.decode("q6uD")).append("${e.message}").toString())
        }
    }

    /**
     * Logs an error message.
     *
     * @param tag The tag associated with this log entry.
     * @param message The error message to log.
     */
    fun error(tag: String?, message: String?, attributes: Map<String, Any?> = mapOf<String, Any?>()) {
        log(Log.ERROR, tag, message, attributes)
    }

    /**
     * Logs an informational message.
     *
     * @param tag The tag associated with this log entry.
     * @param message The informational message to log.
     */
    fun info(tag: String?, message: String?, attributes: Map<String, Any?> = mapOf<String, Any?>()) {
        log(Log.INFO, tag, message, attributes)
    }
}
