package uz.smartpay.merchant.data.local

import androidx.room.Entity

// Room entity: one Invoice row in SQLite, keyed by account and invoice id.
@Entity(tableName = "invoices", primaryKeys = ["accountId", "invoiceId"])
data class InvoiceEntity(
    val accountId: Long,
    val invoiceId: String,
    val orderId: String,
    val amount: Double,
    val currency: String,
    val amountToPay: Double?,
    val payCurrency: String?,
    val status: String,
    val description: String,
    val createdAt: Long,
    val paidAt: Long?,
    val expireTime: Long,
    val updatedAt: Long,
    val hasReceipt: Boolean,
    val receiptUrl: String?,
    val canAct: Boolean,
    val cashierName: String,
    val cashierMethod: String,
    val cashierDetails: String,
    val cashierHolder: String,
    val rejectReason: String,
    val handledBy: String,
    val webhookSent: Boolean,
    // Locally sent action awaiting confirmation, or null if none.
    val pendingAction: String? = null,
    // Whether this invoice has already been notified.
    val notified: Boolean = false,
)
