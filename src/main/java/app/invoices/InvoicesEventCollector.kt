/*
 * Suspends while passing each invoices emission from the view model to a FlowEmitter.
 */
package app.invoices

import app.auth.FlowEmitter

import uz.smartpay.merchant.ui.invoices.InvoicesFragment

suspend fun InvoicesFragment.collectInvoicesEvents() {
    viewModel.invoices.collect(FlowEmitter(2, this))
}
