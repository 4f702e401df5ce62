package subscriptionscreen

import android.widget.Toast
import kotlinx.coroutines.CoroutineScope
import uz.smartpay.merchant.R
import uz.smartpay.merchant.ui.subscription.SubscriptionFragment

/** Shows the view model's one-off events on the subscription screen while the view lives. */
class SubscriptionEventCollector(
    private val fragment: SubscriptionFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.getViewModel().events.collect { event ->
            when (event) {
                is SubscriptionEvent.Message ->
                    Toast.makeText(fragment.requireContext(), event.text, Toast.LENGTH_SHORT).show()
                SubscriptionEvent.TopupSent -> {
                    // The sent form is cleared, the picked file included.
                    fragment.pickedUri = null
                    fragment.binding?.let {
                        it.topupAmount.text = null
                        it.topupComment.text = null
                        it.proofFileName.setText(R.string.subscription_no_proof)
                    }
                    Toast.makeText(fragment.requireContext(), R.string.subscription_topup_sent, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
