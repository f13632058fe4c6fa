/*
 * Sends a login request with the given credentials and the app's mapped language code, and reports
 * the outcome through an optional LoginCallbacks listener and an optional Boolean lambda. A
 * transport failure, an unsuccessful HTTP status and a successful status with a null body all
 * yield false; only the listener tells them apart, through separate methods.
 */
package app.network.api

import android.content.Context
import app.auth.refresh.HotelUtils
import com.app.build.MainApplication
import app.model.member.LoginCredentials
import app.strings.StringDecoder
import java.util.Objects
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

public object LoginHelper {
    public val TAG: String = StringDecoder.decode("6Ay")

    /**
     * Java callers can call login directly on LoginHelper; it returns at once, and the outcome
     * arrives later from the enqueued request, listener first, then the lambda.
     */
    @JvmStatic
    public fun login(
        userName: String,
        passWord: String,
        context: Context,
        loginManagerCallback: LoginCallbacks?,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        var password = passWord
        // The password sent is not the raw input: every match of the decoded pattern is replaced
        // with the decoded replacement before the credentials are built.
        password = password.replace(Regex(StringDecoder.decode("6Aw")), StringDecoder.decode("6AE"))

        val credentials = LoginCredentials(userName, password)
        // requireNonNull throws NullPointerException here if no service is returned, so no request
        // is sent and neither outcome channel is called.
        val apiService = Objects.requireNonNull<ApiServiceProvider.ApiService>(ApiServiceProvider.getApiService(context))
        val call: Call<String>? = apiService?.login(
            credentials,
            HotelUtils.mapLanguageCode(
                MainApplication.localeLanguageModule.retrieve()
            )
        )

        call?.enqueue(object : Callback<String> {
            override fun onFailure(call: Call<String>, t: Throwable) {

                if (loginManagerCallback != null) {
                    loginManagerCallback.onLoginFailure()
                }
                if (onComplete != null) {
                    onComplete(false)
                }
            }

            override fun onResponse(call: Call<String>, response: Response<String>) {

                if (response.isSuccessful && response.body() != null) {

                    var responseString = response.body()
                    if (loginManagerCallback != null) {
                        loginManagerCallback.onLoginSuccessResponse()
                    }
                    if (onComplete != null) {
                        onComplete(true)
                    }
                } else {

                    if (loginManagerCallback != null) {
                        loginManagerCallback.onLoginErrorResponse()
                    }
                    if (onComplete != null) {
                        onComplete(false)
                    }
                }
            }
        })
    }
}
