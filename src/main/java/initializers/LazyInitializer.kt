package initializers

import accounts.AccountsAdapter
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import uz.smartpay.merchant.data.model.CashierDto
import uz.smartpay.merchant.ui.accounts.AccountsFragment

/**
 * Builds a screen's lazily created value; [kind] selects which. Kind 1 is the accounts list's
 * adapter, kind 2 the edited cashier from the editor's arguments.
 */
class LazyInitializer(
    private val kind: Int,
    private val fragment: Fragment,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            1 -> AccountsAdapter(fragment as AccountsFragment)
            // No "cashier" argument means a new cashier.
            2 -> fragment.arguments?.getString("cashier")?.let { Gson().fromJson(it, CashierDto::class.java) }
            else -> throw IllegalArgumentException("Unknown initializer kind $kind")
        }
}
