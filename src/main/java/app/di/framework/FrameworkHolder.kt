package app.di.framework

import android.content.Context
import app.config.location.LockFacade
import app.session.prefs2.IdentityStore
import app.session.prefs2.SharedPrefsIdentityStore
import app.strings.StringDecoder

/**
 * Holds the LockFacade instance for the app process.
 */
class FrameworkHolder private constructor(val appContext: Context) {

    /**
     * LockFacade created with the application context and the framework preferences.
     */
    val onityFramework: LockFacade = LockFacade.getInstance(appContext, getOnityPreferences())

    /**
     * Preferences for the framework, backed by SharedPreferences.
     */
    fun getOnityPreferences(): IdentityStore {
        // MODE_PRIVATE keeps this preferences file readable only by this app.
        val sharedPrefs = appContext.getSharedPreferences(
            StringDecoder.decode("6Uq"),
            Context.MODE_PRIVATE
        )
        return SharedPrefsIdentityStore(sharedPrefs)
    }

    companion object {
        /**
         * Set only by get(appContext); the no-argument get() throws
         * UninitializedPropertyAccessException until that has run once.
         */
        private lateinit var instance: FrameworkHolder

        fun get(): FrameworkHolder {
            return instance
        }

        /**
         * Only the context from the first call is kept; later contexts are ignored.
         */
        fun get(appContext: Context): FrameworkHolder {
            // Create the instance on first access, then reuse it
            if (Companion::instance.isInitialized.not()) {
                // Constructing the holder also builds the LockFacade with these preferences.
                instance = FrameworkHolder(appContext)
            }
            return instance
        }
    }
}
