/*
 * Applies and stores the app's display language. A single lazily created instance reads the saved
 * code from preferences and swaps one decoded code for another unless the remote PORTUGUESE flag
 * is set. It then builds a Context whose configuration uses that locale. setLocale wraps a context
 * with the saved language, while setLocaleRestart saves a new code and restarts the process.
 */
package app.config2

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import app.config.ConfigKey
import app.services.RemoteConfigManager
import app.session.prefs.UserPreferences
import app.strings.StringDecoder
import com.jakewharton.processphoenix.ProcessPhoenix
import java.util.Locale

class LanguageManager private constructor(private val applicationPreferences: UserPreferences) {

    var language: String = applicationPreferences.appLanguage

    companion object {
        private lateinit var instance: LanguageManager

        /**
         * Throws if called before get(prefs), because instance is lateinit and would not yet be
         * set.
         */
        fun get(): LanguageManager {
            return instance
        }

        /**
         * Only the first call's prefs are used; later calls return the existing instance and
         * ignore the argument.
         */
        fun get(prefs: UserPreferences): LanguageManager {
            if (!Companion::instance.isInitialized) {
                instance = LanguageManager(prefs)
            }
            return instance
        }
    }

    private fun createLocalizedContext(context: Context, lang: String): Context {
        val altPtLang = RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.PORTUGUESE)
        // Without the PORTUGUESE flag, one language code is replaced by another
        val localized = if (!altPtLang && lang.equals(StringDecoder.decode("q6K65"), ignoreCase = true)) {
            StringDecoder.decode("q6K6e")
        } else {
            lang
        }

        val locale = Locale(localized)
        // Both setDefault calls change the process-wide default locale, not just the returned
        // context.
        Locale.setDefault(locale)
        val cfg = context.resources.configuration

        val locales = LocaleList(locale)
        LocaleList.setDefault(locales)
        cfg.setLocales(locales)

        return context.createConfigurationContext(cfg)
    }

    private fun persist(newLanguage: String) {
        language = newLanguage
        RemoteConfigManager.get().applicationPreferences.saveAppLanguage(language)
    }

    fun retrieve(): String {
        // Reads from RemoteConfigManager's preferences rather than the constructor's, and caches
        // the result in language.
        var lang = RemoteConfigManager.get().applicationPreferences.appLanguage
        val altPtLang = RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.PORTUGUESE)

        if (!altPtLang && lang.equals(StringDecoder.decode("q6K6C"), ignoreCase = true)) {
            lang = StringDecoder.decode("q6K6S")
        }
        language = lang
        return lang
    }

    fun setLocale(context: Context): Context {
        return createLocalizedContext(context, retrieve())
    }

    fun setLocaleRestart(context: Context, language: String) {
        // Saved before the restart so that retrieve in the restarted process returns the new code.
        persist(language)
        val lc = createLocalizedContext(context, language)
        ProcessPhoenix.triggerRebirth(lc)
    }
}
