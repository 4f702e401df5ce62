package app.repository

import app.api.ApiService
import kotlinx.coroutines.flow.Flow
import uz.smartpay.merchant.data.local.InvoiceDao
import uz.smartpay.merchant.data.local.InvoiceEntity
import uz.smartpay.merchant.data.local.toEntity

class InvoiceRepository(
    private val api: ApiService,
    private val dao: InvoiceDao
) {

    /** The signed-in merchant's cached invoices, actionable ones first, then newest first. */
    fun observeLocalInvoices(): Flow<List<InvoiceEntity>> =
        dao.observeFiltered(MERCHANT_ACCOUNT_ID, "", emptyList(), "", "")

    suspend fun syncInvoices(): InvoiceSyncResult<Unit> {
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
                it.toEntity(MERCHANT_ACCOUNT_ID)
            } ?: emptyList()

            // All entities go to the DAO in one call.
            dao.upsertAll(entities)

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
    ): InvoiceSyncResult<String> {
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

    companion object {
        /** The single-merchant app keeps its invoices under this account id. */
        const val MERCHANT_ACCOUNT_ID = 0L
    }
}
