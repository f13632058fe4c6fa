@file:JvmName("SearchViewModelFactory")

package ca.ui.homesearch

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.search.service.PreferencesLastSearchStore
import com.app.build.MainApplication

fun createViewModelFactory(): ViewModelProvider.Factory = viewModelFactory {
    // The store is read when the provider first creates the view model, so the screen opens with
    // the last saved search.
    initializer {
        HomeSearchViewModel(
            PreferencesLastSearchStore(MainApplication.homeSearchModule.getHomeSearchPreferences())
        )
    }
}
