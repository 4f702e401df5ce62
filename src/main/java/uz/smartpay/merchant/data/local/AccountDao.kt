/*
 * Room access to the accounts table, offering Flow queries that re-emit on table changes alongside
 * one-shot suspend reads, whole-row insert and update, and column-level updates for sync progress,
 * errors, notification choice and summary figures. The active account is chosen by the isActive
 * flag. switchTo clears every flag and then sets one inside a single transaction, so afterwards
 * only that id is flagged, or none if no row has that id.
 */
package uz.smartpay.merchant.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface AccountDao {

    /**
     * Room stores the Boolean as 1 or 0, so DESC puts the active row first, then the rest oldest
     * createdAt first.
     */
    @Query("SELECT * FROM accounts ORDER BY isActive DESC, createdAt ASC")
    fun observeAll(): Flow<List<AccountEntity>>

    @Query("SELECT * FROM accounts ORDER BY isActive DESC, createdAt ASC")
    suspend fun getAll(): List<AccountEntity>

    /**
     * Emits null when no row is flagged; if several were flagged, LIMIT 1 without ORDER BY gives
     * no defined pick.
     */
    @Query("SELECT * FROM accounts WHERE isActive = 1 LIMIT 1")
    fun observeActive(): Flow<AccountEntity?>

    @Query("SELECT * FROM accounts WHERE isActive = 1 LIMIT 1")
    suspend fun getActive(): AccountEntity?

    @Query("SELECT * FROM accounts WHERE id = :id")
    suspend fun getById(id: Long): AccountEntity?

    @Query("SELECT * FROM accounts WHERE baseUrl = :baseUrl AND merchantId = :merchantId LIMIT 1")
    suspend fun find(baseUrl: String, merchantId: Int): AccountEntity?

    @Insert
    suspend fun insert(account: AccountEntity): Long

    @Update
    suspend fun update(account: AccountEntity)

    @Query("DELETE FROM accounts WHERE id = :id")
    suspend fun delete(id: Long)

    @Query("UPDATE accounts SET isActive = 0")
    suspend fun clearActive()

    @Query("UPDATE accounts SET isActive = 1 WHERE id = :id")
    suspend fun markActive(id: Long)

    /**
     * A successful sync also sets lastError to NULL, so a failure message left by markError
     * disappears once a later sync succeeds.
     */
    @Query(
        "UPDATE accounts SET lastSyncAt = :lastSyncAt, cursor = :cursor, lastError = NULL WHERE id = :id"
    )
    suspend fun markSynced(id: Long, cursor: Long, lastSyncAt: Long)

    /**
     * Only the error text is written, so cursor and lastSyncAt keep their last successful values.
     */
    @Query("UPDATE accounts SET lastError = :error WHERE id = :id")
    suspend fun markError(id: Long, error: String)

    @Query("UPDATE accounts SET notificationsEnabled = :enabled WHERE id = :id")
    suspend fun setNotifications(id: Long, enabled: Boolean)

    /** Xotiradagi (koshelek) joriy balans/statistikasini yangilaydi. */
    @Query(
        "UPDATE accounts SET name = :name, email = :email, currency = :currency, logoUrl = :logoUrl, uuid = :uuid," +
            " balance = :balance, totalPaid = :totalPaid, todayPaid = :todayPaid, todayCount = :todayCount," +
            " paidCount = :paidCount, pendingCount = :pendingCount, actionCount = :actionCount," +
            " canceledCount = :canceledCount, totalCount = :totalCount," +
            " subscriptionStatus = :subscriptionStatus, subscriptionExpiresAt = :subscriptionExpiresAt WHERE id = :id"
    )
    /**
     * Overwrites all these profile and counter columns in one statement; id, baseUrl, merchantId,
     * flags and sync columns stay untouched.
     */
    suspend fun updateSummary(
        id: Long,
        name: String,
        email: String,
        currency: String,
        logoUrl: String,
        uuid: String,
        balance: Double,
        totalPaid: Double,
        todayPaid: Double,
        todayCount: Int,
        paidCount: Int,
        pendingCount: Int,
        actionCount: Int,
        canceledCount: Int,
        totalCount: Int,
        subscriptionStatus: String,
        subscriptionExpiresAt: String,
    )

    @Query("SELECT COUNT(*) FROM accounts")
    suspend fun count(): Int

    /**
     * Both updates commit together, so a failure in markActive also rolls back the cleared flags.
     */
    @Transaction
    suspend fun switchTo(id: Long) {
        // Must run before markActive, because the reverse order would clear the flag just set.
        clearActive()
        markActive(id)
    }
}
