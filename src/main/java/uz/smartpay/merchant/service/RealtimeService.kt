package uz.smartpay.merchant.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.repository.ErrorResult
import app.repository.SuccessResult
import util.isNetworkAvailable
import uz.smartpay.merchant.R
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.data.local.AccountEntity
import uz.smartpay.merchant.push.InvoiceNotifier
import uz.smartpay.merchant.work.SyncWorker

/**
 * Foreground service that polls invoice updates for every account with notifications enabled
 * and keeps a tray notification with the number of watched accounts.
 *
 * The service is disabled through the `realtime` preference. When the service cannot be
 * started, or the system stops it, a one-time catch-up sync is enqueued through WorkManager
 * ([SyncWorker]).
 */
class RealtimeService : Service() {

    /**
     * SupervisorJob keeps one failing watcher from cancelling the observer or the other watchers.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(job + Dispatchers.IO)
    private val accountWatchers = mutableMapOf<Long, Job>()
    private var observeJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        // Set before any early stopSelf, and onDestroy clears it, so it tracks the lifecycle and
        // not the preference.
        running = true
        val container = (application as SmartPayApp).appContainer
        val notification = container.notificationHelper.createServiceNotification(
            getString(R.string.realtime_connecting),
        )
        // startForeground runs before the preference and blocked checks, so a service started with
        // startForegroundService still reaches foreground even when it stops itself right away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API 29+ starts the foreground service with an explicit service type.
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }

        val realtimeEnabled = container.preferences.prefs
            .getBoolean(PREF_REALTIME, true)
        if (!realtimeEnabled || SmartPayApp.blocked) {
            // Realtime is off or the app is blocked: don't run a polling service.
            stopSelf()
            return
        }
        observeJob = scope.launch {
            // Each emission becomes (IDs with notifications enabled, total account count).
            // distinctUntilChanged drops emissions where neither changed, such as edits to other
            // account fields.
            container.accountDao.observeAll()
                .map { list -> list.filter(AccountEntity::notificationsEnabled).map(AccountEntity::id).toSet() to list.size }
                .distinctUntilChanged()
                .collect { (activeIds, totalAccounts) ->
                    // Cancel watchers for accounts that are gone or disabled.
                    accountWatchers.keys.filter { it !in activeIds }.forEach { id ->
                        accountWatchers.remove(id)?.cancel()
                    }
                    // Start new watchers for new/enabled accounts.
                    activeIds.filter { accountWatchers[it] == null }.forEach { id ->
                        accountWatchers[id] = scope.launch {
                            watchAccount(id)
                        }
                    }
                    // Zero accounts shows the empty text. Accounts that all have notifications off
                    // keep the service running with a count of zero.
                    val text = if (totalAccounts == 0) getString(R.string.realtime_no_accounts)
                    else resources.getQuantityString(R.plurals.realtime_watching, activeIds.size, activeIds.size)
                    container.notificationHelper.notifySafely(
                        NOTIFICATION_ID,
                        container.notificationHelper.createServiceNotification(text),
                    )
                    // The service stops only when no accounts exist at all.
                    if (totalAccounts == 0) stopSelf()
                }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // NOT_STICKY keeps the system from recreating a service that was stopped on request.
        if (intent?.action == ACTION_STOP) { stopSelf(); return START_NOT_STICKY }
        // A sticky restart calls onCreate again, which re-checks the preference and the blocked
        // flag.
        return START_STICKY
    }

    override fun onDestroy() {
        running = false
        observeJob?.cancel()
        // Watchers are children of job, so this cancels them. The map clear below only drops the
        // references.
        job.cancel()
        accountWatchers.clear()
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    /** User swiped the app from Recents: schedule a one-time WorkManager catch-up sync. */
    override fun onTaskRemoved(rootIntent: Intent?) {
        scheduleFallbackSync(this)
        super.onTaskRemoved(rootIntent)
    }

    /**
     * Called when the system's foreground-service time limit is reached: schedules a one-time
     * catch-up sync and stops the service.
     */
    override fun onTimeout(startId: Int, fgsType: Int) {
        Log.i(TAG, "fgs_timeout: канал остановлен системой, страхуем периодической синхронизацией")
        scheduleFallbackSync(this)
        stopSelf()
    }

