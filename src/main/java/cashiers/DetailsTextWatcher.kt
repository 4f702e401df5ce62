package cashiers

import android.text.Editable
import android.text.TextWatcher
import uz.smartpay.merchant.ui.cashiers.CashierEditDialogFragment

/** Watches the editor's details field; kind 0 updates the card-brand hint as the number is typed. */
class DetailsTextWatcher(
    private val kind: Int,
    private val target: Any,
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        if (kind == 0) (target as CashierEditDialogFragment).updateBrandHint()
    }
}
