/*
 * Passes a pull-to-refresh to the screen chosen by kind, casting the target to that screen's
 * fragment.
 */
package appcore

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import uz.smartpay.merchant.ui.cashiers.CashiersFragment

/** Pull-to-refresh handlers; [kind] selects the screen. Kind 4 reloads the cashiers. */
class RefreshAction(
    private val kind: Int,
    private val target: Any,
) : SwipeRefreshLayout.OnRefreshListener {
    override fun onRefresh() {
        when (kind) {
            // The spinner stops when the new state's loading flag turns false.
            4 -> (target as CashiersFragment).getViewModel().load()
            else -> throw IllegalArgumentException("Unknown refresh kind $kind")
        }
    }
}
