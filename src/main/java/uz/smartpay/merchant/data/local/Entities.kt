package uz.smartpay.merchant.data.local

import uz.smartpay.merchant.data.model.InvoiceDto

/**
 * The server invoiceId becomes id, tied to accountId. Optional text fields become empty strings,
 * and synced is false unless the caller passes true.
 */
fun InvoiceDto.toEntity(accountId: Long, synced: Boolean = false) = InvoiceEntity(
    accountId = accountId,
    id = invoiceId,
    orderId = orderId,
    amount = amount,
    amountCurrency = currency,
    paymentAmount = amountToPay,
    paymentCurrency = payCurrency,
    status = status,
    description = description.orEmpty(),
    createdAt = createdAt,
    paidAt = paidAt,
    expireTime = expireTime,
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
    null,
    synced = synced,
)
