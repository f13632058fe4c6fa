/*
 * Keeps remote config current while the app is visible. A main-thread ticker fetches every ten
 * seconds while the process is in the foreground, and each activity resume also fetches unless a
 * fetch started less than ten seconds earlier. Each fetch is followed by activation and a rebuild
 * of the app config.
 */
package app.config2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.services.RemoteConfigManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

object RemoteConfigRefresher {

    private const val INTERVAL_MS = 10_000L

    private val handler = Handler(Looper.getMainLooper())
    private var tickerPosted = false
    private var lastFetchAt = 0L

    fun start(app: Application, rc: FirebaseRemoteConfig) {
        // A zero minimum interval means fetches are not throttled, so each fetch goes to the
        // backend instead of reusing cached values.
        rc.setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(0)
                .build()
        )

        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(a: Activity, b: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) = fetchIfDue(rc)
            override fun onActivityPaused(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, out: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })

        // Fetches periodically while the app process is in the foreground
        ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // The flag keeps repeated onStart calls from posting a second ticker chain.
                if (!tickerPosted) {
                    tickerPosted = true
                    handler.post(ticker)
                }
            }
            override fun onStop(owner: LifecycleOwner) {
                // A null token removes every pending callback on this handler, which ends the
                // ticker.
                handler.removeCallbacksAndMessages(null)
                tickerPosted = false
            }

            private val ticker = object : Runnable {
                override fun run() {
                    fetchConfig(rc)
                    handler.postDelayed(this, INTERVAL_MS)
                }
            }
        })
    }

    private fun fetchIfDue(rc: FirebaseRemoteConfig) {
        // Example: with the last fetch at 20 000 ms and a resume at 25 000 ms, the gap is 5 000,
        // under 10 000, so the fetch is skipped.
        if (SystemClock.elapsedRealtime() - lastFetchAt < INTERVAL_MS) return
        fetchConfig(rc)
    }

    private fun fetchConfig(rc: FirebaseRemoteConfig) {
        // Stamped when the fetch starts, so a failed or slow fetch still delays the next due
        // check.
        lastFetchAt = SystemClock.elapsedRealtime()
        rc.fetch(0).addOnCompleteListener {
            rc.activate().addOnCompleteListener{
                // Runs whether fetch or activate succeeded, because complete listeners also fire
                // on failure.
                RemoteConfigManager.get().rebuildAppConfigFromRC()
            }
        }
    }
}
