package invoicescreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import uiutil.FragmentUtils
import uz.smartpay.merchant.ui.invoices.InvoiceDetailFragment

/**
 * The invoice details screen's view model factory producer (the screen passes kind 2): builds
 * InvoiceDetailViewModel for the fragment's accountId and invoiceId arguments.
 */
class InvoiceFactory(
    private val fragment: InvoiceDetailFragment,
    private val kind: Int,
) : () -> ViewModelProvider.Factory, ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = this

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val arguments = fragment.requireArguments()
        return InvoiceDetailViewModel(
            FragmentUtils.appContainer(fragment),
            arguments.getLong("accountId"),
            arguments.getString("invoiceId").orEmpty(),
        ) as T
    }
}
