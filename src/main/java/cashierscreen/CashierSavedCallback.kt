package cashierscreen

import uz.smartpay.merchant.data.model.CashierDto
import uz.smartpay.merchant.ui.cashiers.CashiersFragment

/** Receives the cashier the editor hands back (kind 2) and saves it through the screen's view model. */
class CashierSavedCallback(
    private val fragment: CashiersFragment,
    private val kind: Int,
) : (CashierDto) -> Unit {
    override fun invoke(cashier: CashierDto) {
        fragment.getViewModel().save(cashier)
    }
}
