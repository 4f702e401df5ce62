package subscriptionscreen

import uz.smartpay.merchant.data.model.SubscriptionInfo

/** What the subscription screen shows: the loaded info, whether a load or a top-up runs, the load error. */
data class SubscriptionState(
    val loading: Boolean = false,
    val sending: Boolean = false,
    val info: SubscriptionInfo? = null,
    val error: String? = null,
)
