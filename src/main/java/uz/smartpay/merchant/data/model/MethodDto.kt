/*
 * Describes one payment method with its currency, minimum and maximum amounts and an optional icon
 * URL.
 */
package uz.smartpay.merchant.data.model

data class MethodDto(
    val id: Int,
    val method_key: String,
    val name: String,
    val currency: String,
    val min_amount: Double,
    val max_amount: Double,
    val icon_url: String?
)
