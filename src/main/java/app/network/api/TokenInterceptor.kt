/*
 * Recovers from 401 responses by renewing credentials once and sending the request again. On a
 * 401, with keep-me-signed-in set, the first thread compares the cached token's expiry with the
 * clock. It then starts either silentLogin, which uses the stored encrypted credentials, or
 * refreshJwtToken, which uses an OKTA repository refresh or an authRenew call. Other threads that
 * get a 401 meanwhile wait on the shared lock. The refresh callback clears isRefreshing, records
 * the outcome in refreshingSucceed and calls notifyAll. Waiters then either retry with the cached
 * token or log out.
 */
package app.network.api

import android.util.Log
import app.auth.di.AuthManager
import app.auth.crypto.CredentialCipher
import com.app.build.MainApplication
import app.navigation.dialogs.MainActivity
import app.auth.refresh.HotelUtils
import app.config.ConfigKey
import app.data.result.SearchResult
import app.data.result.model.AuthToken as AuthorizationResponse
import app.services.RemoteConfigManager
import com.calritia.android.fragments.HomeFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Call
import retrofit2.Callback
import app.strings.StringDecoder

object TokenInterceptor : Interceptor, LoginCallbacks {
    /**
     * Outcome of the last refresh, read by waiting threads once isRefreshing turns false; written
     * inside synchronized(lock).
     */
    private var refreshingSucceed: Boolean = false
    private val lock = Object()

    /**
     * True while one thread's refresh is running, so concurrent 401s wait instead of starting a
     * second one.
     */
    @Volatile
    private var isRefreshing = false

    /**
     * Reports false without a network call when either stored credential is missing or decrypts to
     * null or empty, when the OKTA flag is set, or when no activity context exists. Otherwise
     * LoginHelper.login gets onComplete, with this object as the login callbacks.
     */
    private fun silentLogin(onComplete: (Boolean) -> Unit) {
        val cc = CredentialCipher()
        val u = RemoteConfigManager.get().applicationPreferences.username
        val p = RemoteConfigManager.get().applicationPreferences.password
        if (u == null || p == null) {
            onComplete.invoke(false)
            return
        }
        var userName = cc.decrypt(u)
        var password = cc.decrypt(p)

        if (userName == null || password == null || userName.isEmpty() || password.isEmpty()) {
            onComplete.invoke(false)
            return
        }

        // check if we should login via okta
        if (RemoteConfigManager.get().appConfig.getBoolean (ConfigKey.OKTA)) {
            var result = false
            onComplete.invoke(result)
        } else {
            // A null sContext makes the elvis branch report failure at once.
            MainActivity.sContext?.let { LoginHelper.login(userName, password, it, this, onComplete) } ?: onComplete.invoke(false)
        }
    }


