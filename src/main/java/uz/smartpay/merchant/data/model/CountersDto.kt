/*
 * Four integer counters; each parameter has a default, so any one left out is zero.
 */
package uz.smartpay.merchant.data.model

data class CountersDto(
    val action: Int = 0,
    val active: Int = 0,
    val history: Int = 0,
    val total: Int = 0,
)
