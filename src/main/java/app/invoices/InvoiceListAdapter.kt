/*
 * Shows invoices in a list with approve and reject buttons. onCreateViewHolder inflates the item
 * layout and builds an ItemInvoiceBinding by hand from its child views. onBindViewHolder fills
 * those views from the invoice at the position and attaches listeners that forward to onApprove or
 * onReject. DIFF lets ListAdapter rebind only the changed rows when a new list is submitted.
 */
package app.invoices

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter

import androidx.viewbinding.ViewBindings
import app.binding.ItemInvoiceBinding
import uz.smartpay.merchant.R
import uz.smartpay.merchant.data.local.InvoiceEntity

import com.google.android.material.card.MaterialCardView

class InvoiceListAdapter(
    private val onApprove: (InvoiceEntity) -> Unit,
    private val onReject: (InvoiceEntity) -> Unit
) : ListAdapter<InvoiceEntity, InvoiceViewHolder>(DIFF) {
    /**
     * Looks up each required child in a fixed order: actions, approveButton, invoiceAmount,
     * invoiceId, invoiceStatus, rejectButton. It stops at the first one that is absent; missingId
     * always holds the id being checked, so the exception below names exactly that view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InvoiceViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_invoice, parent, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.actions
        val actions = ViewBindings.findChildViewById(view, R.id.actions) as LinearLayout?
        if (actions != null) {
            missingId = R.id.approveButton
            val approveButton = ViewBindings.findChildViewById(view, R.id.approveButton) as ImageButton?
            if (approveButton != null) {
                missingId = R.id.invoiceAmount
                val amount = ViewBindings.findChildViewById(view, R.id.invoiceAmount) as TextView?
                if (amount != null) {
                    missingId = R.id.invoiceId
                    val invoiceId = ViewBindings.findChildViewById(view, R.id.invoiceId) as TextView?
                    if (invoiceId != null) {
                        missingId = R.id.invoiceStatus
                        val status = ViewBindings.findChildViewById(view, R.id.invoiceStatus) as TextView?
                        if (status != null) {
                            missingId = R.id.rejectButton
                            val rejectButton = ViewBindings.findChildViewById(view, R.id.rejectButton) as ImageButton?
                            if (rejectButton != null) {
                                // The layout root must be a MaterialCardView; any other root type
                                // fails this cast with a ClassCastException instead of the
                                // missing-view error.
                                val card = view as MaterialCardView
                                val binding = ItemInvoiceBinding(0)
                                binding.root = card
                                binding.actions = actions
                                binding.approveButton = approveButton
                                binding.amount = amount
                                binding.invoiceId = invoiceId
                                binding.status = status
                                binding.rejectButton = rejectButton
                                return InvoiceViewHolder(binding)
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if invoiceAmount is absent,
        // missingId is still R.id.invoiceAmount and its resource name appears in the message.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Runs again whenever a holder is reused for another position, so each call sets every view
     * and listener instead of relying on state from creation.
     */
    override fun onBindViewHolder(holder: InvoiceViewHolder, position: Int) {
        val invoice = getItem(position)
        with(holder.binding) {
            val context = root.context
            invoiceId.text = invoice.invoiceId
            // Amount and currency are joined by a space, such as 1500 and USD giving "1500 USD".
            amount.text = "${invoice.amount} ${invoice.currency}"
            status.text = invoiceStatusLabel(context, invoice.status)
            // Buttons show only for status awaiting or checking; every other status, including
            // unknown ones, hides them.
            actions.visibility = if (invoice.status == "awaiting" || invoice.status == "checking") View.VISIBLE else View.GONE
            // Both buttons are re-enabled on every bind, so a reused holder does not keep whatever
            // enabled state an earlier item left.
            approveButton.isEnabled = true
            rejectButton.isEnabled = true
            // New listeners capture this invoice and holder, so a click reports the item that is
            // bound now.
            approveButton.setOnClickListener(InvoiceActionClickListener(holder, onApprove, invoice, 0))
            rejectButton.setOnClickListener(InvoiceActionClickListener(holder, onReject, invoice, 1))
        }
    }

    companion object {
        /**
         * Rows count as the same item when invoiceId matches; if the entities are not equal by ==,
         * ListAdapter rebinds the row.
         */
        private val DIFF = object : DiffUtil.ItemCallback<InvoiceEntity>() {
            override fun areItemsTheSame(oldItem: InvoiceEntity, newItem: InvoiceEntity): Boolean {
                return oldItem.invoiceId == newItem.invoiceId
            }

            override fun areContentsTheSame(oldItem: InvoiceEntity, newItem: InvoiceEntity): Boolean {
                return oldItem == newItem
            }
        }
    }
}

/** The shown name of an invoice status; an unknown status is shown as the raw string. */
fun invoiceStatusLabel(context: Context, status: String): String =
    when (status) {
        "awaiting" -> context.getString(R.string.invoice_status_awaiting)
        "checking" -> context.getString(R.string.invoice_status_checking)
        "paid" -> context.getString(R.string.invoice_status_paid)
        "rejected" -> context.getString(R.string.invoice_status_rejected)
        "expired" -> context.getString(R.string.invoice_status_expired)
        "pending" -> context.getString(R.string.invoice_status_pending)
        else -> status
    }
