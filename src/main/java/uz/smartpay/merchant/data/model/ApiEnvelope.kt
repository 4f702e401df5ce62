/*
 * Models server replies as one response shape that Gson fills from JSON, using SerializedName to
 * map snake_case keys onto camelCase properties. Every field is nullable, so a reply carrying any
 * subset of these keys still maps, and absent keys read as null. Callers can test isSuccess first
 * and then read the fields that reply populates, or call errorText for a displayable reason.
 */
package uz.smartpay.merchant.data.model

import com.google.gson.annotations.SerializedName

// ---- Ответы ----

/**
 * Универсальный конверт ответа.
 */
data class ApiEnvelope(
    val type: String? = null,
    val message: String? = null,
    val error: String? = null,
    val code: String? = null,

    val ok: Boolean? = null,
    @SerializedName("api_key") val apiKey: String? = null,
    val merchant: MerchantDto? = null,
    val stats: StatsDto? = null,
    val counters: CountersDto? = null,
    val items: List<InvoiceDto>? = null,
    val invoice: InvoiceDto? = null,
    val pagination: PaginationDto? = null,
    val app: AppVersionDto? = null,
    val cursor: Long? = null,
    val changed: Boolean? = null,
    val already: Boolean? = null,
    val status: String? = null,
    val saved: Boolean? = null,
    val removed: Boolean? = null,
    @SerializedName("requires_code") val requiresCode: Boolean? = null,
    val purpose: String? = null,
    val email: String? = null,
    @SerializedName("email_masked") val emailMasked: String? = null,
    @SerializedName("sent_email") val sentEmail: Boolean? = null,
    @SerializedName("sent_telegram") val sentTelegram: Boolean? = null,
    @SerializedName("logo_url") val logoUrl: String? = null,
    val subscription: SubscriptionDto? = null,
    val requisites: RequisitesDto? = null,
    val topups: List<TopupDto>? = null,
    val topup: TopupDto? = null,
    val cashiers: List<CashierDto>? = null,
    val cashier: CashierDto? = null,
    val methods: Map<String, String>? = null,
    @SerializedName("card_methods") val cardMethods: List<String>? = null,
    val currency: String? = null,
    val deleted: Boolean? = null,
    val deactivated: Boolean? = null,

    @SerializedName("server_time") val serverTime: Long? = null,
) {
    // Only the exact string "success" counts as success, so a missing type or any other value
    // reads as failure.
    val isSuccess: Boolean get() = type == "success"

    /** Текст ошибки: непустой message, иначе непустой error, иначе "unknown_error". */
    fun errorText(): String =
        message?.ifBlank { null }
            ?: error?.ifBlank { null }?.mapErrorCode()
            ?: "unknown_error"

    // Applied to error only, never to message; for example, message "  " with error
    // "subscription_expired" yields "subscription_expired".
    private fun String.mapErrorCode(): String = when (this) {
        "subscription_expired" -> "subscription_expired"
        else -> this
    }
}
