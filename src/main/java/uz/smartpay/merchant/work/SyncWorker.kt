/*
 * Runs one invoice sync each time WorkManager executes it. It maps the repository's result type to
 * a work result: success completes the work, and an error asks WorkManager to run it again under
 * its backoff policy.
 */
package uz.smartpay.merchant.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.repository.ErrorResult
import app.repository.InvoiceRepository
import app.repository.SuccessResult

/**
 * WorkManager worker that syncs invoices; a failed sync is retried.
 */
class SyncWorker(
    context: Context,
    params: WorkerParameters,
    val invoicesRepository: InvoiceRepository
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        return when (invoicesRepository.syncInvoices()) {
            is SuccessResult -> Result.success()
            is ErrorResult<*> -> Result.retry()
        }
    }
}
