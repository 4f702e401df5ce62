package subscriptionscreen

import android.view.View
import uz.smartpay.merchant.R
import uz.smartpay.merchant.ui.subscription.SubscriptionFragment

/** The subscription screen's buttons: kind 0 goes up, 1 picks the proof file, 2 sends the top-up. */
class SubscriptionClickListener(
    private val fragment: SubscriptionFragment,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> fragment.requireActivity().onBackPressedDispatcher.onBackPressed()
            1 -> fragment.pickerLauncher.launch("*/*")
            else -> {
                val binding = fragment.binding ?: return
                val amount = binding.topupAmount.text.toString().replace(" ", "").replace(',', '.').toDoubleOrNull()
                // An empty or non-positive amount is refused here, before any request.
                if (amount == null || amount <= 0) {
                    binding.topupAmountLayout.error = fragment.getString(R.string.subscription_amount_required)
                    return
                }
                binding.topupAmountLayout.error = null
                fragment.getViewModel().sendTopup(amount, binding.topupComment.text.toString().trim(), fragment.pickedUri)
            }
        }
    }
}
