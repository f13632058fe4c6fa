/*
 * Keeps one process-wide holder for preference stores, the Datadog and Firebase telemetry loggers,
 * and Firebase Remote Config. It also keeps the current `AppConfig`, which must first be set
 * through `updateAppConfig` and is then rebuilt after each Remote Config fetch. While the app is
 * in the foreground, a main-looper handler re-posts a forced fetch every `FETCH_INTERVAL_MS`. The
 * lifecycle observer starts this loop on process start and stops it on process stop.
 */
package app.services

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import android.preference.PreferenceManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.config.AppConfig
import app.config.AppEnvironment
import app.config.FeatureFlags
import app.search.service.AnalyticsLogger
import app.session.prefs.SharedPrefsUserPreferences
import app.session.prefs.UserPreferences
import app.strings.StringDecoder
import app.telemetry.backends.DatadogTelemetry
import app.telemetry.backends.FirebaseAnalyticsTelemetry
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/**
 * A centralized module to manage instances of local and remote dependencies.
 *
 * @property appContext The application context.
 * @property buildInfo The build information of the app.
 */
class RemoteConfigManager(private val appContext: Context, private val buildInfo: AppEnvironment) {
    companion object {
        private lateinit var instance: RemoteConfigManager
        private const val FETCH_INTERVAL_MS = 10_000L

        /**
         * Fetch throttling is turned off here (minimum interval 0), so the only throttle is
         * `FETCH_INTERVAL_MS` in `refreshRemoteConfig`. Default values come from `FeatureFlags`,
         * with their keys mapped through `toFirebaseKey`.
         */
        private fun createFirebaseRemoteConfig(): FirebaseRemoteConfig {
            val config = FirebaseRemoteConfig.getInstance()
            config.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0L)
                    .build()
            )
            val defaults = FeatureFlags.defaultFlags().mapKeys { (key, _) -> key.toFirebaseKey() }
            config.setDefaultsAsync(defaults)
            return config
        }

        fun get(): RemoteConfigManager {
            return instance
        }

        /**
         * The first call fixes the context and build info; later arguments are ignored. The
         * no-argument `get()` throws until this has run.
         */
        fun get(appContext: Context, buildInfo: AppEnvironment): RemoteConfigManager {
            if (!::instance.isInitialized) {
                instance = RemoteConfigManager(appContext, buildInfo)
            }
            return  instance
        }
    }

    /**
     * Registers with the process lifecycle, so the refresh loop runs only while some activity of
     * the app is started.
     */
    fun attachRemoteConfigAutoRefreshToAppLifecycle() {
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                startRemoteConfigAutoRefresh()
            }

            override fun onStop(owner: LifecycleOwner) {
                stopRemoteConfigAutoRefresh()
            }
        })
    }

    /**
     * Each read wraps the shared preferences file in a new `SharedPrefsUserPreferences`.
     */
    val applicationPreferences: UserPreferences
        get() = SharedPrefsUserPreferences(
            appContext.getSharedPreferences(
                StringDecoder.decode("q6uJ"),
                Context.MODE_PRIVATE,
            ),
        )

    val defaultApplicationPreferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(appContext)

    /**
     * The application's analytics handler - Datadog
     */
    val datadogRepository: AnalyticsLogger =
        DatadogTelemetry(appContext, buildInfo, applicationPreferences)

    /**
     * The application's analytics handler - Firebase
     */
    val firebaseRepository: AnalyticsLogger =
        FirebaseAnalyticsTelemetry(appContext, applicationPreferences)

    val firebaseRemoteConfig: FirebaseRemoteConfig by lazy {
        createFirebaseRemoteConfig()
    }

    private val handler = android.os.Handler(Looper.getMainLooper())

    /**
     * Each run forces a fetch and then schedules itself again. The loop continues until
     * `removeCallbacks` is called on this runnable.
     */
    private val refreshRunnable = object : Runnable {
        override fun run() {
            refreshRemoteConfig(force = true)
            handler.postDelayed(this, FETCH_INTERVAL_MS)
        }
    }

    // Sets this field in this class' context
    // Allows other classes to get the mutated AppConfig through this `RemoteConfigManager`
    lateinit var appConfig: AppConfig

    /**
     * Without `force`, a fetch younger than 10,000 ms is skipped and `onDone` runs at once. For
     * example, a fetch made 4,000 ms ago means no new fetch. Otherwise `onDone` runs only after
     * `fetchAndActivate` completes, whether it succeeded or failed.
     */
    @Synchronized
    fun refreshRemoteConfig(force: Boolean = false, onDone: (() -> Unit)? = null) {
        val now = System.currentTimeMillis()
        val lastFetch = firebaseRemoteConfig.info.fetchTimeMillis
        if (!force && (now - lastFetch) < FETCH_INTERVAL_MS) {
            onDone?.invoke()
            return
        }
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {
            // i.e Get access to a mutated AppConfig through this 'RemoteConfigManager' context
            rebuildAppConfigFromRC()
            onDone?.invoke()
        }
    }

    /**
     Rebuilds the AppConfig from Firebase Remote Config after a sync
     */
    fun rebuildAppConfigFromRC() {
        // Until `updateAppConfig` has set a base config, fetched values are activated but not
        // applied to any `AppConfig`.
        if (!::appConfig.isInitialized) {
            return
        }
        appConfig = AppConfig.fromRemoteConfig(appConfig, firebaseRemoteConfig)
    }

    fun startRemoteConfigAutoRefresh() {
        // Removing any pending run first keeps repeated `onStart` calls from starting a second,
        // parallel refresh chain.
        handler.removeCallbacks(refreshRunnable)
        handler.post(refreshRunnable)
    }

    fun stopRemoteConfigAutoRefresh() {
        handler.removeCallbacks(refreshRunnable)
    }

    /**
     Update the local instance of AppConfig
     */
    fun updateAppConfig(appConfig: AppConfig) {
        this.appConfig = appConfig
    }
}
