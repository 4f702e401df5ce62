package uz.smartpay.merchant.data.model

/**
 * Only description and paid_at may be null; the rest are required.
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
)
