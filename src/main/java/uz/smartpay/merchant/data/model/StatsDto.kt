/*
 * Groups a paid total with the paid, pending, canceled and overall counts.
 */
package uz.smartpay.merchant.data.model

data class StatsDto(
    val total_paid: Double,
    val paid_count: Int,
    val pending_count: Int,
    val canceled_count: Int,
    val total_count: Int
)
