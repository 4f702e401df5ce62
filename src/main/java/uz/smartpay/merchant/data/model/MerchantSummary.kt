/*
 * Pairs one MerchantDto with its StatsDto so both travel as a single value.
 */
package uz.smartpay.merchant.data.model

data class MerchantSummary(
    val merchant: MerchantDto,
    val stats: StatsDto
)
