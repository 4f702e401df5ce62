package uz.smartpay.merchant.push

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import pushtoken.TokenRegistration

import uz.smartpay.merchant.SmartPayApp

/**
 * Handles incoming Firebase Cloud Messaging pushes.
 *
 *  1. Each message is shown as a system notification on channel
 *     `smartpay_events`, using the title / body of the message's
 *     notification payload or fallback texts.
 *  2. `onNewToken` hands the freshly issued FCM registration token to
 *     [TokenRegistration] on the IO dispatcher.
 */
class SmartPayFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Runs for every push; on API 26+ the channel is created on the first message and reused
     * afterwards.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        val mgr = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26; without one there, notifications posted to this channel
        // are not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            mgr.getNotificationChannel("smartpay_events") == null
        ) {
            mgr.createNotificationChannel(
                NotificationChannel("smartpay_events", "Tillbox", NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        // Data-only messages have no notification payload, so the fixed fallback texts are used.
        val title = message.notification?.title ?: "Tillbox"
        val body = message.notification?.body ?: "Новый статус платежа"
        val notification: Notification =
            NotificationCompat.Builder(this, "smartpay_events")
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(title)
                .setContentText(body)
                .setAutoCancel(true)
                .build()
        // The current time truncated to Int gives each push its own id, so new notifications do
        // not replace older ones.
        mgr.notify(System.currentTimeMillis().toInt(), notification)
    }

    override fun onNewToken(token: String) {
        val app = application as SmartPayApp
        // The scope is not tied to the service, so registration is not cancelled when the service
        // is destroyed.
        CoroutineScope(Dispatchers.IO).launch(block = TokenRegistration(app, token))
    }
}
