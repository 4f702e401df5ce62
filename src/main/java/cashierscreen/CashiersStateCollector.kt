package cashierscreen

import android.view.View
import kotlinx.coroutines.CoroutineScope
import uz.smartpay.merchant.ui.cashiers.CashiersFragment

/** The coroutine block that shows the view model's state on the cashiers screen while its view lives. */
class CashiersStateCollector(
    private val fragment: CashiersFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getViewModel().state.collect { state ->
            val binding = fragment.binding ?: return@collect
            (fragment.adapter.value as CashiersAdapter).submit(state.cashiers)
            binding.emptyText.visibility = if (state.cashiers.isEmpty() && !state.loading) View.VISIBLE else View.GONE
            binding.swipeRefresh.isRefreshing = state.loading
        }
    }
}
