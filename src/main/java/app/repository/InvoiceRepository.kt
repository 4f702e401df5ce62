package app.repository

import app.api.ApiService
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import repository.InvoiceBatch
import retrofit2.HttpException
import uz.smartpay.merchant.data.local.AccountDao
import uz.smartpay.merchant.data.local.AccountEntity
import uz.smartpay.merchant.data.local.InvoiceDao
import uz.smartpay.merchant.data.local.InvoiceEntity
import uz.smartpay.merchant.data.local.toEntity

class InvoiceRepository(
    private val api: ApiService,
    val dao: InvoiceDao,
    private val accountDao: AccountDao,
    // The API of an account's own server (its baseUrl).
    private val accountApi: (String) -> ApiService,
) {

    /** The signed-in merchant's cached invoices, actionable ones first, then newest first. */
    fun observeLocalInvoices(): Flow<List<InvoiceEntity>> =
        dao.observeFiltered(MERCHANT_ACCOUNT_ID, "", emptyList(), "", "")

    suspend fun syncInvoices(): RepositoryResult<Unit> {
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

        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {

            ErrorResult(
                e.message ?: "network_error"
            )
        }
    }

    suspend fun submitAction(
        invoiceId: String,
        action: String
    ): RepositoryResult<String> {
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
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Network and parsing failures both end here, falling back to a fixed key when there
            // is no message.
            ErrorResult(e.message ?: "network_error")
        }
    }

    /**
     * Fetches the account's invoices changed since its cursor and stores them, keeping the flag of
     * those already notified, then marks the account synced (or errored). Returns the actionable
     * invoices not notified yet and those that went from an open status to a final one.
     */
    suspend fun pollUpdates(account: AccountEntity, limit: Int): RepositoryResult<InvoiceBatch> {
        return try {
            val response = accountApi(account.baseUrl).getInvoiceUpdates(account.cursor, limit)
            if (response.type != "success") {
                val message = response.message ?: response.error ?: "sync_error"
                accountDao.markError(account.id, message)
                return ErrorResult(message, reason = response.error)
            }
            val items = response.items.orEmpty()
            val stored = dao.getByIds(account.id, items.map { it.invoice_id }).associateBy { it.invoiceId }
            val entities = items.map { it.toEntity(account.id, stored[it.invoice_id]?.notified == true) }
            dao.upsertAll(entities)
            accountDao.markSynced(account.id, response.cursor ?: account.cursor, System.currentTimeMillis())
            val finished = entities.filter { invoice ->
                val before = stored[invoice.invoiceId]?.status
                invoice.status in FINAL_STATUSES && before != null && before !in FINAL_STATUSES
            }
            SuccessResult(
                InvoiceBatch(
                    dao.getUnnotifiedActionable(account.id),
                    finished.map { InvoiceBatch.ResultCandidate(it) },
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            failure<InvoiceBatch>(e).also { accountDao.markError(account.id, it.message) }
        }
    }

    /**
     * Sends approve / reject for an account's invoice and stores the status it reaches; an invoice
     * the server reports as already handled gives a stale outcome.
     */
    suspend fun updateStatus(
        account: AccountEntity,
        invoiceId: String,
        action: String,
        reason: String?,
    ): RepositoryResult<InvoiceUpdate> {
        return try {
            val response = accountApi(account.baseUrl).performAction(invoiceId, action, reason)
            when {
                response.type == "success" -> {
                    val status = if (action == "approve") "paid" else "rejected"
                    dao.setStatus(account.id, invoiceId, status)
                    SuccessResult(InvoiceUpdate(status, stale = false))
                }
                response.error == "already_handled" -> SuccessResult(InvoiceUpdate(null, stale = true))
                else -> ErrorResult(response.message ?: response.error ?: "action_error", reason = response.error)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            failure(e)
        }
    }

    // An HTTP error keeps its status code; a failed connection or a server fault may pass on retry.
    private fun <T> failure(e: Throwable): ErrorResult<T> {
        val code = (e as? HttpException)?.code() ?: 0
        return ErrorResult(e.message ?: "network_error", code, retryable = e is IOException || code >= 500)
    }

    companion object {
        /** The single-merchant app keeps its invoices under this account id. */
        const val MERCHANT_ACCOUNT_ID = 0L

        private val FINAL_STATUSES = setOf("paid", "rejected", "expired", "canceled")
    }
}
