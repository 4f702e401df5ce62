package uz.smartpay.merchant.data.model

import com.google.gson.annotations.SerializedName as b_2

// ── Subscription ────────────────────────────────────────────────────────────

data class SubscriptionDto(
    val status: String = "expired",
    @b_2("is_active") val isActive: Boolean = false,
    @b_2("expires_at") val expiresAt: String = "",
    @b_2("expires_ts") val expiresTs: Long = 0,
    @b_2("days_left") val daysLeft: Int = 0,
    val price: Double = 0.0,
    @b_2("period_days") val periodDays: Int = 30,
    val currency: String = "UZS",
    val balance: Double = 0.0,
    @b_2("autopay_enabled") val autopayEnabled: Boolean = false,
    val shortfall: Double = 0.0,
)
