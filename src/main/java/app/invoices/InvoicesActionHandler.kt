/*
 * Single callback type for the invoices screen whose behaviour depends on kind. Kinds 1 and 3 take
 * a clicked invoice and launch an approve or reject request in the view model's scope. Each
 * request gets a new handler of kind 0 or 2, which turns the repository result into a toast. Any
 * other kind logs a refresh error and shows a failure toast.
 */
package app.invoices

import android.util.Log

import androidx.lifecycle.viewModelScope

import uz.smartpay.merchant.data.local.InvoiceEntity
import app.repository.ErrorResult
import app.repository.RepositoryResult
import app.repository.SuccessResult

import kotlinx.coroutines.launch
import uz.smartpay.merchant.R

import uz.smartpay.merchant.ui.invoices.InvoicesFragment

internal class InvoicesActionHandler(
    private val fragment: InvoicesFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // A result that arrives after the fragment has left its activity has no screen to show on.
        if (!fragment.isAdded) return
        // The value type depends on kind: a RepositoryResult for 0 and 2, an InvoiceEntity for 1
        // and 3, and a String otherwise. A mismatch fails the cast.
        when(kind) {
            0 -> {
                val state = value as RepositoryResult<*>
                when (state) {
                    is SuccessResult -> fragment.showToast(fragment.getString(R.string.action_approved))
                    is ErrorResult -> {
                        Log.e("InvoicesFragment", "approve_failed: ${state.message}")
                        fragment.showToast(fragment.getString(R.string.action_failed))
                    }
                }
            }
            1 -> {
                val invoice = value as InvoiceEntity
                val viewModel = fragment.viewModel
                // The result comes back through a kind 0 handler, so the isAdded check runs again
                // when it arrives.
                val onResult = InvoicesActionHandler(fragment, 0)
                val invoiceId = invoice.invoiceId
                // Launched in the view model's scope, so the request keeps running if the fragment
                // goes away; only the toast is skipped.
                viewModel.viewModelScope.launch {
                    approveInvoiceAction(onResult, viewModel, invoiceId)
                }
            }
            2 -> {
                val state = value as RepositoryResult<*>
                when (state) {
                    is SuccessResult -> fragment.showToast(fragment.getString(R.string.action_rejected))
                    is ErrorResult -> {
                        Log.e("InvoicesFragment", "reject_failed: ${state.message}")
                        fragment.showToast(fragment.getString(R.string.action_failed))
                    }
                }
            }
            3 -> {
                val invoice = value as InvoiceEntity
                val viewModel = fragment.viewModel
                // Same pattern as approve, but RejectInvoker makes the request and a kind 2
                // handler reports the result.
                val onResult = InvoicesActionHandler(fragment, 2)
                val invoiceId = invoice.invoiceId
                viewModel.viewModelScope.launch {
                    RejectInvoker(onResult, viewModel, invoiceId).run()
                }
            }
            else -> {
                // Every kind other than 0 to 3 treats the value as a refresh error message.
                val message = value as String
                Log.e("InvoicesFragment", "refresh_failed: $message")
                fragment.showToast(fragment.getString(R.string.invoices_refresh_failed))
            }
        }
    }
}
