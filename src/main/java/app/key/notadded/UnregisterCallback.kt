/*
 * Handles the deregister request's outcome: the progress dialog closes either way, and only HTTP
 * 204 finishes the activity via onUnregisterSuccess.
 */
package app.key.notadded

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

internal class UnregisterCallback(private val activity: UnregisterActivity) : Callback<String> {

    override fun onFailure(call: Call<String>, t: Throwable) {
        activity.dismissProgressDialog()
    }

    override fun onResponse(call: Call<String>, response: Response<String>) {
        activity.dismissProgressDialog()
        // 204 No Content means the device was deregistered
        if (response.code() == 204) {
            activity.onUnregisterSuccess()
        }
    }
}
