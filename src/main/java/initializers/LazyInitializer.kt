package initializers

import accounts.AccountsAdapter
import androidx.fragment.app.Fragment
import uz.smartpay.merchant.ui.accounts.AccountsFragment

/** Builds a screen's lazily created value; [kind] selects which. Kind 1 is the accounts list's adapter. */
class LazyInitializer(
    private val kind: Int,
    private val fragment: Fragment,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            1 -> AccountsAdapter(fragment as AccountsFragment)
            else -> throw IllegalArgumentException("Unknown initializer kind $kind")
        }
}
