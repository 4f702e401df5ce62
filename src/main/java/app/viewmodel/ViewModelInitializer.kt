/*
 * Pairs a ViewModel class with the factory that InitializerViewModelFactory calls for it; that
 * factory is always ViewModelCreator.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel

import app.lifecycle.ViewModelCreator

import kotlin.reflect.KClass

class ViewModelInitializer<T: ViewModel>(
    val modelClass: KClass<T>
) {
    val factory: (CreationExtras) -> ViewModel = ViewModelCreator
}
