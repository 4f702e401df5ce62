/*
 * Checks for an app update in the background and posts a notification through the container's
 * notification helper. It does nothing when the auto_update preference is off. A failed check asks
 * WorkManager to retry. A successful check records its time and picks a required or optional
 * policy from force_update. It then weighs the latest version code against the stored skipped and
 * notified codes.
 */
package uz.smartpay.merchant.work

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.di.AppContainer
import uz.smartpay.merchant.update.UpdatePolicy
import app.repository.ErrorResult
import app.repository.SuccessResult

/**
 * The three-argument constructor means a custom WorkerFactory has to supply the container.
 */
class UpdateCheckWorker(
    context: Context,
    params: WorkerParameters,
    private val container: AppContainer
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val prefs = container.preferences
        // A missing auto_update key counts as enabled, and a disabled check leaves
        // last_update_check unchanged.
        if (!prefs.prefs.getBoolean("auto_update", true)) return Result.success()
        val outcome = container.updateChecker.checkForUpdate()
        when (outcome) {
            is ErrorResult -> {
                Log.w("UpdateCheckWorker", "update_check_failed: ${outcome.code} ${outcome.message}")
                // last_update_check is only written after a successful response.
                return Result.retry()
            }
            is SuccessResult -> {
                prefs.prefs.edit().putLong("last_update_check", System.currentTimeMillis()).apply()
                val latest = outcome.data.latest_version_code
                val policy = if (outcome.data.force_update) UpdatePolicy.REQUIRED else UpdatePolicy.OPTIONAL
                // The installed version is no update, as in the settings screen's check.
                if (latest <= 1773349311 && policy != UpdatePolicy.REQUIRED) return Result.success()
                // A default of 0 means no version counts as skipped until one is stored.
                val skipped = prefs.prefs.getInt("skipped_update", 0)
                // Required updates are always announced; optional ones only when
                // neither skipped nor already announced.
                val shouldNotify = policy != UpdatePolicy.REQUIRED &&
                    prefs.prefs.getInt("notified_update", 0) != latest &&
                    policy == UpdatePolicy.OPTIONAL &&
                    latest != skipped || policy == UpdatePolicy.REQUIRED
                if (shouldNotify) {
                    // The code is saved before the notification is shown, so later runs do not
                    // announce the same optional version again.
                    prefs.prefs.edit().putInt("notified_update", latest).apply()
                    container.notificationHelper.showUpdateAvailable(
                        outcome.data.latest_version_name,
                        latest
                    )
                }
            }
        }
        return Result.success()
    }

    companion object
}
