package accounts

import androidx.core.view.isVisible
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.ui.accounts.AccountsFragment

/** Shows the stored accounts, active one first, and the empty text when there are none. */
class AccountsStateCollector(
    private val fragment: AccountsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val container = (fragment.requireActivity().application as SmartPayApp).appContainer
        container.accountDao.observeAll().collect { accounts ->
            (fragment.adapter.value as AccountsAdapter).submitList(accounts)
            fragment.binding?.emptyText?.isVisible = accounts.isEmpty()
        }
    }
}
