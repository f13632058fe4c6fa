/*
 * Exposes the cached account details and, when a remote config flag allows it, asks Play's in-app
 * review API to show a review prompt. loadData copies the cached details into userData only when
 * they exist, so a null keeps any earlier value. displaySolicitReview first requests review info
 * and then launches the flow with it.
 */
package app.viewmodel

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.address.ProfileSummary
import com.app.build.MainApplication
import app.config.ConfigKey
import app.services.RemoteConfigManager
import app.strings.StringDecoder.decode
import com.google.android.play.core.review.ReviewManagerFactory

class ReviewViewModel : ViewModel() {

    var userData : MutableLiveData<ProfileSummary?> = MutableLiveData()


    fun loadData(){
        val accountDetails = MainApplication.accountDetails
        if (accountDetails != null) {
            // Setting value directly means loadData must run on the main thread.
            userData.value = accountDetails
        }
    }

    fun displaySolicitReview(context: Context) {
        if (RemoteConfigManager.get().appConfig.getBoolean(ConfigKey.REVIEW)) {
            val manager = ReviewManagerFactory.create(context)
            val request = manager.requestReviewFlow()
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Log.d(decode("6i64"), decode("6i63"))
                    val result = task.result
                    val reviewInfo = result
                    // The cast throws unless the context passed in is an Activity.
                    val flow = manager.launchReviewFlow(context as Activity, reviewInfo)
                    flow.addOnCompleteListener {
                        Log.d(decode("6i6I"), decode("6i6Z"))
                    }
                    // This runs right after the launch call, before the flow's completion listener
                    // fires.
                    Log.d(decode("6i6a"), decode("6i6o"))
                } else {
                    // A failed request only logs; no prompt is shown.
                    Log.d(decode("6i6V"), decode("6i6f"))
                }
            }

        }
    }
}
