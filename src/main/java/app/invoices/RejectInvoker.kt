/*
 * Submits a "reject" action for one invoice and passes the repository's raw result to onResult.
 */
package app.invoices

class RejectInvoker(
    private val onResult: (Any?) -> Unit,
    private val viewModel: InvoiceListViewModel,
    private val invoiceId: String,
) {
    suspend fun run() {
        onResult(viewModel.repository.submitAction(invoiceId, "reject"))
    }
}
