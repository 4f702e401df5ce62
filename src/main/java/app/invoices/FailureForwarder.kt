/*
 * Runs an invoice sync through the view model's repository and passes an ErrorResult's message to
 * onFailure; other results are ignored.
 */
package app.invoices

import app.repository.ErrorResult

class FailureForwarder(
    private val viewModel: InvoiceListViewModel,
    private val onFailure: (String) -> Unit,
) {
    suspend fun run() {
        when (val result = viewModel.repository.syncInvoices()) {
            is ErrorResult -> onFailure(result.message)
            else -> Unit
        }
    }
}
