/*
 * Holds one top-up record, with defaults for any field missing from the JSON and snake_case JSON
 * names mapped onto two timestamps and the proof flag.
 */
package uz.smartpay.merchant.data.model

import com.google.gson.annotations.SerializedName

data class TopupDto(
    val id: Int = 0,
    val amount: Double = 0.0,
    val status: String = "pending",
    val comment: String = "",
    @SerializedName("has_proof") val hasProof: Boolean = false,
    @SerializedName("created_at") val createdAt: Long = 0,
    @SerializedName("approved_at") val approvedAt: Long? = null,
)
