package cashierscreen

import android.view.View
import uz.smartpay.merchant.ui.cashiers.CashiersFragment

/** The cashiers screen's buttons: kind 0 goes back (toolbar up), kind 1 opens the editor for a new cashier. */
class CashiersClickListener(
    private val fragment: CashiersFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) {
            fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
        } else {
            fragment.showCashierEditor(null)
        }
    }
}
