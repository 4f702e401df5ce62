/*
 * Redraws the invoice details screen from two view model flows: the stored invoice and the flag
 * that an approve or reject is being sent. Each time either one changes, show hides the loading
 * view and shows either the invoice's content or the missing-invoice views. It then fills in the
 * amount, status and description, rebuilds the detail rows and sets the action buttons. It does
 * nothing once the fragment's binding is null.
 */
package invoicescreen

import android.view.View
import java.text.DateFormat
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine
import app.invoices.invoiceStatusLabel
import util.MoneyFormatter
import uz.smartpay.merchant.R
import uz.smartpay.merchant.data.local.InvoiceEntity
import uz.smartpay.merchant.ui.invoices.InvoiceDetailFragment

/** Shows the stored invoice on the invoice details screen while the view lives. */
class InvoiceStateCollector(
    private val fragment: InvoiceDetailFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.getViewModel()
        // Combine waits until both flows have emitted before it emits, so the loading view stays
        // up until the stored invoice arrives. After that, a change in either flow redraws the
        // screen.
        combine(viewModel.invoice, viewModel.sending) { invoice, sending -> invoice to sending }
            .collect { (invoice, sending) -> show(invoice, sending) }
    }

    private fun show(invoice: InvoiceEntity?, sending: Boolean) {
        // The binding is null after the view is destroyed, and a late emission then does nothing.
        val binding = fragment.binding ?: return
        binding.loading.visibility = View.GONE
        binding.content.visibility = if (invoice != null) View.VISIBLE else View.GONE
        binding.missingIcon.visibility = if (invoice == null) View.VISIBLE else View.GONE
        binding.missingText.visibility = if (invoice == null) View.VISIBLE else View.GONE
        if (invoice == null) return

        binding.amount.text = MoneyFormatter.format(invoice.amount, invoice.currency)
        binding.status.text = invoiceStatusLabel(fragment.requireContext(), invoice.status)
        binding.description.text = invoice.description
        binding.description.visibility = if (invoice.description.isBlank()) View.GONE else View.VISIBLE

        // Rows are rebuilt on every emission; without this clear, each redraw would add another
        // copy of every row.
        binding.detailsContainer.removeAllViews()
        fragment.addDetailRow(R.string.invoice_detail_id, invoice.invoiceId, true)
        if (invoice.orderId.isNotBlank()) fragment.addDetailRow(R.string.invoice_detail_order, invoice.orderId, true)
        if (invoice.amountToPay != null) {
            // The amount to pay is shown in payCurrency, falling back to the invoice's own
            // currency when payCurrency is null.
            fragment.addDetailRow(R.string.invoice_detail_to_pay,
                MoneyFormatter.format(invoice.amountToPay, invoice.payCurrency ?: invoice.currency), false)
        }
        fragment.addDetailRow(R.string.invoice_detail_created, date(invoice.createdAt), false)
        invoice.paidAt?.let { fragment.addDetailRow(R.string.invoice_detail_paid, date(it), false) }
        // An expireTime of zero or less adds no expiry row.
        if (invoice.expireTime > 0) fragment.addDetailRow(R.string.invoice_detail_expires, date(invoice.expireTime), false)
        if (invoice.cashierName.isNotBlank()) fragment.addDetailRow(R.string.invoice_detail_cashier, invoice.cashierName, false)
        if (invoice.cashierDetails.isNotBlank()) {
            fragment.addDetailRow(R.string.invoice_detail_requisites, invoice.cashierDetails, true)
        }
        if (invoice.rejectReason.isNotBlank()) {
            fragment.addDetailRow(R.string.invoice_detail_reject_reason, invoice.rejectReason, false)
        }

        // Approve and reject are offered only while the invoice awaits the merchant's decision.
        val actionable = invoice.status == "awaiting" || invoice.status == "checking"
        val actions = if (actionable) View.VISIBLE else View.GONE
        binding.approveButton.visibility = actions
        binding.rejectButton.visibility = actions
        // The buttons stay disabled while sending is true, so another tap cannot start a second
        // action until the view model clears the flag.
        binding.approveButton.isEnabled = !sending
        binding.rejectButton.isEnabled = !sending
        binding.approveButton.setOnClickListener { fragment.getViewModel().approve() }
        binding.rejectButton.setOnClickListener { fragment.getViewModel().reject() }
        binding.actionProgress.visibility = if (sending) View.VISIBLE else View.GONE
    }

    // The server's times are in seconds.
    private fun date(seconds: Long): String =
        DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(seconds * 1000))
}
