/*
 * Builds DashboardViewModel from a MerchantRepository, or InvoiceListViewModel from an
 * InvoiceRepository. The constructor used sets kind to 0 or 1, and create chooses by kind alone
 * and ignores modelClass, so register each instance only for its matching view model class.
 */
package app.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.invoices.InvoiceListViewModel
import app.repository.InvoiceRepository
import app.repository.MerchantRepository

@Suppress("UNCHECKED_CAST")
class MerchantViewModelFactory : ViewModelProvider.Factory {

    private val kind: Int
    private val repository: Any

    override fun <T : ViewModel> create(modelClass: Class<T>): T = when(kind) {
        0 -> DashboardViewModel(repository as MerchantRepository)
        else -> InvoiceListViewModel(repository as InvoiceRepository)
    } as T

    constructor(repository: InvoiceRepository) {
        kind = 1
        this.repository = repository
    }

    constructor(repository: MerchantRepository) {
        kind = 0
        this.repository = repository
    }
}
