package app.mobile.core.network.auth

import android.content.Context
import app.network.api.LoginCallbacks
import app.network.api.LoginHelper

/**
 * Sign-in of the older screens: LoginHelper under its older name. The two flags tell of a
 * captcha page shown during a sign-in and closed again.
 */
object LoginManager {

    @JvmField
    var sIsRecaptchaLaunched = false

    @JvmField
    var sIsRecaptchaDismissed = false

    @JvmStatic
    fun login(userName: String, password: String, context: Context, listener: LoginCallbacks?) =
        LoginHelper.login(userName, password, context, listener)

    /** A sign-in with the stored credentials, without the login screen. */
    @JvmStatic
    fun loginSilently(userName: String, password: String, context: Context, listener: LoginCallbacks?) =
        LoginHelper.login(userName, password, context, listener)
}
