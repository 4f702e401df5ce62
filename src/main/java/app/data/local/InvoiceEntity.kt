/*
 * One invoice row as read from the database; only paidAt may be null.
 */
package app.data.local

data class InvoiceEntity(
    val invoiceId: String,
    val orderId: String,
    val amount: Double,
    val currency: String,
    val status: String,
    val description: String,
    val createdAt: Long,
    val paidAt: Long?,
    val expireTime: Long,
)
