/*
 * Tests of the receiver behind the approve action on invoice notifications. The first test fires
 * the approve PendingIntent of a posted notification and checks the server status, the result
 * notification's text and the removal of the original notification. The second sends the approve
 * broadcast directly for an account whose server cannot be reached and checks the failure text.
 */
package uz.smartpay.merchant.push

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.notifiedInvoice
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.waitUntil
import uz.smartpay.merchant.data.local.AccountEntity

@RunWith(RobolectricTestRunner::class)
class InvoiceActionReceiverTest {
    @Test
    fun approveFromTheNotificationPaysTheInvoiceAndPostsTheResult() {
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        val (accountId, id) = notifiedInvoice()
        val notificationId = NotificationHelper.notificationId(accountId, id)
        // actions[0] is the approve button, and send fires its PendingIntent as a tap on it would.
        manager.getNotification(notificationId).actions[0].actionIntent.send()

        // The result notification's id is the hash code of "res_" plus the invoice id, recomputed
        // here to find it.
        waitUntil { manager.getNotification("res_$id".hashCode()) != null }
        assertEquals("paid", server.invoiceStatus(id))
        val result = manager.getNotification("res_$id".hashCode()).extras
        assertEquals("Платёж подтверждён", result.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertNull(manager.getNotification(notificationId))
    }

    @Test
    fun anApproveThatCannotReachTheServerSaysItFailed() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val container = app.appContainer
        val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Nothing listens on loopback port 1, so any request for this account fails to connect.
        val accountId = runBlocking { container.accountDao.insert(AccountEntity(baseUrl = "http://127.0.0.1:1/", merchantId = 7, cursor = 0)) }
        // setClass makes the broadcast explicit to the receiver, and the extras carry the account
        // and invoice to act on.
        app.sendBroadcast(Intent(InvoiceActionReceiver.ACTION_APPROVE).setClass(app, InvoiceActionReceiver::class.java)
            .putExtra("account_id", accountId).putExtra("invoice_id", "INV-1008"))
        waitUntil { manager.getNotification("res_INV-1008".hashCode()) != null }
        val result = manager.getNotification("res_INV-1008".hashCode()).extras
        assertEquals("Не удалось выполнить действие", result.getCharSequence(Notification.EXTRA_TEXT).toString())
    }
}
