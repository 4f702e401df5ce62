/*
 * Tests of the push messaging service: how incoming messages become notifications and how a new
 * token is registered. receive grants the notification permission, then hands the service a
 * RemoteMessage built from key-value pairs. Two tests check the notification posted for a message
 * with a notification payload and for a data-only message. Two more check the device registration
 * the shared server records, with and without a signed-in key.
 */
package uz.smartpay.merchant.push

import android.Manifest
import android.app.NotificationManager
import android.os.Build
import android.os.Bundle
import app.repository.ErrorResult
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.pointAtServer
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn
import uz.smartpay.merchant.TestSupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class PushMessagingTest {
    /**
     * Created through the service controller so onCreate has run before any callback is invoked.
     */
    private val service = Robolectric.buildService(SmartPayFirebaseMessagingService::class.java).create().get()
    private val manager get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Grants POST_NOTIFICATIONS first, since posting needs it, then packs the pairs into the
     * Bundle that RemoteMessage reads its data from.
     */
    private fun receive(vararg data: Pair<String, String>) {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service.onMessageReceived(RemoteMessage(Bundle().apply { data.forEach { putString(it.first, it.second) } }))
    }

    @Test
    fun aNotificationPayloadIsShownWithItsTitleAndBody() {
        // The gcm.n keys are the notification fields of a Firebase message bundle, so this message
        // carries its own title and body.
        receive("gcm.n.e" to "1", "gcm.n.title" to "Счёт INV-1001", "gcm.n.body" to "Оплачен")
        val shown = manager.allNotifications.single()
        assertEquals("smartpay_events", shown.channelId)
        assertEquals("Счёт INV-1001", shown.extras.getString("android.title"))
        assertEquals("Оплачен", shown.extras.getString("android.text"))
    }

    @Test
    fun aDataOnlyMessageShowsTheFallbackTexts() {
        // Only a data key and no notification fields, so the service falls back to its default
        // title and text.
        receive("invoice_id" to "INV-1001")
        val shown = manager.allNotifications.single()
        assertEquals("Новый статус платежа", shown.extras.getString("android.text"))
        assertEquals("Tillbox", shown.extras.getString("android.title"))
    }

    @Test
    fun aNewTokenIsRegisteredForTheSignedInMerchant() {
        signIn()
        // onNewToken returns before the upload finishes, so the test polls the server's device
        // list.
        service.onNewToken("token-123")
        waitUntil { server.devices().isNotEmpty() }
        val device = server.devices().single()
        assertEquals("token-123", device.get("device_token").asString)
        assertEquals("android", device.get("device_type").asString)
        // The device name is the manufacturer and the model joined by one space.
        assertEquals("${Build.MANUFACTURER} ${Build.MODEL}", device.get("device_name").asString)
    }

    @Test
    fun withoutAKeyNothingIsSent() {
        // pointAtServer sets the server address without signing in, so no API key is stored.
        pointAtServer()
        val result = runBlocking { app.appContainer.pushRepository.registerDevice("token-123") }
        // Without a key the repository returns ErrorResult with "unauthorized", and the empty
        // device list shows no request reached the server.
        assertEquals(ErrorResult<Unit>("unauthorized"), result)
        assertTrue(server.devices().isEmpty())
    }
}
