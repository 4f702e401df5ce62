package uz.smartpay.merchant

import android.app.Application
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import app.di.AppContainer
import java.util.concurrent.TimeUnit
import uz.smartpay.merchant.work.SyncWorker
import uz.smartpay.merchant.work.SyncWorkerFactory

class SmartPayApp : Application(), Configuration.Provider {

    lateinit var appContainer: AppContainer

    // WorkManager builds the app's workers through the app's own factory.
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(SyncWorkerFactory(appContainer)).build()

    // Schedules the periodic invoice sync every 15 minutes, clamped to the scheduler's minimum
    // interval and flex durations.
    override fun onCreate() {
        super.onCreate()
        appContainer = AppContainer(this)
        val unit = TimeUnit.MINUTES
        val builder = PeriodicWorkRequest.Builder(SyncWorker::class.java, 15L, unit)
        // 15 minutes is 900000 ms, exactly the minimum, so no warning fires and the clamps leave
        // it unchanged.
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        builder.setConstraints(constraints)
        val workRequest = builder.build()
        val workManager = WorkManager.getInstance(this)
        // The fixed unique name means every app start targets the same named work entry rather
        // than an unrelated new one.
        workManager.enqueueUniquePeriodicWork(
            "invoices_periodic_sync",
            ExistingPeriodicWorkPolicy.KEEP,
            workRequest,
        )
    }

    companion object {
        /** Set while the server requires a newer version: background work stays off. */
        @Volatile
        var blocked: Boolean = false
    }
}
