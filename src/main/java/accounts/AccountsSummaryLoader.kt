package accounts

import app.network.UrlUtils
import app.repository.SuccessResult
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.ui.accounts.AccountsFragment

/** Refreshes the stored accounts' balance and counts from their server. */
class AccountsSummaryLoader(
    private val fragment: AccountsFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val container = (fragment.requireActivity().application as SmartPayApp).appContainer
        // The device keeps one API key, stored by the login for the server in base_url, and the
        // program's client sends every request there with it: only that server's account is asked,
        // so no key goes to another server and no account gets another server's figures.
        val storedBaseUrl = UrlUtils.normalizeBaseUrl(container.preferences.prefs.getString("base_url", "") ?: "")
        for (account in container.accountDao.getAll()) {
            if (UrlUtils.normalizeBaseUrl(account.baseUrl) != storedBaseUrl) continue
            val result = container.merchantRepository.loadMerchantSummary()
            // The key is one merchant's: its figures go to that merchant's row only. A failed
            // request leaves the row as it was.
            if (result !is SuccessResult || result.data.merchant.id != account.merchantId) continue
            val (merchant, stats) = result.data
            // The summary has no currency, logo, today's figures, action count or subscription:
            // those columns keep their values.
            container.accountDao.updateSummary(
                account.id, merchant.name, merchant.email, account.currency, account.logoUrl, merchant.uuid,
                merchant.balance, stats.total_paid, account.todayPaid, account.todayCount,
                stats.paid_count, stats.pending_count, account.actionCount, stats.canceled_count,
                stats.total_count, account.subscriptionStatus, account.subscriptionExpiresAt,
            )
        }
    }
}
