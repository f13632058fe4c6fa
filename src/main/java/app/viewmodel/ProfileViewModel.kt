/*
 * Refreshes the member's profile from the mobile API and stores it as the cached account details.
 * updateData sends the cached access token with the request, shows progress keyed by the request
 * URL, and hides it in both callbacks. A successful response with a body goes to setMember, which
 * may replace membershipId from the token before saving. Any other outcome sends Failed on
 * uiState.
 */
package app.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.ViewModel
import app.address.ProfileSummary
import app.auth.refresh.HotelUtils
import com.app.build.MainApplication
import app.config.ConfigKey
import app.navigation.dialogs.MainActivity
import app.network.api.ApiServiceFactory
import app.services.RemoteConfigManager
import app.strings.StringDecoder.decode
import com.auth0.android.jwt.JWT
import kotlinx.coroutines.channels.Channel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProfileViewModel : ViewModel() {

    sealed class UiState {
        object Failed: UiState()
    }

    /**
     * Channel() has no buffer, so trySend from the callbacks only delivers when a collector is
     * already waiting; otherwise Failed is dropped.
     */
    val uiState = Channel<UiState>()

    fun updateData(context: Context) {
        val currentToken = MainApplication.getCachedToken()?.accessToken
        val service = ApiServiceFactory.getMobileApiService(context)
        val api = service?.getUpdatedProfileData(decode("6iqp") + currentToken)
        // With no service, the safe-call chain gives null, and its toString() is the text "null";
        // progress then starts with that text and nothing is enqueued.
        val apiUrl = api?.request()?.url.toString()

        MainActivity.startProgress(apiUrl)

        api?.enqueue(object : Callback<ProfileSummary> {
            override fun onResponse(call: Call<ProfileSummary>, response: Response<ProfileSummary>) {
                Log.d(decode("6i6F"), response.toString())
                MainActivity.stopProgress()
                // Only a successful response with a body changes the member. Other responses
                // send the failed state.
                if (response.isSuccessful && response.body() != null) {
                    setMember(response.body())
                } else {
                    uiState.trySend(UiState.Failed)
                }
            }
            override fun onFailure(call: Call<ProfileSummary>, t: Throwable) {
                // The error code joins the request path with a fixed suffix; the throwable's cause
                // and message go in as extra fields.
                val errorCode = call.request().url.encodedPath + decode("6i6r")
                MainApplication.loggingModule.error(
                    HotelUtils.TAG, errorCode, mutableMapOf(decode("6i6W") to t.cause, decode("6i6w") to t.message)
                )
                MainActivity.stopProgress()
                uiState.trySend(UiState.Failed)
            }
        })
    }
    /**
     * Updates the given profile in place with an id from the cached access token, then saves it as
     * the member's account details. When the chosen id is absent, the existing membershipId is kept.
     */
    private fun setMember(accountDetails: ProfileSummary?) {
        var membershipId: String? = null
            val accessToken = MainApplication.getCachedToken()?.accessToken
            val jwt = accessToken?.let { JWT(it) }
            // The subject is kept for the branch where the flag is off; both ids stay null when
            // there is no cached token.
            val hgoId = jwt?.subject
            if (jwt != null) {
                // A missing claim leaves membershipId null, so the flag-on branch keeps the
                // server's id.
                val aotId = jwt.claims[decode("6iqA")]?.asLong()?.toString()
                if (aotId != null) {
                    membershipId = aotId
                }
            }
        // The flag picks the source of the id. For a token whose claim holds 12345, membershipId
        // becomes "12345" when the flag is on; when it is off, the token subject is used.
        if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
            if (membershipId != null) {
                accountDetails?.userProfile?.membershipId = membershipId
            }
        } else {
            if (hgoId != null) {
                accountDetails?.userProfile?.membershipId = hgoId
            }
        }
        MainApplication.saveAccountDetails(accountDetails)
    }
}
