/*
 * Four text fields, each an empty string when no value is given.
 */
package uz.smartpay.merchant.data.model

data class RequisitesDto(
    val title: String = "",
    val account: String = "",
    val bank: String = "",
    val note: String = "",
)
