package channels

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager

/** Builds the notification channels (API 26+) that NotificationHelper registers. */
object ChannelApi {
    /** Nothing to set up before a channel is built. */
    @JvmStatic
    fun prepare() = Unit

    /** A heads-up channel for notifications that ask for attention. */
    @JvmStatic
    fun createChannel(id: String, name: String) =
        NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH)

    @JvmStatic
    fun createStatusChannel(id: String, name: String) =
        NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT)

    /** The unversioned status channel, kept across channel versions. */
    @JvmStatic
    fun createFixedStatusChannel(name: String) =
        NotificationChannel("smartpay_status", name, NotificationManager.IMPORTANCE_DEFAULT)

    /** The channel of the realtime service's tray notification. */
    @JvmStatic
    fun createQuietChannel(name: String) =
        NotificationChannel("smartpay_service", name, NotificationManager.IMPORTANCE_MIN)

    /** An unversioned updates channel for notices that make no sound. */
    @JvmStatic
    fun createFixedUpdatesChannel(name: String) =
        NotificationChannel("smartpay_updates_silent", name, NotificationManager.IMPORTANCE_LOW)

    @JvmStatic
    fun applyAlertDefaults(channel: NotificationChannel) {
        channel.enableVibration(true)
        channel.enableLights(true)
    }

    /** Invoices to act on show in full on the lock screen and badge the launcher icon. */
    @JvmStatic
    fun applyActionDefaults(channel: NotificationChannel) {
        channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        channel.setShowBadge(true)
    }

    /** AlertPlayer plays the looping sound itself, so the channel stays silent. */
    @JvmStatic
    fun applyRingDefaults(channel: NotificationChannel) {
        channel.setSound(null, null)
    }

    @JvmStatic
    fun applySilentDefaults(channel: NotificationChannel) {
        channel.setSound(null, null)
        channel.enableVibration(false)
        channel.setShowBadge(false)
    }
}
