package app.invoices

import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemInvoiceBinding

class InvoiceViewHolder(val binding: ItemInvoiceBinding) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /** Disables a pressed action button while its request runs; the next bind enables it. */
        fun showBusy(button: ImageButton) {
            button.isEnabled = false
        }
    }
}
