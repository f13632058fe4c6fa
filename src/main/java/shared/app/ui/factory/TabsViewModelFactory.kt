package shared.app.ui.factory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlin.reflect.KClass

/** Builds the view model of the given class with the given initializer. */
class TabsViewModelFactory(
    private val viewModelClass: KClass<out ViewModel>,
    private val initializer: () -> ViewModel
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = modelClass.cast(initializer()) as T
}
