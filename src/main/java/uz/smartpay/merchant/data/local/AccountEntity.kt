/*
 * Stores one merchant account per baseUrl and merchantId pair, keeping its profile, balance and
 * counters, active and notification flags, and sync cursor. Two getters derive display text from
 * these stored fields.
 */
package uz.smartpay.merchant.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * Bitta merchant akkaunti = bitta SmartPay bazasi + shu bazadagi merchant.id.
 * Bir nechta akkaunt saqlanib, ular o'rtasida almashtirish mumkin.
 */
@Entity(
    tableName = "accounts",
    indices = [Index(value = ["baseUrl", "merchantId"], unique = true)],
)
/**
 * The unique index makes a second insert with the same baseUrl and merchantId fail. Callers can
 * check with AccountDao.find first.
 */
data class AccountEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    val baseUrl: String,
    val merchantId: Int,

    val uuid: String = "",
    val name: String = "",
    val email: String = "",
    val currency: String = "UZS",
    val logoUrl: String = "",

    val balance: Double = 0.0,
    val totalPaid: Double = 0.0,
    val todayPaid: Double = 0.0,

    /** Holat bo'yicha hisoblagichlar. */
    val todayCount: Int = 0,
    val paidCount: Int = 0,
    val pendingCount: Int = 0,
    val actionCount: Int = 0,
    val canceledCount: Int = 0,
    val totalCount: Int = 0,

    /** Obuna holati va tugash muddati. */
    val subscriptionStatus: String = "",
    val subscriptionExpiresAt: String = "",

    val isActive: Boolean = false,
    val notificationsEnabled: Boolean = true,

    val cursor: Long = 0,
    val lastSyncAt: Long = 0,
    val lastError: String? = null,

    val createdAt: Long = 0,
) {
    /**
     * Picks the first non-blank of name, email and uuid. For example, all blank with merchantId 42
     * gives "#42".
     */
    val displayName: String
        get() = name.ifBlank { email.ifBlank { uuid.ifBlank { "#$merchantId" } } }

    val host: String
        get() = baseUrl.removePrefix("https://").removePrefix("http://").trimEnd('/')
}
