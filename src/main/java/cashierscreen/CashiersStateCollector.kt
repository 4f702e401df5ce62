package cashierscreen

import android.view.View
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import uz.smartpay.merchant.ui.cashiers.CashiersFragment

/** The coroutine block that shows the view model's state on the cashiers screen while its view lives. */
class CashiersStateCollector(
    private val fragment: CashiersFragment,
    completion: Continuation<*>?,
) : (CoroutineScope, Continuation<*>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? {
        val block: suspend () -> Unit = { collect() }
        return block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }

    private suspend fun collect() {
        fragment.getViewModel().state.collect { state ->
            val binding = fragment.binding ?: return@collect
            (fragment.adapter.value as CashiersAdapter).submit(state.cashiers)
            binding.emptyText.visibility = if (state.cashiers.isEmpty() && !state.loading) View.VISIBLE else View.GONE
            binding.swipeRefresh.isRefreshing = state.loading
        }
    }
}
