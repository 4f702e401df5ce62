/*
 * Looks up the invoice list's views once, when bind wraps the inflated root. Unlike the dashboard
 * binding, the root may be any view, and the pull-to-refresh container is found inside it.
 */
package uz.smartpay.merchant.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import uz.smartpay.merchant.R

/** The views of fragment_invoices. */
class FragmentInvoicesBinding private constructor(val root: View) {
    val swipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.swipeRefresh)
    val list: RecyclerView = root.findViewById(R.id.list)
    val textEmpty: TextView = root.findViewById(R.id.textEmpty)

    companion object {
        fun bind(view: View) = FragmentInvoicesBinding(view)
    }
}
