package cashierscreen

import kotlinx.coroutines.CoroutineScope
import uiutil.FragmentUtils
import uz.smartpay.merchant.ui.cashiers.CashiersFragment

/** The coroutine block that shows the view model's messages while the cashiers screen's view lives. */
class CashiersEventCollector(
    private val fragment: CashiersFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getViewModel().events.collect { FragmentUtils.showMessage(fragment, it) }
    }
}
