/*
 * Sends one award order for the signed-in member and reports progress through donationState.
 * donatePoints posts Loading, builds the request from the cached account details, and then picks
 * one of two endpoints by a remote config flag. With the flag on, it sends a header built from the
 * cached token; with it off, it passes the membership id. The async callback posts Success or
 * Error and copies the outcome into the shared donationSuccessful flag.
 */
package app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.build.MainApplication
import app.config.ConfigKey
import app.model.member.AwardOrderRequest
import app.network.api.ApiServiceProvider
import app.services.RemoteConfigManager
import app.strings.StringDecoder.decode
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class DonationViewModel(
    private val api: ApiServiceProvider.ApiService
) : ViewModel() {

    sealed class DonationState {
        object Loading : DonationState()
        object Success : DonationState()
        object Error   : DonationState()
    }

    private val _donationState = MutableLiveData<DonationState>()
    val donationState: LiveData<DonationState> = _donationState

    fun donatePoints() {
        _donationState.postValue(DonationState.Loading)

        val user = MainApplication.accountDetails
        val aotId = user?.userProfile?.membershipId
        val hgoId = MainApplication.accountDetails?.userProfile?.address?.id

        val request = AwardOrderRequest().apply {
            awardCode  = decode("6iD")
            // A null address id becomes the text "null" here, so a missing address does not stop
            // the request.
            addressId = hgoId.toString()
            quantity   = 1
            emailCopy  = false
            deliverFNVEmail = false
            deliveryMethod  = decode("6iU")
        }

        val token = MainApplication.getCachedToken()
        val isOkta = RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.OKTA)
        val callStatus = decode("6iu")

        val call: Call<ResponseBody>? = if (isOkta) {
            // A null token still formats, with "null" in the header text; only the branch without
            // the flag checks for a missing id.
            val bearer = java.lang.String.format(
                decode("6i7"),
                token?.accessToken
            )
            api.donateOkta(bearer, request, callStatus)
        } else {
            // Without a membership id, Error replaces the Loading state already posted and no call
            // is made.
            if (aotId == null) {
                _donationState.postValue(DonationState.Error)
                return
            }
            api.donate(aotId, request, callStatus)
        }

        // If the service returns no call, nothing more is posted and the state stays at Loading.
        call?.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                if (response.isSuccessful) {
                    // Only HTTP 200 to 299 counts as success; the body is not read in either
                    // branch.
                    donationSuccessful = true
                    _donationState.postValue(DonationState.Success)
                } else {
                    donationSuccessful = false
                    _donationState.postValue(DonationState.Error)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                Log.d(TAG,decode("6iqn") + t.message)
                donationSuccessful = false
                _donationState.postValue(DonationState.Error)
            }
        })
    }

    companion object {
        private val TAG = decode("6i6")
        /**
         * Shared by all instances and written from the callback; it holds the last outcome and is
         * not reset when a new donation starts.
         */
        var donationSuccessful = false
    }
}
