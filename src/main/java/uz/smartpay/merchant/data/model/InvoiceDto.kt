/*
 * Describes one invoice as decoded from JSON by Gson. The snake_case properties map by name, while
 * the camelCase ones map through @SerializedName to their snake_case keys.
 */
package uz.smartpay.merchant.data.model

import com.google.gson.annotations.SerializedName

/**
 * description and paid_at are the only nullable fields without defaults, so callers must handle
 * null for both.
 */
data class InvoiceDto(
    val invoice_id: String,
    val order_id: String,
    val amount: Double,
    val currency: String,
    val status: String,
    val description: String?,
    val created_at: Long,
    val paid_at: Long?,
    val expire_time: Long,
    @SerializedName("amount_to_pay") val amountToPay: Double? = null,
    @SerializedName("pay_currency") val payCurrency: String? = null,
    @SerializedName("updated_at") val updatedAt: Long = 0,
    @SerializedName("has_receipt") val hasReceipt: Boolean = false,
    @SerializedName("receipt_url") val receiptUrl: String? = null,
    @SerializedName("can_act") val canAct: Boolean = false,
    @SerializedName("cashier_name") val cashierName: String? = null,
    @SerializedName("cashier_method") val cashierMethod: String? = null,
    @SerializedName("cashier_details") val cashierDetails: String? = null,
    @SerializedName("cashier_holder") val cashierHolder: String? = null,
    @SerializedName("reject_reason") val rejectReason: String? = null,
    @SerializedName("handled_by") val handledBy: String? = null,
    @SerializedName("webhook_sent") val webhookSent: Boolean = false,
)
