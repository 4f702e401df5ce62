/*
 * Reads the cashier editor's form, marks each invalid field, and on a valid form builds the
 * cashier and hands it to the fragment's callback. The editor is then dismissed. Kind 1 dismisses
 * the editor without reading the form.
 */
package cashiers

import android.view.View
import cards.CardUtils
import uz.smartpay.merchant.R
import uz.smartpay.merchant.data.model.CashierDto
import uz.smartpay.merchant.ui.cashiers.CashierEditDialogFragment

/** The cashier editor's buttons: kind 0 checks the form and hands the cashier back to save, kind 1 cancels. */
class ActionClickListener(
    private val fragment: CashierEditDialogFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 0) save() else fragment.dismiss()
    }

    @Suppress("UNCHECKED_CAST")
    private fun save() {
        // Does nothing if the editor's view is already gone.
        val b = fragment.binding ?: return
        val methodKey = fragment.getSelectedMethodKey()
        val isCard = methodKey in CardUtils.supportedMethods
        val typed = b.detailsInput.text?.toString()?.trim().orEmpty()
        // Card numbers are sent as digits only; other details as typed.
        val details = if (isCard) typed.filter(Char::isDigit) else typed
        // Text that is empty or not a number gives null, and a null bound fails the range check
        // below.
        val min = b.minAmountInput.text?.toString()?.trim()?.toDoubleOrNull()
        val max = b.maxAmountInput.text?.toString()?.trim()?.toDoubleOrNull()
        // Each error is set or cleared on every press, so a field the user has fixed loses its
        // message.
        b.methodLayout.error = if (methodKey.isEmpty()) fragment.getString(R.string.cashier_error_method) else null
        b.detailsLayout.error = if (details.isEmpty()) fragment.getString(R.string.cashier_error_details) else null
        // For example, min 500 and max 100 fail because min > max, and min 0 with max 0 passes.
        b.maxAmountLayout.error =
            if (min == null || max == null || min < 0 || min > max) fragment.getString(R.string.cashier_error_range) else null
        // Once this check passes, min and max are known to be non-null, which makes the !! below
        // hold.
        if (methodKey.isEmpty() || details.isEmpty() || b.maxAmountLayout.error != null) return
        // An edited cashier keeps its id, state and order; a new one starts from the defaults.
        val base = fragment.cashierLazy.value as CashierDto? ?: CashierDto()
        // An empty currency becomes "UZS", and an exchange rate that is empty or not a number
        // becomes 1.0.
        val cashier = base.copy(
            methodKey = methodKey,
            methodName = b.methodInput.text?.toString().orEmpty(),
            name = b.nameInput.text?.toString()?.trim().orEmpty(),
            details = details,
            isCard = isCard,
            holder = b.holderInput.text?.toString()?.trim().orEmpty(),
            currency = b.currencyInput.text?.toString()?.trim().orEmpty().ifEmpty { "UZS" },
            exchangeRate = b.exchangeRateInput.text?.toString()?.trim()?.toDoubleOrNull() ?: 1.0,
            minAmount = min!!,
            maxAmount = max!!,
        )
        (fragment.callback as ((CashierDto) -> Unit)?)?.invoke(cashier)
        // The editor is dismissed after the callback has received the cashier.
        fragment.dismiss()
    }
}
