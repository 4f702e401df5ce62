package uz.smartpay.merchant.data.model

import com.google.gson.annotations.SerializedName

// ── Subscription ────────────────────────────────────────────────────────────

data class SubscriptionDto(
    val status: String = "expired",
    @SerializedName("is_active") val isActive: Boolean = false,
    @SerializedName("expires_at") val expiresAt: String = "",
    @SerializedName("expires_ts") val expiresTs: Long = 0,
    @SerializedName("days_left") val daysLeft: Int = 0,
    val price: Double = 0.0,
    @SerializedName("period_days") val periodDays: Int = 30,
    val currency: String = "UZS",
    val balance: Double = 0.0,
    @SerializedName("autopay_enabled") val autopayEnabled: Boolean = false,
    val shortfall: Double = 0.0,
)