    /**
     * The OKTA path launches on scope and reports whether refreshToken returned SearchSuccess. The
     * other path enqueues authRenew built from the cached access token and saves a successful
     * non-null body as the new access token. Each outcome, including a missing service, calls
     * onComplete once.
     */
    fun refreshJwtToken(onComplete: (Boolean) -> Unit) {
        if (RemoteConfigManager.get().appConfig.getBoolean (ConfigKey.OKTA)) {
            scope.launch {
                onComplete.invoke(AuthManager.get().authenticationRepository.refreshToken() is SearchResult.SearchSuccess)
            }
        } else {
            val cachedToken: AuthorizationResponse? = MainApplication.getCachedToken()
            val apiService =  ApiServiceProvider.getApiService(MainApplication.context)
    
            var call: Call<String>?  = null
            if (apiService != null) {
                call = apiService.authRenew(java.lang.String.format(StringDecoder.decode("6A67"), cachedToken?.accessToken))
            }
            
            if (call != null) {
                call.enqueue(object : Callback<String> {
                    override fun onResponse(call: Call<String>, response: retrofit2.Response<String>) {
                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body != null) {
                                AuthManager.get().authenticationRepository.authenticationPreferences.saveAccessToken(body)
                                onComplete.invoke(true)
                            } else {
                                onComplete.invoke(false)
                            }
                        } else {
                            onComplete.invoke(false)
                        }
                    }

                    override fun onFailure(call: Call<String>, t: Throwable) {
                        onComplete.invoke(false)
                    }
                })
            } else {
                onComplete.invoke(false)
            }
        }
    }

    /**
     * All three login callbacks only forward to the interface's default behaviour.
     */
    override fun onLoginSuccessResponse() {
        super.onLoginSuccessResponse()
    }

    override fun onLoginErrorResponse() {
        super.onLoginErrorResponse()
    }

    override fun onLoginFailure() {
        super.onLoginFailure()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The request is copied unchanged; only a 401 response leads to any extra work.
        val request = chain.request().newBuilder().build()

        var response: Response = chain.proceed(request)
        if (response.code == 401) {
            Log.d(StringDecoder.decode("6Aj"), String.format(StringDecoder.decode("6A6M"), chain.request().url))
            Log.d(StringDecoder.decode("6A6q"), String.format(StringDecoder.decode("6A6D"), chain.request().url))

            synchronized(lock) {
                // Another thread is already refreshing, so this one waits; wait releases the lock
                // so that the callback can take it. If that refresh failed, the user is logged out
                // and the 401 is returned at the end.
                if (isRefreshing) {
                    while (isRefreshing) lock.wait()

                    if (!refreshingSucceed) {
                        logout()
                    } else {
                        // On success the request is retried with the refreshed token.
                        return retryWithCachedToken(chain, response)
                    }
                } else {
                    Log.d("TokenInterceptor",
                        String.format("lock 1.1 = %s", chain.request().url))

                    // Without keep-me-signed-in, a 401 logs the user out.
                    if (RemoteConfigManager.get().applicationPreferences.keepMeSignedIn()) {
                        val token = MainApplication.getCachedToken()?.accessToken
                        // A missing token or an unreadable expiry returns the 401 unchanged,
                        // without any refresh.
                        if (token == null) return response

                        if (MainApplication.getTokenExpirationTime(token) == null) return response
                        val expirationTime = MainApplication.getTokenExpirationTime(token)!!

                        val currentTimeInSeconds = System.currentTimeMillis() / 1000
                        val tokenExpirationTimeInSeconds: Long
                        val currentTimeToConvert: Long

                        // Both times are cut to whole 3600 units. For example, expirationTime 7200
                        // gives 2. A current time of 7200 to 10799 also gives 2, so silent login
                        // runs. A current time of 3600 to 7199 gives 1, so the JWT refresh runs.
                        // Anything earlier returns the 401.
                        if ("prod".equals("prod", ignoreCase = true)) {
                            tokenExpirationTimeInSeconds = expirationTime.toLong() / 3600
                            currentTimeToConvert = currentTimeInSeconds / 3600
                        } else {
                            tokenExpirationTimeInSeconds = expirationTime.toLong() / 60
                            currentTimeToConvert = currentTimeInSeconds / 60
                        }

                        if (currentTimeToConvert >= tokenExpirationTimeInSeconds) {
                            Log.d("TokenInterceptor",
                                String.format("doSilentLogin = %s", chain.request().url))
                            // Set before the refresh starts so that other threads getting a 401
                            // take the waiting branch above.
                            isRefreshing = true
                            // The callback may run on another thread, where it blocks on lock
                            // until this thread enters wait.
                            silentLogin { refreshSucceed: Boolean ->
                                synchronized(lock) {
                                    isRefreshing = false
                                    Log.d(
                                        "TokenInterceptor", String.format("lock 2 = %s", chain.request().url))
                                    refreshingSucceed = refreshSucceed
                                    lock.notifyAll()
                                }
                            }

                            // Wakes once the login callback notifies; on success the request is
                            // retried, otherwise the user is logged out.
                            while (isRefreshing) lock.wait()
                            if (refreshingSucceed) return retryWithCachedToken(chain, response)
                            logout()
                        } else if (currentTimeToConvert >= tokenExpirationTimeInSeconds - 1) {
                            Log.d("TokenInterceptor",
                                String.format("refreshJwt = %s", chain.request().url))
                            isRefreshing = true
                            refreshJwtToken { refreshSucceed: Boolean ->
                                synchronized(lock) {
                                    isRefreshing = false
                                    Log.d("TokenInterceptor",
                                        String.format("lock 3 = %s", chain.request().url))
                                    refreshingSucceed = refreshSucceed
                                    lock.notifyAll()
                                }
                            }

                            // On this path the request is retried whatever refreshingSucceed
                            // holds.
                            while (isRefreshing) lock.wait()

                            return retryWithCachedToken(chain, response)
                        } else {
                            return response
                        }
                    } else {
                        logout()
                    }
                }
            }
        }

        // Reached for responses other than 401, after a logout, and after a failed silent login.
        return response
    }

    /**
     * Clears the stored user data and shows HomeFragment through MainActivity.
     */
    private fun logout() {
        HotelUtils.clearUserData() // Clearing the user data directly

        MainActivity.replaceFragment(HomeFragment())
    }

    /**
     * The retry starts from the request that got the 401 and replaces its Authorization header
     * with a decoded prefix plus the cached access token. The 401 response is closed first to free
     * its connection before proceed is called again.
     */
    private fun retryWithCachedToken(chain: Interceptor.Chain, response: Response): Response {
        val newRequest = response.request.newBuilder()
            .header("Authorization", StringDecoder.decode("6Av") + MainApplication.getCachedToken()?.accessToken)
            .build()
        response.close()
        return chain.proceed(newRequest)
    }

    /**
     * Read on each access; refreshJwtToken's OKTA path launches on it.
     */
    override val scope: CoroutineScope
        get() = MainActivity.mainActivityScope
}
