/*
 * Handles a click on an invoice row's button: kind 0 passes the approve button to
 * InvoiceViewHolder.showBusy, and any other kind passes the reject button. In both cases the bound
 * invoice then goes to listener.
 */
package app.invoices

import android.view.View

import uz.smartpay.merchant.data.local.InvoiceEntity

internal class InvoiceActionClickListener(
    private val holder: InvoiceViewHolder,
    private val listener: (InvoiceEntity) -> Unit,
    private val invoice: InvoiceEntity,
    private val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when(kind) {
            0 -> {
                InvoiceViewHolder.showBusy(holder.binding.approveButton)
                listener(invoice)
            }
            else -> {
                InvoiceViewHolder.showBusy(holder.binding.rejectButton)
                listener(invoice)
            }
        }
    }
}
