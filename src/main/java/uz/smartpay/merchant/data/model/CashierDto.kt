package uz.smartpay.merchant.data.model

import com.google.gson.annotations.SerializedName as b_2

// ── Cashiers info ───────────────────────────────────────────────────────────

data class CashierDto(
    val id: Int = 0,
    @b_2("method_key") val methodKey: String = "",
    @b_2("method_name") val methodName: String = "",
    val name: String = "",
    val details: String = "",
    @b_2("details_masked") val detailsMasked: String = "",
    @b_2("is_card") val isCard: Boolean = false,
    val holder: String = "",
    val currency: String = "UZS",
    @b_2("exchange_rate") val exchangeRate: Double = 1.0,
    @b_2("min_amount") val minAmount: Double = 0.0,
    @b_2("max_amount") val maxAmount: Double = 0.0,
    @b_2("is_active") val isActive: Boolean = true,
    @b_2("sort_order") val sortOrder: Int = 0,
    @b_2("icon_url") val iconUrl: String? = null,
)
