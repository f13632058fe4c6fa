package app.common.core

import android.content.Context
import app.common.core.data.model.Member
import com.app.build.MainApplication

/**
 * App state of the older screens. Context, language and token come from MainApplication; the
 * signed-in member is kept here.
 */
class AppContext private constructor() {

    object AppSession {
        val context: Context
            get() = MainApplication.context

        /** The stored app language. */
        val languageCode: String
            get() = MainApplication.localeLanguageModule.retrieve()

        val getLanguageCodeForGRS: String
            get() = MainApplication.getLanguageCodeForGRS

        /** The cached access token (a JWT), null when signed out. */
        val jWToken: String?
            get() = MainApplication.getCachedToken()?.accessToken

        var member: Member? = null
    }

    companion object {
        @JvmField
        val session = AppSession

        @JvmField
        val appSession = AppSession

        val context: Context
            get() = AppSession.context

        val languageCode: String
            get() = AppSession.languageCode

        val getLanguageCodeForGRS: String
            get() = AppSession.getLanguageCodeForGRS

        val jWToken: String?
            get() = AppSession.jWToken

        /** The session is the cached access token. */
        val sessionToken: String?
            get() = AppSession.jWToken

        var member: Member?
            get() = AppSession.member
            set(value) {
                AppSession.member = value
            }

        /** True while a login started from a web page runs. */
        private var loginProcess = false

        fun setLoginProcess(inProcess: Boolean) {
            loginProcess = inProcess
        }
    }
}
