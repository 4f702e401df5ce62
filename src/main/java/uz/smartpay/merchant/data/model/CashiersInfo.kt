/*
 * Holds cashiers, methods, card methods and a currency; with no defaults, all four must be given.
 */
package uz.smartpay.merchant.data.model

data class CashiersInfo(
    val cashiers: List<CashierDto>,
    val methods: Map<String, String>,
    val cardMethods: List<String>,
    val currency: String,
)
