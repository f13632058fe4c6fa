/*
 * Declares storage for account identifiers, login credentials, app language, analytics consent and
 * keep-me-signed-in.
 */
package app.session.prefs

/**
 * Stores the user's account details, credentials and app settings.
 */
interface UserPreferences {

    /**
     * Logged membership ID, or null if not present.
     */
    val currentMemberId: String?

    fun clearAccountDetails()

    fun clearCredentials()

    fun clearKeepMeSignedIn()

    /**
     * Whether the user allowed analytics tracking. Whether they were ever asked is kept
     * separately, in isAnalyticsPermissionRequested.
     */
    val analyticsPermission: Boolean

    /**
     * Never null: implementations return a default language when none has been saved.
     */
    val appLanguage: String

    val password: String?

    val username: String?

    val isAnalyticsPermissionRequested: Boolean

    fun keepMeSignedIn(): Boolean

    fun saveAnalyticsPermission(allow: Boolean)

    fun saveAnalyticsPermissionRequested(requested: Boolean)

    fun saveAppLanguage(language: String)

    fun saveCurrentMemberId(memberId: String)

    fun saveKeepMeSignedIn(kmsi: Boolean)

    fun savePassword(pass: String)

    fun saveUsername(user: String)
}
