package subscriptionscreen

import android.view.View
import com.google.android.material.chip.Chip
import java.text.NumberFormat
import kotlinx.coroutines.CoroutineScope
import uz.smartpay.merchant.R
import uz.smartpay.merchant.data.model.SubscriptionInfo
import uz.smartpay.merchant.ui.subscription.SubscriptionFragment

/** Shows the view model's state on the subscription screen while the view lives. */
class SubscriptionStateCollector(
    private val fragment: SubscriptionFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getViewModel().state.collect { show(it) }
    }

    private fun show(state: SubscriptionState) {
        val binding = fragment.binding ?: return
        binding.swipeRefresh.isRefreshing = state.loading
        binding.subscriptionProgress.visibility = if (state.sending) View.VISIBLE else View.GONE
        binding.sendTopupButton.isEnabled = !state.sending
        binding.subscriptionError.text = state.error
        binding.subscriptionError.visibility = if (state.error != null) View.VISIBLE else View.GONE
        state.info?.let { showInfo(it) }
    }

    private fun showInfo(info: SubscriptionInfo) {
        val binding = fragment.binding ?: return
        val sub = info.subscription
        fun money(amount: Double): String {
            val format = NumberFormat.getNumberInstance(fragment.resources.configuration.locales.get(0))
            format.maximumFractionDigits = 2
            return format.format(amount) + " " + sub.currency
        }

        binding.subscriptionChips.removeAllViews()
        val chip = Chip(fragment.requireContext())
        chip.setText(if (sub.isActive) R.string.subscription_status_active else R.string.subscription_status_expired)
        binding.subscriptionChips.addView(chip)
        binding.subscriptionStatus.text = when {
            sub.isActive -> fragment.getString(R.string.subscription_days_left, sub.daysLeft)
            sub.shortfall > 0 -> fragment.getString(R.string.subscription_shortfall_fmt, money(sub.shortfall))
            else -> ""
        }

        val details = binding.subscriptionDetails
        details.removeAllViews()
        fragment.addDetailRow(details, fragment.getString(R.string.subscription_expires), sub.expiresAt.ifBlank { "—" }, false)
        fragment.addDetailRow(details, fragment.getString(R.string.subscription_price), money(sub.price), false)
        fragment.addDetailRow(details, fragment.getString(R.string.subscription_period),
            fragment.getString(R.string.subscription_period_fmt, sub.periodDays), false)
        fragment.addDetailRow(details, fragment.getString(R.string.subscription_balance), money(sub.balance), false)
        fragment.addDetailRow(details, fragment.getString(R.string.subscription_shortfall), money(sub.shortfall), false)

        val requisites = info.requisites
        binding.requisitesContainer.removeAllViews()
        listOf(
            R.string.subscription_recipient to requisites.title,
            R.string.subscription_account to requisites.account,
            R.string.subscription_bank to requisites.bank,
        ).filter { it.second.isNotBlank() }.forEach { (label, value) ->
            fragment.addDetailRow(binding.requisitesContainer, fragment.getString(label), value, true)
        }
        binding.requisitesNote.text = requisites.note
        binding.requisitesNote.visibility = if (requisites.note.isBlank()) View.GONE else View.VISIBLE

        binding.topupsContainer.removeAllViews()
        for (topup in info.topups) {
            val status = when (topup.status) {
                "pending" -> fragment.getString(R.string.subscription_topup_pending)
                "approved" -> fragment.getString(R.string.subscription_topup_approved)
                "rejected" -> fragment.getString(R.string.subscription_topup_rejected)
                else -> topup.status
            }
            fragment.addDetailRow(binding.topupsContainer, fragment.getString(R.string.subscription_topup_fmt, topup.id),
                money(topup.amount) + " · " + status, false)
        }
        binding.topupsEmpty.visibility = if (info.topups.isEmpty()) View.VISIBLE else View.GONE
    }
}
