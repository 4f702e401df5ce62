package repository

import uz.smartpay.merchant.data.local.InvoiceEntity

/**
 * What one poll of an account's invoice updates brought: the actionable invoices not notified yet,
 * and the invoices that went from an open status to a final one.
 */
class InvoiceBatch(
    val activeCandidates: List<InvoiceEntity>,
    val resultCandidates: List<ResultCandidate>,
) {
    /** An invoice that reached a final status. */
    class ResultCandidate(val invoice: InvoiceEntity)
}
