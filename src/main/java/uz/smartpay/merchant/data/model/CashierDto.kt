package uz.smartpay.merchant.data.model

import com.google.gson.annotations.SerializedName

// ── Cashiers info ───────────────────────────────────────────────────────────

data class CashierDto(
    val id: Int = 0,
    @SerializedName("method_key") val methodKey: String = "",
    @SerializedName("method_name") val methodName: String = "",
    val name: String = "",
    val details: String = "",
    @SerializedName("details_masked") val detailsMasked: String = "",
    @SerializedName("is_card") val isCard: Boolean = false,
    val holder: String = "",
    val currency: String = "UZS",
    @SerializedName("exchange_rate") val exchangeRate: Double = 1.0,
    @SerializedName("min_amount") val minAmount: Double = 0.0,
    @SerializedName("max_amount") val maxAmount: Double = 0.0,
    @SerializedName("is_active") val isActive: Boolean = true,
    @SerializedName("sort_order") val sortOrder: Int = 0,
    @SerializedName("icon_url") val iconUrl: String? = null,
)
