/*
 * Exposes locally stored invoices as a StateFlow that starts as an empty list, and stops
 * collecting upstream five seconds after the last subscriber leaves.
 */
package app.invoices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

import app.repository.InvoiceRepository

class InvoiceListViewModel(
    val repository: InvoiceRepository,
) : ViewModel() {
    val invoices = repository.observeLocalInvoices()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
}
