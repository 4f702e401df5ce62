/*
 * Tests of the realtime polling service and of the boot broadcast that may start it. Every test
 * first grants the notification permission and marks the device online. addAccount stores an
 * account whose cursor is the server's current revision, so only invoices added afterwards count
 * as new. The service tests start the service, wait on database state, and destroy the service in
 * finally. The boot tests set the server's latest version and check whether the service is started
 * and whether the app's blocked flag is set.
 */
package uz.smartpay.merchant.service

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.goOnline
import uz.smartpay.merchant.TestSupport.pointAtServer
import uz.smartpay.merchant.TestSupport.prefs
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn
import uz.smartpay.merchant.TestSupport.waitUntil
import uz.smartpay.merchant.data.local.AccountEntity
import uz.smartpay.merchant.push.NotificationHelper

@RunWith(RobolectricTestRunner::class)
class RealtimeServiceTest {
    /**
     * A getter, so it always returns the current application's container.
     */
    private val container get() = app.appContainer

    // The device is online and lets the app post notifications.
    @Before
    fun setUpDevice() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        goOnline()
    }

    @Test
    fun postsOneActionableNotificationPerNewInvoiceAndMarksThemNotified() {
        signIn()
        val account = addAccount()
        // Both invoices are added after addAccount took the cursor, so exactly these two are new.
        val ids = setOf(server.addInvoice("awaiting", 50_000.0), server.addInvoice("checking", 70_000.0))
        val service = Robolectric.buildService(RealtimeService::class.java).create()
        try {
            // notifiedIds lists the invoices already notified for the account; an exact match
            // shows each new invoice was handled and nothing else.
            waitUntil { runBlocking { container.invoiceRepository.dao.notifiedIds(account.id) }.toSet() == ids }
            val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
            for (id in ids) {
                val actions = manager.getNotification(NotificationHelper.notificationId(account.id, id)).actions
                // Each notification carries two actions, approve first and reject second.
                assertEquals(listOf("Подтвердить", "Отклонить"), actions.map { it.title.toString() })
            }
        } finally {
            service.destroy()
        }
    }

    @Test
    fun anUnauthorizedAccountBacksOffInsteadOfPollingAgain() {
        pointAtServer()
        // The random suffix makes the key unique, so updateRequests counts only this test's
        // requests.
        val key = "revoked-" + UUID.randomUUID()
        prefs.edit().putString("api_key", key).commit()
        val account = addAccount()
        val service = Robolectric.buildService(RealtimeService::class.java).create()
        try {
            waitUntil { runBlocking { container.accountDao.getById(account.id) }?.lastError != null }
            // One request after a further 1.5 s shows the service waited instead of polling again
            // straight away.
            Thread.sleep(1_500)
            assertEquals(1, server.updateRequests(key))
        } finally {
            service.destroy()
        }
    }

    @Test
    fun bootStartsTheServiceWhenTheCheckAllowsIt() {
        signIn()
        // Reports the same version code that the settings screen shows as the app's own, with no
        // forced update.
        server.setLatestVersion(1773349311, "1.0.1773349311", false)
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        // peekNextStartedService reads the start request without consuming it.
        waitUntil { shadowOf(app).peekNextStartedService()?.component?.className == RealtimeService::class.java.name }
    }

    @Test
    fun bootLeavesTheServiceOffWhileAnUpdateIsRequired() {
        signIn()
        // A higher code with the required flag set.
        server.setLatestVersion(1773349312, "1.0.1773349312", true)
        try {
            app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
            // blocked is a static flag on the application class, so the test can poll it directly.
            waitUntil { SmartPayApp.blocked }
            assertNull(shadowOf(app).peekNextStartedService())
        } finally {
            // Both the server's version and the static flag outlive this test, so they are reset
            // in finally.
            server.setLatestVersion(1773349311, "1.0.1773349311", false)
            SmartPayApp.blocked = false
        }
    }

    // An account row for the stand-in that watches only what changes from now on.
    private fun addAccount(): AccountEntity = runBlocking {
        val id = container.accountDao.insert(
            AccountEntity(baseUrl = server.baseUrl(), merchantId = 7, cursor = server.revision()),
        )
        container.accountDao.getById(id)!!
    }
}
