/*
 * Lists the cashiers that CashiersStateCollector submits. Each row shows the cashier's name, its
 * method with its details, and its amount limits, and a tap passes the row's cashier to onClick.
 * CashiersFactory builds the adapter so that onClick opens the editor.
 */
package cashierscreen

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cards.CardUtils
import uz.smartpay.merchant.R
import uz.smartpay.merchant.data.model.CashierDto
import uz.smartpay.merchant.ui.cashiers.CashierEditDialogFragment

/** The cashiers list; tapping a row hands its cashier to [onClick]. */
class CashiersAdapter(private val onClick: (CashierDto) -> Unit) : RecyclerView.Adapter<CashiersAdapter.Holder>() {
    private var items: List<CashierDto> = emptyList()

    /**
     * Replaces the whole list. With no diffing, every row is rebound.
     */
    fun submit(cashiers: List<CashierDto>) {
        items = cashiers
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_cashier, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val cashier = items[position]
        // A blank name falls back to the method's name.
        holder.name.text = cashier.name.ifBlank { cashier.methodName }
        // Masked details from the server are shown when present. Otherwise a card number is
        // grouped, e.g. "8600123456789012" becomes "8600 1234 5678 9012", and other details are
        // shown as stored.
        val details = cashier.detailsMasked.ifBlank {
            if (cashier.isCard) CardUtils.format(cashier.details) else cashier.details
        }
        holder.details.text = holder.itemView.context.getString(R.string.cashier_row_details, cashier.methodName, details)
        holder.limits.text = holder.itemView.context.getString(
            R.string.cashier_row_limits,
            CashierEditDialogFragment.formatAmount(cashier.minAmount),
            CashierEditDialogFragment.formatAmount(cashier.maxAmount),
            cashier.currency,
        )
        // The listener is set on each bind, so a recycled row hands over the cashier it now shows.
        holder.itemView.setOnClickListener { onClick(cashier) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.cashierRowName)
        val details: TextView = view.findViewById(R.id.cashierRowDetails)
        val limits: TextView = view.findViewById(R.id.cashierRowLimits)
    }
}
