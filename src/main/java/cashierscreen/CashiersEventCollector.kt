package cashierscreen

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import uiutil.FragmentUtils
import uz.smartpay.merchant.ui.cashiers.CashiersFragment

/** The coroutine block that shows the view model's messages while the cashiers screen's view lives. */
class CashiersEventCollector(
    private val fragment: CashiersFragment,
    completion: Continuation<*>?,
) : (CoroutineScope, Continuation<*>) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: CoroutineScope, continuation: Continuation<*>): Any? {
        val block: suspend () -> Unit = { collect() }
        return block.startCoroutineUninterceptedOrReturn(continuation as Continuation<Unit>)
    }

    private suspend fun collect() {
        fragment.getViewModel().events.collect { FragmentUtils.showMessage(fragment, it) }
    }
}
