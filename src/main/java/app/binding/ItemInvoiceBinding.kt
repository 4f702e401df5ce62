package app.binding

import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.card.MaterialCardView

/** The views of an invoice row (item_invoice), filled in by InvoiceListAdapter; kind 0 is that row. */
class ItemInvoiceBinding(val kind: Int) {
    lateinit var root: MaterialCardView
    lateinit var actions: LinearLayout
    lateinit var approveButton: ImageButton
    lateinit var amount: TextView
    lateinit var invoiceId: TextView
    lateinit var status: TextView
    lateinit var rejectButton: ImageButton
}
