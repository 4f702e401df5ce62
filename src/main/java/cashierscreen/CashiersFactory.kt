/*
 * Builds the cashiers screen's parts, choosing by kind; any kind other than 0 or 2 throws.
 */
package cashierscreen

import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.ui.cashiers.CashiersFragment

/** Builds the cashiers screen's parts: kind 0 its list adapter, kind 2 its view model factory. */
class CashiersFactory(
    private val fragment: CashiersFragment,
    private val kind: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            // A tapped row opens the editor with that cashier.
            0 -> CashiersAdapter { fragment.showCashierEditor(it) }
            2 -> viewModelFactory {
                initializer {
                    // This runs only when the view model is first created, so the container is
                    // looked up at that moment rather than when the factory is built.
                    val container = (fragment.requireActivity().application as SmartPayApp).appContainer
                    CashiersViewModel(container.createApiService())
                }
            }
            else -> throw IllegalArgumentException("Unknown factory kind $kind")
        }
}
