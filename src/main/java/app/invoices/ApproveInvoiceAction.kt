package app.invoices

import app.repository.InvoiceSyncResult

internal suspend fun approveInvoiceAction(
    onResult: (InvoiceSyncResult<*>) -> Unit,
    viewModel: InvoiceListViewModel,
    invoiceId: String,
) {
    // Forwards whatever submitAction returns; if it throws, onResult is skipped.
    onResult(viewModel.repository.submitAction(invoiceId, "approve"))
}
