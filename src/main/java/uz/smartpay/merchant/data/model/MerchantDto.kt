/*
 * Holds a merchant's ids, name, email, verification flag and balance as immutable values.
 */
package uz.smartpay.merchant.data.model

data class MerchantDto(
    val id: Int,
    val uuid: String,
    val name: String,
    val email: String,
    val is_verified: Boolean,
    val balance: Double
)
