/*
 * Supplies the view models that need the API service, handing each the service given to this
 * factory.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.network.api.ApiServiceProvider
import app.strings.StringDecoder.decode

class ApiViewModelFactory(
    private val apiService: ApiServiceProvider.ApiService
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also matches supertypes, so asking for ViewModel itself gets a
        // DonationViewModel; any other class throws IllegalArgumentException.
        if (modelClass.isAssignableFrom(DonationViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return DonationViewModel(apiService) as T
        }
        throw IllegalArgumentException(decode("6iqo"))
    }
}
