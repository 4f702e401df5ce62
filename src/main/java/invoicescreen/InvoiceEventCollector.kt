package invoicescreen

import kotlinx.coroutines.CoroutineScope
import uiutil.FragmentUtils
import uz.smartpay.merchant.ui.invoices.InvoiceDetailFragment

/** Toasts the outcome of each action on the invoice details screen while its view lives. */
class InvoiceEventCollector(
    private val fragment: InvoiceDetailFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getViewModel().events.collect { FragmentUtils.showMessage(fragment, it) }
    }
}
