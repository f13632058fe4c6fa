/*
 * Holds one process-wide provider that hands out local preference stores. `get(appContext)` must
 * run once before the no-argument `get()`, which otherwise throws because the lateinit instance is
 * unset.
 */
package app.services

import android.content.Context
import app.session.prefs.SearchHistoryStore
import app.session.prefs.SharedPrefsSearchHistoryStore
import app.strings.StringDecoder

/**
 * Provides access to the application's local preference stores.
 *
 * @property appContext The application context.
 */
class PreferenceProvider(private val appContext: Context) {

    companion object {
        private lateinit var instance: PreferenceProvider

        fun get(): PreferenceProvider {
            return instance
        }

        /**
         * Only the first call's context is kept; later calls return the existing instance and
         * ignore their argument.
         */
        fun get(appContext: Context): PreferenceProvider {
            if (!::instance.isInitialized) {
                instance = PreferenceProvider(appContext)
            }
            return instance
        }
    }
    fun getHomeSearchPreferences(): SearchHistoryStore {
        return SharedPrefsSearchHistoryStore(
            appContext.getSharedPreferences(
                StringDecoder.decode("q6uh"),
                Context.MODE_PRIVATE,
            )
        )
    }
}
