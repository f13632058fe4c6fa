/*
 * Creates ViewModels that depend on a MobileApiService, passing the service held by this factory
 * into each RewardsViewModel it builds.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.network.api.ApiServiceFactory

import app.strings.StringDecoder

class MobileApiViewModelFactory(
    private val mobileApiService: ApiServiceFactory.MobileApiService
) : ViewModelProvider.Factory {
    
    /**
     * Only RewardsViewModel or a supertype of it passes the check; any other class throws
     * IllegalArgumentException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return when {
            modelClass.isAssignableFrom(RewardsViewModel::class.java) -> {
                @Suppress("UNCHECKED_CAST")
                RewardsViewModel(mobileApiService) as T
            }
            else -> throw IllegalArgumentException(StringDecoder.decode("6iqx"))
        }
    }
}
