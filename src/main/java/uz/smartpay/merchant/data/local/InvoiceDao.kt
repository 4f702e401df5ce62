package uz.smartpay.merchant.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/** Кэш списка счетов, сегментированный по account_id. */
@Dao
interface InvoiceDao {

  /**
   * An empty statusFilter keeps every status and an empty search every row; pattern is the LIKE
   * pattern, matched against invoiceId, orderId and description.
   */
  @Query(
    """SELECT * FROM invoices
           WHERE accountId = :accountId
             AND (:statusFilter = '' OR status IN (:statuses))
             AND (:search = '' OR invoiceId LIKE :pattern OR orderId LIKE :pattern OR description LIKE :pattern)
           ORDER BY (status IN ('checking','awaiting')) DESC, createdAt DESC"""
  )
  fun observeFiltered(accountId: Long, statusFilter: String,
                      statuses: List<String>, search: String, pattern: String): Flow<List<InvoiceEntity>>

  @Query("SELECT * FROM invoices WHERE accountId = :accountId AND invoiceId = :id LIMIT 1")
  fun observeOne(accountId: Long, id: String): Flow<InvoiceEntity?>

  @Query("SELECT * FROM invoices WHERE accountId = :accountId AND invoiceId = :id LIMIT 1")
  suspend fun getOne(accountId: Long, id: String): InvoiceEntity?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  suspend fun upsertAll(items: List<InvoiceEntity>)

  @Query("SELECT COUNT(*) FROM invoices WHERE accountId = :accountId AND status IN ('checking','awaiting')")
  fun observeActionCount(accountId: Long): Flow<Int>

  /** Число счетов, требующих действий, по всем кошелькам разом. */
  @Query("SELECT COUNT(*) FROM invoices WHERE status IN ('checking','awaiting')")
  fun observeActionCountAll(): Flow<Int>

  @Query("SELECT invoiceId FROM invoices WHERE accountId = :accountId AND notified = 1")
  suspend fun notifiedIds(accountId: Long): List<String>

  @Query("SELECT * FROM invoices WHERE accountId = :accountId AND status IN ('checking','awaiting') AND notified = 0")
  suspend fun getUnnotifiedActionable(accountId: Long): List<InvoiceEntity>

  /**
   * This is meant to pair with getUnnotifiedActionable so ids already shown are not picked up
   * again.
   */
  @Query("UPDATE invoices SET notified = 1 WHERE accountId = :accountId AND invoiceId IN (:ids)")
  suspend fun markNotified(accountId: Long, ids: List<String>)

  @Query("UPDATE invoices SET status = :status, pendingAction = NULL, canAct = 0 WHERE accountId = :accountId AND invoiceId = :id")
  suspend fun setStatus(accountId: Long, id: String, status: String)

  @Query("UPDATE invoices SET pendingAction = :action WHERE accountId = :accountId AND invoiceId = :id")
  suspend fun setPendingAction(accountId: Long, id: String, action: String?)

  @Query("DELETE FROM invoices WHERE accountId = :accountId")
  suspend fun clearAccount(accountId: Long)

  /** Локальные счета этого кошелька по id. */
  @Query("SELECT * FROM invoices WHERE accountId = :accountId AND invoiceId IN (:ids)")
  suspend fun getByIds(accountId: Long, ids: List<String>): List<InvoiceEntity>
}
