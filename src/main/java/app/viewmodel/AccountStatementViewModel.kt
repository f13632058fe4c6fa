/*
 * Fetches the user's account statement from the API and publishes it as a list of StayTransaction
 * through LiveData for observers. loadActivities only delegates to fetchAccountStatements. That
 * method shows the progress indicator, picks an auth token, uses a remote-config flag to choose
 * one of two endpoints, and enqueues the call. The asynchronous callback parses the JSON array
 * with Gson. The progress indicator is stopped on every path: response, failure, or no cached
 * token.
 */
package app.viewmodel

import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.calritia.android.fragments.AccountActivityFragment
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken

import com.app.build.MainApplication
import app.navigation.dialogs.MainActivity
import app.address.StayTransaction
import app.network.api.ApiServiceProvider
import app.auth.refresh.HotelUtils
import app.config.ConfigKey
import app.services.RemoteConfigManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import app.strings.StringDecoder

class AccountStatementViewModel : ViewModel() {
    var mutableLiveDataAccountInfo = MutableLiveData<List<StayTransaction>>()
    /**
     * Replaces the cached access token only when it holds a non-empty value, and only if a cached
     * token exists at all.
     */
    var mJWTToken = MutableLiveData<String>()

    fun loadActivities() {
        fetchAccountStatements()
    }
    
    private fun fetchAccountStatements() {
        Log.d(AccountActivityFragment.TAG, StringDecoder.decode("6ip"))
        MainActivity.startProgress()
        var authToken: String? = null
        val cachedToken = MainApplication.getCachedToken()
        if (cachedToken != null) {
            authToken = cachedToken.accessToken
        }
        // Without a cached access token no request is sent and the else branch just stops
        // progress, so a value in mJWTToken alone never starts a fetch.
        if (authToken != null) {
            if (mJWTToken.value != null && mJWTToken.value!!.isNotEmpty()) {
                authToken = mJWTToken.value
            }
            
            val apiService = ApiServiceProvider.getApiService(MainApplication.context)!!
            val enableOktaConfig = RemoteConfigManager.get().appConfig
                .getBoolean(ConfigKey.OKTA)
            
            // The OKTA flag picks the endpoint; both calls get the same prefixed token and the
            // mapped language code.
            val accountStatementCall = if (enableOktaConfig) {
                apiService.getAccountStatementEnableOkta(StringDecoder.decode("6ii") + authToken, 
                    HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()))
            } else {
                apiService.getAccountStatement(StringDecoder.decode("6ii") + authToken, 
                    HotelUtils.mapLanguageCode(MainApplication.localeLanguageModule.retrieve()))
            }
            
            accountStatementCall!!.enqueue(object : Callback<JsonArray> {
                override fun onResponse(call: Call<JsonArray>, response: Response<JsonArray>) {
                    Log.d(AccountActivityFragment.TAG, response.toString())
                    // Only a successful response with a non-empty body updates the LiveData;
                    // otherwise observers keep the previous list.
                    if (response.isSuccessful() && response.body() != null && response.body()
                            .toString().length > 0) {
                        val jsonArray = response.body()
                        Log.d(StringDecoder.decode("6i69"), StringDecoder.decode("6i6m") + jsonArray)
                        // TypeToken keeps the generic List<StayTransaction> type, which Gson needs
                        // because the type argument is erased at runtime.
                        val type = object : TypeToken<List<StayTransaction>>() {}.type
                        val accountList = Gson().fromJson<List<StayTransaction>>(response.body(), type)
                        mutableLiveDataAccountInfo.value = accountList
                    }
                    MainActivity.stopProgress()
                }

                // Logs the request path with the throwable's cause and message, leaves the
                // LiveData unchanged, then stops progress.
                override fun onFailure(call: Call<JsonArray>, throwable: Throwable) {
                    MainApplication.loggingModule.error(
                        HotelUtils.TAG, 
                        call.request().url.encodedPath + StringDecoder.decode("6i6D"), 
                        mutableMapOf(
                            StringDecoder.decode("6i6U") to throwable.cause,
                            StringDecoder.decode("6i6u") to throwable.message
                        )
                    )
                    MainActivity.stopProgress()
                }
            })
        } else {
            MainActivity.stopProgress()
        }
    }
}
