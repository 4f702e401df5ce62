package subscriptionscreen

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import uz.smartpay.merchant.SmartPayApp

/**
 * The subscription screen's view model factory producer (the screen passes kind 1): builds
 * SubscriptionViewModel from the app container.
 */
class SubscriptionFactory(
    private val fragment: Fragment,
    private val kind: Int,
) : () -> ViewModelProvider.Factory, ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = this

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SubscriptionViewModel((fragment.requireActivity().application as SmartPayApp).appContainer) as T
}
