package app.auth

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** Reads the view model store or the creation extras of a lazily created owner. */
class OwnerLazyGetter(
    private val lazy: Lazy<*>,
    private val kind: Int,
) : () -> Any {
    /**
     * Kinds 0, 2, 4, 6, 8 and 10 return the owner's ViewModelStore; every other kind returns its default
     * creation extras. Either read forces the lazy owner to be created.
     */
    override fun invoke(): Any =
        when (kind) {
            0, 6, 8, 10 -> {
                (lazy as Lazy<ViewModelStoreOwner>).value.viewModelStore
            }
            1 -> {
                ((lazy as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
            2 -> {
                (lazy as Lazy<ViewModelStoreOwner>).value.viewModelStore
            }
            3 -> {
                ((lazy as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
            4 -> {
                (lazy as Lazy<ViewModelStoreOwner>).value.viewModelStore
            }
            else -> {
                ((lazy as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)
                    ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        }
}
