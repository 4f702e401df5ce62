package subscriptionscreen

/** One-off outcomes of the subscription screen's actions. */
sealed class SubscriptionEvent {
    data class Message(val text: String) : SubscriptionEvent()

    object TopupSent : SubscriptionEvent()
}
