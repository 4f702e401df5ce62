package uz.smartpay.merchant.data.model

import com.google.gson.annotations.SerializedName as b_2

/**
 * Every field has a default, so a TopupDto can be built with no arguments; only approvedAt may be
 * null.
 */
data class TopupDto(
    val id: Int = 0,
    val amount: Double = 0.0,
    val status: String = "pending",
    val comment: String = "",
    @b_2("has_proof") val hasProof: Boolean = false,
    @b_2("created_at") val createdAt: Long = 0,
    @b_2("approved_at") val approvedAt: Long? = null,
)