    private suspend fun watchAccount(accountId: Long) {
        val container = (application as SmartPayApp).appContainer
        var delaySeconds = POLL_SECONDS
        // This checks the service-wide job, and a missing Job counts as active. Cancelling a
        // single watcher from the map ends it at its next delay.
        while (scope.coroutineContext[Job]?.isActive != false) {
            // Returns when the account is deleted or its notifications are off, which ends this
            // watcher.
            val account = container.accountDao.getById(accountId)
                ?.takeIf(AccountEntity::notificationsEnabled) ?: return
            if (!isNetworkAvailable(applicationContext)) {
                // No point burning failed requests / attempts while offline — just wait.
                delay(15_000)
                continue
            }
            // Each poll requests at most 25 updates.
            when (val update = container.invoiceRepository.pollUpdates(account, limit = 25)) {
                is SuccessResult -> {
                    // A successful poll resets the backoff, so the next failure waits 5 seconds
                    // again.
                    delaySeconds = POLL_SECONDS
                    InvoiceNotifier.notify(container, account, update.data)
                }
                is ErrorResult -> {
                    Log.w(TAG, "watcher_error account=$accountId ${update.reason}: ${update.message}")
                    // Unauthorized / subscription_expired never self-heals → back off to the max
                    // interval so a dead account stops hammering the API; transient errors back off too.
                    val fatal = update.code == 401 || update.reason == "subscription_expired" || update.code == 403
                    // Non-fatal failures wait the current delay and then double it, up to the cap:
                    // 5, 10, 20, 40, 80, 160, 300, 300 seconds. Fatal failures wait 300 seconds
                    // and leave the backoff sequence unchanged.
                    val waitSeconds = if (fatal) WATCH_OFFLINE_SECONDS else delaySeconds.also {
                        delaySeconds = (it * 2).coerceAtMost(WATCH_OFFLINE_SECONDS)
                    }
                    delay(waitSeconds * 1_000)
                }
                else -> Unit
            }
        }
    }

    companion object {
        const val NOTIFICATION_ID = 1001
        const val POLL_SECONDS = 5L
        const val ACTION_STOP = "uz.smartpay.merchant.service.STOP"
        private const val TAG = "RealtimeService"
        private const val PREF_REALTIME = "realtime"
        // Cap for watcher backoff on fatal/repeated errors.
        private const val WATCH_OFFLINE_SECONDS = 300L

        /**
         * True while the service lifecycle is active ([onCreate] → [onDestroy]).
         * Not a proxy for the `realtime` preference — when the merchant disables realtime
         * the service stops itself via [stopSelf] in [onCreate].
         */
        @Volatile
        var running: Boolean = false
            private set

        fun start(context: Context) {
            // Returns without doing anything when the application is not SmartPayApp.
            val app = context.applicationContext as? SmartPayApp ?: return
            if (!app.appContainer.preferences.prefs.getBoolean(
                    PREF_REALTIME, true,
                )
            ) {
                return
            }
            if (SmartPayApp.blocked) return
            val intent = Intent(context, RealtimeService::class.java)
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // На API 26+ запускать сервис можно только foreground-сервисом.
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (error: Throwable) {
                // The system can reject a background service start; fall back to a one-time
                // sync instead of crashing.
                Log.w(TAG, "service_start_rejected", error)
                scheduleFallbackSync(context)
            }
        }

        fun stop(context: Context) {
            // Already down: nothing to stop.
            if (!running) return
            try {
                context.stopService(Intent(context, RealtimeService::class.java))
            } catch (error: Throwable) {
                // Stopping must not crash the caller; log and continue.
                Log.w(TAG, "service_stop_failed", error)
            }
        }

        /**
         * Enqueues a unique, expedited one-time [SyncWorker] run that needs a network
         * connection, replacing any pending one.
         */
        fun scheduleFallbackSync(context: Context) = runCatching {
            val request = OneTimeWorkRequest.Builder(SyncWorker::class.java)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build(),
                )
                .setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                .build()
            // REPLACE keeps at most one pending fallback sync however often this is called. When
            // expedited quota runs out, the request runs as ordinary work.
            WorkManager.getInstance(context).enqueueUniqueWork(
                "realtime_fallback_sync",
                ExistingWorkPolicy.REPLACE,
                request,
            )
        }.onFailure { error ->
            // Scheduling failures must not crash the caller.
            Log.w(TAG, "fallback_sync_failed", error)
        }.let {}
    }
}
