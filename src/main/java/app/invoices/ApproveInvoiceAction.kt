/*
 * Submits the approve action for one invoice through the repository and passes the result to
 * onResult.
 */
package app.invoices

import app.repository.RepositoryResult

internal suspend fun approveInvoiceAction(
    onResult: (RepositoryResult<*>) -> Unit,
    viewModel: InvoiceListViewModel,
    invoiceId: String,
) {
    onResult(viewModel.repository.submitAction(invoiceId, "approve"))
}
