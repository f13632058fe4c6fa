package app.auth.refresh

import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.auth.di.AuthManager
import app.config.ConfigKey
import app.data.result.SearchResult
import app.data.result.model.AuthToken
import app.services.RemoteConfigManager
import app.config2.CookieSessionManager
import com.app.build.MainApplication
import app.network.api.ApiServiceProvider
import app.strings.StringDecoder
import java.nio.charset.Charset
import java.util.Base64
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A class responsible for proactively refreshing authentication tokens (JWT or Okta)
 * based on a schedule to be run when the app is in the foreground.
 * It schedules the refresh check to occur shortly before the current token's known expiry.
 * Uses a Mutex to ensure thread-safe access to the shared token state during refresh attempts.
 * Implements DefaultLifecycleObserver to start/stop refresh jobs based on app lifecycle events when appropriate.
 */
class TokenRefresher(
    // Use a Mutex to prevent race conditions during token refresh
    private val authMutex: Mutex = Mutex(),
) : DefaultLifecycleObserver { // Implement LifecycleObserver

    /**
     * Dispatchers.Default keeps the loop off the main thread. The lifecycle callbacks only start
     * and cancel it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default) // SupervisorJob allows individual job failures without cancelling the whole scope
    private var refreshJob: Job? = null // Job for scheduling the next refresh

    private val refreshBufferMillis = TimeUnit.MINUTES.toMillis(5) // Refresh 5 minutes before token expiry
    private val baseRetryDelayMillis = TimeUnit.MINUTES.toMillis(1) // Base delay for retries
    private val maxRetryDelayMillis = TimeUnit.MINUTES.toMillis(15) // Max delay for retries
    private var consecutiveFailures = 0 // For exponential backoff

    companion object {
        private val TAG = StringDecoder.decode("6pq8")
    }

    /**
     * If the process is already started, adding the observer delivers onStart right away and the
     * refresh job starts during construction. LifecycleRegistry requires this call on the main
     * thread.
     */
    init {
        // Register this observer with the process lifecycle
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        Log.d(TAG, StringDecoder.decode("6pqv"))
    }

    // --- Lifecycle Observer Methods ---

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        // Typically keep jobs running when paused, managed by onStart/onStop.
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Keep jobs running when resumed, managed by onStart/onStop.
    }
    override fun onStart(owner: LifecycleOwner) {
        Log.d(TAG, StringDecoder.decode("6pD4"))
        startRefreshJob() // Start the refresh cycle when the app comes to the foreground
    }

    override fun onStop(owner: LifecycleOwner) {
        Log.d(TAG, StringDecoder.decode("6pDJ"))
        stopRefreshJob() // Stop the refresh cycle when the app goes to the background
    }

    // --- Token Refresh Logic ---

    /**
     * Called externally when login is successfully completed or a token is successfully obtained/saved.
     * Resets failure count and ensures the refresh cycle starts.
     */
    fun notifyLoginSuccess() {
        Log.d(TAG, StringDecoder.decode("6pD9"))
        consecutiveFailures = 0 // Reset failures on successful login
        // startRefreshJob returns early while a job is active, so the old job must be cancelled
        // first. Otherwise a job parked for 15 minutes would not notice the new token until it
        // wakes.
        stopRefreshJob() // Stop any existing schedule
        startRefreshJob() // Start a new schedule based on the new token
    }

    private fun startRefreshJob() {
        // Prevent starting multiple jobs if one is already active
        if (refreshJob?.isActive == true) {
            Log.d(TAG, StringDecoder.decode("6pD7"))
            return
        }
        refreshJob = scope.launch {
            Log.i(TAG, StringDecoder.decode("6p4"))
            while (isActive) {
                var nextDelay: Long = maxRetryDelayMillis
                try {
                    val token: AuthToken? = MainApplication.getCachedToken()
                    val currentJwt = if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
                        token?.refreshToken
                    } else {
                        token?.accessToken
                    }

                    if (currentJwt == null) {
                        // If no token, wait for the maximum retry delay before checking again
                        Log.w(TAG, "No token found. Parking refresh job until login.")
                        // The job parks for 15 minutes with no token; notifyLoginSuccess restarts
                        // it at once.
                        delay(maxRetryDelayMillis) // Check again later
                        continue
                    }

                    // The expiry is always read from the access token, even in Okta mode where
                    // currentJwt holds the refresh token; currentJwt only decides whether the job
                    // parks.
                    val expiry = token?.let { parseJwtExpiry(it.accessToken) }

                    if (expiry != null && expiry > 0) {
                        val now = System.currentTimeMillis()
                        val timeUntilExpiryMillis = expiry - now
                        val timeUntilRefreshMillis = timeUntilExpiryMillis - refreshBufferMillis

                        Log.d(TAG, "Time Until Expiry: ${timeUntilExpiryMillis}ms, Time Until Refresh: $timeUntilRefreshMillis" + StringDecoder.decode("6p9"))

                        // Zero or negative covers both an expired token and one inside the
                        // 5-minute buffer.
                        if (timeUntilRefreshMillis <= 0) {
                            // Token is already expired or very close to expiring, attempt refresh now
                            Log.d(TAG, "Token near expiry or expired. Attempting refresh.")
                            // Ensure refresh attempt is thread-safe
                            val success = refreshTokenIfNeeded()
                            nextDelay = if (success) {
                                consecutiveFailures = 0 // Reset failures on success
                                // After a refresh the loop rechecks in 1 minute, re-reading the
                                // cached token to schedule from its new expiry.
                                baseRetryDelayMillis // Wait a bit before the next regular check
                            } else {
                                nextBackoffDelay() // Failed, apply backoff
                            }
                        } else {
                            // Wait until the refresh buffer time before expiry
                            consecutiveFailures = 0 // Ensure failures reset if we successfully scheduled
                            // For example, an expiry 60 minutes away gives a next check in 55
                            // minutes.
                            nextDelay = timeUntilRefreshMillis
                            Log.d(TAG, "Scheduling next check in $nextDelay" + StringDecoder.decode("6p9"))
                        }
                    } else {
                        // Cannot parse expiry or token invalid, treat as needing refresh attempt
                        Log.w(TAG, "Invalid or missing expiry time in JWT. Attempting refresh.")
                        // Ensure refresh attempt is thread-safe
                        val success = refreshTokenIfNeeded()
                        nextDelay = if (success) {
                            consecutiveFailures = 0 // Reset failures on success
                            baseRetryDelayMillis // Wait a bit before the next regular check
                        } else {
                            nextBackoffDelay() // Failed, apply backoff
                        }
                    }

                } catch (e: CancellationException) {
                    Log.i(TAG, StringDecoder.decode("6pa"))
                    // This catch must stay before the Exception catch, or cancellation would be
                    // swallowed and turned into a backoff delay instead of ending the loop.
                    throw e // Re-throw cancellation to stop the loop
                } catch (e: Exception) {
                    // Catch unexpected errors during the check/refresh logic
                    Log.e(TAG, StringDecoder.decode("6p3"), e)
                    // Any other failure in the check is retried with the same backoff as a failed
                    // refresh.
                    nextDelay = nextBackoffDelay() // Apply backoff on error
                }

                // --- Delay Calculation and Application ---
                if (!isActive) break // Exit loop if cancelled before delaying

                try {
                    Log.d(TAG, "Delaying proactive refresh check for $nextDelay" + StringDecoder.decode("6p9"))
                    delay(nextDelay)
                } catch (e: CancellationException) {
                    Log.i(TAG, StringDecoder.decode("6pJ"))
                    throw e // Re-throw cancellation
                }
            }
            Log.i(TAG, StringDecoder.decode("6po"))
        }
    }

    private fun stopRefreshJob() {
        refreshJob?.cancel()
        refreshJob = null
        Log.i(TAG, StringDecoder.decode("6pDs"))
    }

    private fun nextBackoffDelay(): Long {
        consecutiveFailures++
        val exponent = consecutiveFailures.coerceAtMost(4) // Cap exponent growth to avoid overflow
        // Starting from a 1-minute base, failures 1, 2 and 3 give delays of 2, 4 and 8 minutes.
        // From the fourth failure on the delay is 16 minutes, capped to 15.
        val nextDelay = (baseRetryDelayMillis * (1L shl exponent)).coerceAtMost(maxRetryDelayMillis)
        Log.d(TAG, StringBuilder(StringDecoder.decode("6pqt")).append(nextDelay).append(StringDecoder.decode("6pqj")).append(consecutiveFailures).append(StringDecoder.decode("6pDM")).toString())
        return nextDelay
    }

    /**
     * Attempts to refresh the token if it's determined to actually need it (checks expiry within the lock).
     * @return True if the token was refreshed successfully, false otherwise.
     */
    private suspend fun refreshTokenIfNeeded(): Boolean {
        // Use the mutex to ensure only one refresh attempt happens at a time
        return try {
            // The mutex is per instance unless a shared one is passed in. Only callers using the
            // same Mutex are serialized.
            authMutex.withLock {
                // Re-check expiry inside the lock in case another thread refreshed it just before
                val currentToken = MainApplication.getCachedToken()
                val expiry = currentToken?.let { parseJwtExpiry(it.accessToken) }
                val currentTime = System.currentTimeMillis()

                // A null expiry or the 0 from a missing claim always counts as needing refresh.
                // Any access token within the 5-minute buffer of expiry also counts.
                if (expiry == null || (expiry - refreshBufferMillis) < currentTime) {
                    Log.d(TAG, "Inside lock: Token needs refresh.")
                    if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)) {
                        val result = AuthManager.get().authenticationRepository.refreshToken()
                        // Only a SearchSuccess counts as a successful refresh; any other result
                        // applies backoff.
                        result is SearchResult.SearchSuccess
                    } else {
                        // renewAccessToken already uses suspendCancellableCoroutine
                        renewAccessToken()
                    }
                } else {
                    Log.d(TAG, "Inside lock: Token still valid, skipping refresh.")
                    // Returning true here lets the caller reset the failure count and recheck in 1
                    // minute.
                    true // Token was already valid or refreshed by another concurrent process
                }
            }
        } catch (e: CancellationException) {
            throw e // Re-throw cancellation
        } catch (e: Exception) {
            Log.e(TAG, StringDecoder.decode("6pDD"), e)
            false
        }
    }

    /**
     * Calls the auth/renew endpoint and saves the new access token using AuthManager.
     * Uses suspendCancellableCoroutine to integrate with Retrofit's enqueue.
     * @return True if the new access token was successfully obtained and saved, false otherwise.
     */
    private suspend fun renewAccessToken(): Boolean {
        // Both early returns report failure without a network call, which leads to backoff.
        val currentToken = MainApplication.getCachedToken() ?: return false
        val apiService = ApiServiceProvider.getApiService(MainApplication.context) ?: return false

        val refreshRequest = String.format(StringDecoder.decode("6pDU"), currentToken.accessToken)
        val call = apiService.authRenew(refreshRequest) ?: return false // Handle null call

        // Use suspendCancellableCoroutine to bridge Retrofit's async call with coroutines
        return suspendCancellableCoroutine { continuation ->
            call.enqueue(object : Callback<String> {
                override fun onResponse(call: Call<String>, response: Response<String>) {
                    // A response that arrives after cancellation is ignored, so a cancelled
                    // continuation is never resumed.
                    if (!continuation.isActive) return // Check if coroutine was cancelled

                    val newToken = response.body()
                    if (response.isSuccessful && newToken != null) {
                        // Save the new token
                        AuthManager.get().authenticationRepository.authenticationPreferences.saveAccessToken(newToken)
                        // The cookie update runs on its own coroutine, so the refresh result is
                        // reported without waiting for it to finish.
                        scope.launch {
                            CookieSessionManager.get().addTokenSessionCookie(AuthToken(newToken)) { response ->
                                Log.d(TAG, StringBuilder(StringDecoder.decode("6pDg")).append(response).toString())
                            }
                        }
                        continuation.resume(true)
                    } else {
                        val errorCode = response.code()
                        Log.w(TAG, StringBuilder(StringDecoder.decode("6pqn")).append(errorCode).toString())
                        continuation.resume(false)
                    }
                }

                override fun onFailure(call: Call<String>, t: Throwable) {
                    if (!continuation.isActive) return // Check if coroutine was cancelled
                    Log.e(TAG, StringDecoder.decode("6pq0"), t)
                    continuation.resume(false)
                }
            })

            // Handle cancellation: If the coroutine is cancelled, cancel the Retrofit call
            continuation.invokeOnCancellation {
                // Cancelling the Retrofit call makes it report onFailure, which then returns early
                // because the continuation is no longer active.
                call.cancel()
            }
        }
    }


    /**
     * Parses the expiration time (exp claim) from a JWT token.
     * Note: This does NOT validate the token's signature, only extracts the expiry time.
     *
     * @param token The JWT string.
     * @return The expiration time as a Unix timestamp in milliseconds, or null if parsing fails.
     */
    private fun parseJwtExpiry(token: String?): Long? {
        if (token == null) return null
        return try {
            val parts = token.split(".")
            // A JWT must have exactly three dot-separated segments; only the middle one, the
            // payload, is decoded.
            if (parts.size != 3) return null // Invalid JWT format
            val payload = parts[1]
            // JWT segments use the URL-safe alphabet, and this decoder also accepts them without
            // padding.
            val decodedBytes = Base64.getUrlDecoder().decode(payload) // Use URL decoder for JWTs
            val decodedJson = String(decodedBytes, Charset.forName("UTF-8"))
            val jsonObject = JSONObject(decodedJson)
            // optLong returns 0 when "exp" is missing or not a number, so the result is 0 rather
            // than null. That 0 fails the expiry > 0 check in the loop and forces a refresh
            // attempt.
            val expLong = jsonObject.optLong("exp") // Use optLong to avoid exception if 'exp' is missing
            // For example, an exp of 1000 seconds becomes 1,000,000 ms, matching
            // System.currentTimeMillis.
            expLong * 1000L // Convert seconds to milliseconds
        } catch (e: Exception) {
            Log.w(TAG, StringDecoder.decode("6pD6"), e)
            null
        }
    }

    /**
     * Clean up resources, like the coroutine scope and lifecycle observer registration.
     * Should be called when the application is truly terminating if possible,
     * or potentially when the associated feature/service is no longer needed.
     */
    fun cleanup() {
        // Cancelling the scope is permanent: jobs launched on it afterwards never run, so this
        // instance cannot be reused.
        scope.cancel()
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this) // Unregister observer
        Log.d(TAG, StringDecoder.decode("6pDm"))
    }
}
