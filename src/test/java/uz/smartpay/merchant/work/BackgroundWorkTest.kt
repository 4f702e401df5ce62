/*
 * Robolectric tests of the app's background work: the periodic sync that app start registers, and
 * the SyncWorker and UpdateCheckWorker run directly. run() builds each worker with the app's own
 * WorkManager worker factory, so the worker gets the app's dependencies, then blocks on
 * startWork() for its Result. Posted notifications are read from the shadow NotificationManager,
 * and the notification permission is granted before each test.
 */
package uz.smartpay.merchant.work

import android.Manifest
import android.app.NotificationManager
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.prefs
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn

@RunWith(RobolectricTestRunner::class)
class BackgroundWorkTest {
    /**
     * This is a getter, so each read returns the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private inline fun <reified W : ListenableWorker> run(): ListenableWorker.Result =
        TestListenableWorkerBuilder<W>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory)
            .build().startWork().get()

    @Before
    fun allowNotifications() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
    }

    @Test
    fun theAppStartSchedulesThePeriodicSyncOnAConnectedNetwork() {
        // The test never schedules this work itself, so it must already exist from app start;
        // single() fails on zero entries or on duplicates.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("invoices_periodic_sync").get().single()
        assertEquals(TimeUnit.MINUTES.toMillis(15), work.periodicityInfo!!.repeatIntervalMillis)
        assertEquals(NetworkType.CONNECTED, work.constraints.requiredNetworkType)
    }

    @Test
    fun theSyncWorkerFillsTheDatabaseAndRetriesWhenTheServerIsDown() {
        signIn()
        assertEquals(ListenableWorker.Result.success(), run<SyncWorker>())
        assertEquals(12, runBlocking { app.appContainer.invoiceRepository.observeLocalInvoices().first().size })
        // Nothing listens on loopback port 1, so the sync request fails and the worker must ask
        // for a retry.
        prefs.edit().putString("base_url", "http://127.0.0.1:1/").commit()
        assertEquals(ListenableWorker.Result.retry(), run<SyncWorker>())
    }

    @Test
    fun theUpdateWorkerAnnouncesANewerVersionOnce() {
        signIn()
        // The server does not yet offer a newer version, so this run posts nothing.
        assertEquals(ListenableWorker.Result.success(), run<UpdateCheckWorker>())
        assertTrue(notifications.isEmpty())
        server.setLatestVersion(1773349400, "1.0.1773349400", false)
        run<UpdateCheckWorker>()
        run<UpdateCheckWorker>()
        // Two runs after the newer version give a single notification, because the version code
        // stored in notified_update stops the second one.
        assertEquals(1, notifications.size)
        assertEquals(1773349400, prefs.getInt("notified_update", 0))
    }

    @Test
    fun theUpdateWorkerDoesNothingWithAutoUpdateOff() {
        signIn()
        server.setLatestVersion(1773349400, "1.0.1773349400", false)
        // With auto_update off, the worker still succeeds but neither notifies nor records the
        // version.
        prefs.edit().putBoolean("auto_update", false).commit()
        assertEquals(ListenableWorker.Result.success(), run<UpdateCheckWorker>())
        assertTrue(notifications.isEmpty())
        assertEquals(0, prefs.getInt("notified_update", 0))
    }
}
