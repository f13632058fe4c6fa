/*
 * Lets a ViewModelProvider build a single ViewModel type by calling the supplied creator lambda.
 */
package app.auth.refresh

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.strings.StringDecoder
import javax.inject.Singleton
import kotlin.reflect.KClass

@Singleton
class CreatorViewModelFactory<T : ViewModel>(private val kClass: KClass<T>, private val creator: () -> T) : ViewModelProvider.NewInstanceFactory() {
    override fun <V : ViewModel> create(modelClass: Class<V>): V {
        // Requests for T itself or any supertype of T pass; any other class ends in the exception.
        if (modelClass.isAssignableFrom(kClass.java)) {
            @Suppress("UNCHECKED_CAST")
            return creator.invoke() as V
        }
        throw IllegalArgumentException(StringDecoder.decode("6p68"))
    }

}
