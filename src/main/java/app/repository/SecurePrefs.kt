package app.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

class SecurePrefs(context: Context) {
    /**
     * Keys use deterministic AES256-SIV so lookups by name still match; values use AES256-GCM. The
     * master key is created on first use.
     */
    val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        "smartpay_secure",
        MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC),
        context,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    )

    /** Version in the notification channel ids; raised when the channels' sound changes. */
    val channelVersion: Int get() = prefs.getInt("notification_channel_version", 1)

    /** The notification sound: "" for the system default, "silent", or a sound URI. */
    val notificationSound: String get() = prefs.getString("notification_sound", "").orEmpty()
}
