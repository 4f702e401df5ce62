/*
 * Creates a view model from the first initializer whose modelClass equals the requested class
 * exactly, so subclasses don't match and the earlier of two duplicates wins. No match, or a
 * factory that returns null, throws IllegalArgumentException naming the class.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.reflect.className

class InitializerViewModelFactory(
    private vararg val initializers: ViewModelInitializer<*>
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>, extras: CreationExtras): T {
        val kotlinClass = modelClass.kotlin
        val initializer = initializers.firstOrNull { it.modelClass == kotlinClass }

        @Suppress("UNCHECKED_CAST")
        val viewModel = initializer?.factory?.invoke(extras) as T?
        return viewModel ?: throw IllegalArgumentException(
            "No initializer set for given class ${className(kotlinClass)}"
        )
    }
}
