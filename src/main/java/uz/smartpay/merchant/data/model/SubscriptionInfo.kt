/*
 * Groups one subscription with its requisites and its list of top-ups.
 */
package uz.smartpay.merchant.data.model

data class SubscriptionInfo(
    val subscription: SubscriptionDto,
    val requisites: RequisitesDto,
    val topups: List<TopupDto>
)
