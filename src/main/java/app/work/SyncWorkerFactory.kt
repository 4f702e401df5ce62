/*
 * Builds SyncWorker instances for WorkManager, giving each one the invoice repository from the
 * shared AppContainer.
 */
package app.work

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.di.AppContainer
import uz.smartpay.merchant.work.SyncWorker

class SyncWorkerFactory(val container: AppContainer) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters,
    ): ListenableWorker? {
        return if (workerClassName == SyncWorker::class.java.name) {
            SyncWorker(appContext, workerParameters, container.invoiceRepository)
        } else {
            // Returning null for any other class name lets WorkManager fall back to its default
            // worker creation.
            null
        }
    }
}
