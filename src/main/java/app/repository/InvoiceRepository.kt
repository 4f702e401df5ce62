package app.repository

import app.api.ApiService
import app.data.local.IndexTracker
import app.data.local.InvoiceEntity

class InvoiceRepository(
    private val api: ApiService,
    private val dao: IndexTracker
) {

    suspend fun syncInvoices(): InvoiceSyncResult {
        return try {

            // Only the first 100 invoices are fetched. No further pages are requested.
            val response = api.getInvoices(
                limit = 100,
                offset = 0
            )

            if (response.type != "success") {
                return ErrorResult(
                    response.message
                        ?: response.error
                        ?: "sync_error"
                )
            }

            // Null items gives an empty list, which still goes to runInTransaction. A null
            // description is stored as an empty string.
            val entities = response.items?.map {

                InvoiceEntity(
                    invoiceId = it.invoice_id,
                    orderId = it.order_id,
                    amount = it.amount,
                    currency = it.currency,
                    status = it.status,
                    description = it.description.orEmpty(),
                    createdAt = it.created_at,
                    paidAt = it.paid_at,
                    expireTime = it.expire_time
                )
            } ?: emptyList()

            // All entities go to the DAO in one call.
            dao.runInTransaction(entities)

            SuccessResult(Unit)

        } catch (e: Throwable) {

            ErrorResult(
                e.message ?: "network_error"
            )
        }
    }

    suspend fun submitAction(
        invoiceId: String,
        action: String
    ): InvoiceSyncResult {
        return try {
            val response = api.performAction(invoiceId, action)
            if (response.type != "success") {
                ErrorResult(response.message ?: response.error ?: "action_error")
            } else {
                // The refresh result is ignored. The action reports success even when the refresh
                // fails.
                syncInvoices()
                SuccessResult(response.message ?: "ok")
            }
        } catch (e: Throwable) {
            // Network and parsing failures both end here, falling back to a fixed key when there
            // is no message.
            ErrorResult(e.message ?: "network_error")
        }
    }
}
