/*
 * Sends app logs to Datadog, starting the SDK only when the user's analytics permission is set.
 * initializeAnalytics gates initializeDatadog, which initializes the core SDK, then enables RUM,
 * logs and tracing, and builds the logger that sendLog uses. Until that has run, sendLog only
 * writes an error line to logcat.
 */
package app.telemetry.backends

import android.content.Context
import android.util.Log
import app.config.AppEnvironment
import app.search.service.AnalyticsLogger
import app.session.prefs.UserPreferences
import app.strings.StringDecoder
import com.datadog.android.Datadog
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.log.Logger
import com.datadog.android.log.Logs
import com.datadog.android.log.LogsConfiguration
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.Rum
import com.datadog.android.rum.RumConfiguration
import com.datadog.android.rum.tracking.ActivityViewTrackingStrategy
import com.datadog.android.trace.AndroidTracer
import com.datadog.android.trace.Trace
import com.datadog.android.trace.TraceConfiguration
import io.opentracing.util.GlobalTracer

class DatadogTelemetry(
    private val appContext: Context,
    private val buildInfo: AppEnvironment,
    private val applicationPreferences: UserPreferences
) : AnalyticsLogger {

    /**
     * Stays null until initializeDatadog runs.
     */
    private var dataDogLogger: Logger? = null

    private fun buildDatadogConfiguration(): Configuration {
        return Configuration.Builder(
            clientToken,
            buildInfo.env,
            buildInfo.variant,
            appContext.packageName
        )
            .setCrashReportsEnabled(true)
            .build()
    }

    private fun initializeDatadog() {
        RumConfiguration.Builder(applicationId)

        Datadog.setVerbosity(Log.VERBOSE)
        // The core SDK is initialized before Rum, Logs and Trace are enabled below. Consent is
        // granted outright, since initializeAnalytics checks the permission first.
        Datadog.initialize(
            appContext,
            buildDatadogConfiguration(),
            TrackingConsent.GRANTED
        )
        Rum.enable(buildRumConfiguration())

        val logsConfig = LogsConfiguration.Builder()
            .build()
        Logs.enable(logsConfig)

        // Sends each log both to Datadog and to logcat, with network info and the active trace
        // attached.
        dataDogLogger = Logger.Builder()
            .setName(loggerName)
            .setLogcatLogsEnabled(true)
            .setNetworkInfoEnabled(true)
            .setBundleWithTraceEnabled(true)
            .build()

        val tracerConfig = TraceConfiguration.Builder().apply {
            setNetworkInfoEnabled(true)
        }.build()
        Trace.enable(tracerConfig)

        // A threshold of 1 lets finished spans be sent without waiting for the whole trace.
        // registerIfAbsent keeps any tracer already registered, so a repeat initialization leaves
        // the first one in place.
        val androidTracer = AndroidTracer.Builder().setPartialFlushThreshold(1).build()
        GlobalTracer.registerIfAbsent(androidTracer)
    }

    /**
     * Samples 5 percent of the SDK's own telemetry, reports tasks over 100 ms as long tasks, and
     * tracks each Activity as a view with its intent extras.
     */
    private fun buildRumConfiguration(): RumConfiguration {
        return RumConfiguration.Builder(applicationId)
            .setTelemetrySampleRate(5f)
            .trackUserInteractions()
            .trackLongTasks(100L)
            .useViewTrackingStrategy(ActivityViewTrackingStrategy(true))
            .build()
    }

    override fun initializeAnalytics() {
        if (applicationPreferences.analyticsPermission) {
            initializeDatadog()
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
        // log returns Unit, so the run block fires only while the logger is null.
        dataDogLogger?.log(
            priority,
            message,
            errorKind,
            errorMessage,
            errorStacktrace,
            attributes
        ) ?: run {
            Log.e(
                StringDecoder.decode("q6UK"),
                StringDecoder.decode("q6U4")
            )
        }
    }

    private val loggerName = StringDecoder.decode("q6UU")

    private val applicationId = StringDecoder.decode("q6Uu")

    private val clientToken = StringDecoder.decode("q6U7")

}
