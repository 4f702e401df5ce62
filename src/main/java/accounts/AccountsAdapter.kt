/*
 * Shows each stored account as a row with its name, host and balance, and makes a tapped account
 * the active one. AccountsStateCollector hands this adapter each new list, and DIFF decides which
 * rows changed.
 */
package accounts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.launch
import uz.smartpay.merchant.R
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.data.local.AccountEntity
import uz.smartpay.merchant.ui.accounts.AccountsFragment

/** A row per stored account; a tap makes that account the active one. */
class AccountsAdapter(
    private val fragment: AccountsFragment,
) : ListAdapter<AccountEntity, AccountsAdapter.Holder>(DIFF) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.accountName)
        val host: TextView = view.findViewById(R.id.accountHost)
        val balance: TextView = view.findViewById(R.id.accountBalance)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_account, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Reads from the list last handed to submitList, so a row shows the account at this
        // position in that list.
        val account = getItem(position)
        holder.name.text = account.displayName
        holder.host.text = account.host
        // Joins the amount and the currency with a space, e.g. 1500 and UZS become "1500 UZS".
        holder.balance.text = "${account.balance} ${account.currency}"
        // The listener is set again on each bind, so a recycled row acts on the account it now
        // shows.
        holder.itemView.setOnClickListener {
            // The container is looked up when the tap happens, not when the adapter is built.
            val container = (fragment.requireActivity().application as SmartPayApp).appContainer
            // Runs in the view's lifecycle scope, so the switch is cancelled if the view is
            // destroyed first.
            fragment.viewLifecycleOwner.lifecycleScope.launch { container.accountDao.switchTo(account.id) }
        }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<AccountEntity>() {
            // Rows are matched by id, so an account whose fields change keeps its row and is only
            // rebound.
            override fun areItemsTheSame(oldItem: AccountEntity, newItem: AccountEntity) = oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: AccountEntity, newItem: AccountEntity) = oldItem == newItem
        }
    }
}
