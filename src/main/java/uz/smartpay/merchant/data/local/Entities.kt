package uz.smartpay.merchant.data.local

import uz.smartpay.merchant.data.model.InvoiceDto

/**
 * The server invoice_id becomes invoiceId, tied to accountId. Optional text fields become empty strings,
 * and notified is false unless the caller passes true.
 */
fun InvoiceDto.toEntity(accountId: Long, notified: Boolean = false) = InvoiceEntity(
    accountId = accountId,
    invoiceId = invoice_id,
    orderId = order_id,
    amount = amount,
    currency = currency,
    amountToPay = amountToPay,
    payCurrency = payCurrency,
    status = status,
    description = description.orEmpty(),
    createdAt = created_at,
    paidAt = paid_at,
    expireTime = expire_time,
    updatedAt = updatedAt,
    hasReceipt = hasReceipt,
    receiptUrl = receiptUrl,
    canAct = canAct,
    cashierName = cashierName.orEmpty(),
    cashierMethod = cashierMethod.orEmpty(),
    cashierDetails = cashierDetails.orEmpty(),
    cashierHolder = cashierHolder.orEmpty(),
    rejectReason = rejectReason.orEmpty(),
    handledBy = handledBy.orEmpty(),
    webhookSent = webhookSent,
    pendingAction = null,
    notified = notified,
)
