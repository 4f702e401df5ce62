/*
 * Maps rows of the SQLite table accounts to AccountEntity objects and back, using one Room
 * database handle. Writes go through an insertion adapter, an update adapter and seven reusable
 * SQL statements, all built once in the constructor. Each write method binds its arguments and
 * runs its statement between beginTransaction and endTransaction, marking success only after the
 * statement returns, so a thrown error rolls the change back. One-shot reads acquire a
 * RoomSQLiteQuery, copy each cursor row column by column into the AccountEntity constructor, and
 * release both cursor and query in finally. The two observe methods hold their query until
 * finalize, and switchTo runs an interface default method inside a single transaction.
 */
package uz.smartpay.merchant.data.local;

import D3.l_2;

import H3.d_2;

import K0.B_2;

import Z3.y_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.TransactionElement;
import androidx.room.w_2;
import androidx.room.x_2;

import c4.h_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;

import z0.f_2;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  // Every adapter, shared statement and query below is tied to this handle, and every transaction
  // in this class begins and ends on it.
  private final RoomDatabase __db;

  // Holds the INSERT text and its bind routine; insert reaches it only through insertAndReturnId,
  // which gives back the new row id.
  private final EntityInsertionAdapter<AccountEntity> __insertionAdapterOfAccountEntity;

  // Holds the UPDATE text keyed by id; its bind routine writes the entity's id twice, once as
  // column 1 and once as the WHERE parameter 26.
  private final EntityDeletionOrUpdateAdapter<AccountEntity> __updateAdapterOfAccountEntity;

  // Each SharedSQLiteStatement field wraps one fixed SQL text; the methods acquire it, bind, run
  // it and release it so later calls can reuse the compiled statement instead of building a new
  // one.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  // Takes no parameters and has no WHERE clause, so one run resets the flag on every row of the
  // table.
  private final SharedSQLiteStatement __preparedStmtOfClearActive;

  // Sets the flag on a single id and leaves the other rows as they are, so keeping only one
  // flagged row depends on clearActive running before it.
  private final SharedSQLiteStatement __preparedStmtOfMarkActive;

  // Stores the new cursor and sync time and sets lastError to NULL in the same UPDATE, so a
  // successful sync through this statement never leaves an older error on the row.
  private final SharedSQLiteStatement __preparedStmtOfMarkSynced;

  // Writes only lastError; cursor and lastSyncAt keep their stored values, so a failed sync does
  // not move the saved position.
  private final SharedSQLiteStatement __preparedStmtOfMarkError;

  // The flag is stored as the integer 1 or 0, converted in setNotifications before binding.
  private final SharedSQLiteStatement __preparedStmtOfSetNotifications;

  // Overwrites sixteen profile and counter columns at once but leaves id, baseUrl, merchantId,
  // isActive, notificationsEnabled, cursor, lastSyncAt, lastError and createdAt untouched.
  private final SharedSQLiteStatement __preparedStmtOfUpdateSummary;

  // Each anonymous subclass supplies only its SQL text and, for the two adapters, a bind routine;
  // a schema change has to be mirrored in both the query strings and the bind positions below.
  public AccountDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAccountEntity = new EntityInsertionAdapter<AccountEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL: an entity built with id 0 is inserted with a
        // NULL id, which for an INTEGER PRIMARY KEY column lets SQLite choose the key, while a
        // non-zero id such as 5 is stored as given. OR ABORT makes a constraint conflict, such as
        // a duplicate id, fail the statement with an exception instead of replacing the row.
        return "INSERT OR ABORT INTO `accounts` (`id`,`baseUrl`,`merchantId`,`uuid`,`name`,`email`,`currency`,`logoUrl`,`balance`,`totalPaid`,`todayPaid`,`todayCount`,`paidCount`,`pendingCount`,`actionCount`,`canceledCount`,`totalCount`,`subscriptionStatus`,`subscriptionExpiresAt`,`isActive`,`notificationsEnabled`,`cursor`,`lastSyncAt`,`lastError`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final f_2 statement, @NonNull final AccountEntity entity) {
        // Position 1 goes through nullif in the SQL, so an id of 0 bound here ends up as NULL in
        // the row.
        statement.s(1, entity.getId());
        statement.H(entity.getBaseUrl(), 2);
        statement.s(3, entity.getMerchantId());
        statement.H(entity.getUuid(), 4);
        statement.H(entity.getName(), 5);
        statement.H(entity.getEmail(), 6);
        statement.H(entity.getCurrency(), 7);
        statement.H(entity.getLogoUrl(), 8);
        // Positions 9 to 11 hold the three money values as doubles, read back with getDouble.
        statement.x(entity.getBalance(), 9);
        statement.x(entity.getTotalPaid(), 10);
        statement.x(entity.getTodayPaid(), 11);
        // Positions 12 to 17 are the six int counters, in the same order as in the column list.
        statement.s(12, entity.getTodayCount());
        statement.s(13, entity.getPaidCount());
        statement.s(14, entity.getPendingCount());
        statement.s(15, entity.getActionCount());
        statement.s(16, entity.getCanceledCount());
        statement.s(17, entity.getTotalCount());
        statement.H(entity.getSubscriptionStatus(), 18);
        statement.H(entity.getSubscriptionExpiresAt(), 19);
        // Booleans are written as integers, true as 1 and false as 0, and every reader below maps
        // any non-zero value back to true.
        final int _tmp = entity.isActive() ? 1 : 0;
        statement.s(20, _tmp);
        final int _tmp_1 = entity.getNotificationsEnabled() ? 1 : 0;
        statement.s(21, _tmp_1);
        // cursor and lastSyncAt are longs written unchanged at positions 22 and 23.
        statement.s(22, entity.getCursor());
        statement.s(23, entity.getLastSyncAt());
        // lastError is the one text field with an explicit null branch, so a null error is written
        // as SQL NULL and the other binder only ever receives a non-null string.
        if (entity.getLastError() == null) {
          statement.G(24);
        } else {
          statement.H(entity.getLastError(), 24);
        }
        // createdAt is set only here and in the full update; getAll and observeAll sort on this
        // column ascending.
        statement.s(25, entity.getCreatedAt());
      }
    };
    this.__updateAdapterOfAccountEntity = new EntityDeletionOrUpdateAdapter<AccountEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The SET list repeats all 25 columns, and the trailing WHERE `id` = ? is parameter 26; an
        // entity whose id matches no row changes nothing. OR ABORT makes a constraint conflict
        // fail the statement.
        return "UPDATE OR ABORT `accounts` SET `id` = ?,`baseUrl` = ?,`merchantId` = ?,`uuid` = ?,`name` = ?,`email` = ?,`currency` = ?,`logoUrl` = ?,`balance` = ?,`totalPaid` = ?,`todayPaid` = ?,`todayCount` = ?,`paidCount` = ?,`pendingCount` = ?,`actionCount` = ?,`canceledCount` = ?,`totalCount` = ?,`subscriptionStatus` = ?,`subscriptionExpiresAt` = ?,`isActive` = ?,`notificationsEnabled` = ?,`cursor` = ?,`lastSyncAt` = ?,`lastError` = ?,`createdAt` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final f_2 statement, @NonNull final AccountEntity entity) {
        statement.s(1, entity.getId());
        statement.H(entity.getBaseUrl(), 2);
        statement.s(3, entity.getMerchantId());
        statement.H(entity.getUuid(), 4);
        statement.H(entity.getName(), 5);
        statement.H(entity.getEmail(), 6);
        statement.H(entity.getCurrency(), 7);
        statement.H(entity.getLogoUrl(), 8);
        statement.x(entity.getBalance(), 9);
        statement.x(entity.getTotalPaid(), 10);
        statement.x(entity.getTodayPaid(), 11);
        statement.s(12, entity.getTodayCount());
        statement.s(13, entity.getPaidCount());
        statement.s(14, entity.getPendingCount());
        statement.s(15, entity.getActionCount());
        statement.s(16, entity.getCanceledCount());
        statement.s(17, entity.getTotalCount());
        statement.H(entity.getSubscriptionStatus(), 18);
        statement.H(entity.getSubscriptionExpiresAt(), 19);
        final int _tmp = entity.isActive() ? 1 : 0;
        statement.s(20, _tmp);
        final int _tmp_1 = entity.getNotificationsEnabled() ? 1 : 0;
        statement.s(21, _tmp_1);
        statement.s(22, entity.getCursor());
        statement.s(23, entity.getLastSyncAt());
        if (entity.getLastError() == null) {
          statement.G(24);
        } else {
          statement.H(entity.getLastError(), 24);
        }
        statement.s(25, entity.getCreatedAt());
        // Parameter 26 picks the row to update; because position 1 writes the same id, the row
        // keeps its key.
        statement.s(26, entity.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deleting an id that has no row affects zero rows and does not raise an error from SQL.
        return "DELETE FROM accounts WHERE id = ?";
      }
    };
    this.__preparedStmtOfClearActive = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No parameters are bound for this statement; clearActive runs it as is.
        return "UPDATE accounts SET isActive = 0";
      }
    };
    this.__preparedStmtOfMarkActive = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the row with the given id is changed, so after clearActive followed by this
        // statement exactly that row is flagged, provided the id exists.
        return "UPDATE accounts SET isActive = 1 WHERE id = ?";
      }
    };
    this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // NULL is a literal in the SQL, so only three values are bound: cursor at 1, sync time at
        // 2, id at 3.
        return "UPDATE accounts SET cursor = ?, lastSyncAt = ?, lastError = NULL WHERE id = ?";
      }
    };
    this.__preparedStmtOfMarkError = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Two parameters: the error text at 1 and the id at 2.
        return "UPDATE accounts SET lastError = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfSetNotifications = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Two parameters: the 1 or 0 flag at position 1 and the id at position 2.
        return "UPDATE accounts SET notificationsEnabled = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateSummary = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // This placeholder order fixes the bind order in updateSummary: balance is parameter 5 and
        // logoUrl parameter 6, although the method takes logoUrl before balance; id is parameter
        // 17.
        return "UPDATE accounts SET\n              name = ?, email = ?, uuid = ?, currency = ?, balance = ?,\n              logoUrl = ?,\n              totalPaid = ?, todayPaid = ?, todayCount = ?,\n              paidCount = ?, pendingCount = ?, actionCount = ?,\n              canceledCount = ?, totalCount = ?,\n              subscriptionStatus = ?, subscriptionExpiresAt = ?\n           WHERE id = ?";
      }
    };
  }

  // Writes run their Callable with the continuation but, unlike the reads, without a
  // CancellationSignal.
  @Override
  public Object insert(final AccountEntity account, final d_2<? super Long> continuation) {
    return B_2.u(__db, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() {
        // The insert runs in its own transaction; if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfAccountEntity.insertAndReturnId(account);
          // Success must be marked after the statement and before endTransaction, because
          // endTransaction commits only when this mark is set.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Writes every column of account to the row with the same id through the update adapter; the
  // updated-row count that handle produces is not returned, so a missing id goes unreported here.
  @Override
  public Object update(final AccountEntity account, final d_2<? super l_2> continuation) {
    return B_2.u(__db, new Callable<l_2>() {
      @Override
      @NonNull
      public l_2 call() {
        __db.beginTransaction();
        try {
          __updateAdapterOfAccountEntity.handle(account);
          __db.setTransactionSuccessful();
          return l_2.a;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final long id, final d_2<? super l_2> continuation) {
    return B_2.u(__db, new Callable<l_2>() {
      @Override
      @NonNull
      public l_2 call() {
        // The shared statement is taken before the transaction and bound right away; the outer
        // finally returns it even if beginTransaction or the delete throws.
        final f_2 _stmt = __preparedStmtOfDelete.acquire();
        _stmt.s(1, id);
        try {
          // The inner try covers only the transaction, so endTransaction runs before the statement
          // is released.
          __db.beginTransaction();
          try {
            _stmt.y();
            __db.setTransactionSuccessful();
            return l_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing lets the next call reuse the same compiled statement; leaving it held would
          // make later calls build a new one.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    }, continuation);
  }

  // Reads at most one row by id and yields null when no row has that id.
  @Override
  public Object getById(final long id, final d_2<? super AccountEntity> continuation) {
    final String _sql = "SELECT * FROM accounts WHERE id = ? LIMIT 1";
    // The second argument to acquire is the number of bind parameters, here 1 for the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.s(_argIndex, id);
    // A new CancellationSignal is made for each call and passed with the query, so the read can be
    // cancelled; it is not shared between calls.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return B_2.t(__db, _cancellationSignal, new Callable<AccountEntity>() {
      @Override
      @Nullable
      public AccountEntity call() {
        // The query is run only when call executes, not when getById is called, so the bound id is
        // read at that point.
        final Cursor _cursor = B_2.O(__db, _statement);
        try {
          // Column positions are resolved once here, keyed by column name, before any row is read;
          // the getLong, getString and getDouble calls below reuse these ints, so the mapping does
          // not rest on the column order SELECT * returns.
          final int _cursorIndexOfId = r4.l_2.m(_cursor, "id");
          final int _cursorIndexOfBaseUrl = r4.l_2.m(_cursor, "baseUrl");
          final int _cursorIndexOfMerchantId = r4.l_2.m(_cursor, "merchantId");
          final int _cursorIndexOfUuid = r4.l_2.m(_cursor, "uuid");
          final int _cursorIndexOfName = r4.l_2.m(_cursor, "name");
          final int _cursorIndexOfEmail = r4.l_2.m(_cursor, "email");
          final int _cursorIndexOfCurrency = r4.l_2.m(_cursor, "currency");
          final int _cursorIndexOfLogoUrl = r4.l_2.m(_cursor, "logoUrl");
          final int _cursorIndexOfBalance = r4.l_2.m(_cursor, "balance");
          final int _cursorIndexOfTotalPaid = r4.l_2.m(_cursor, "totalPaid");
          final int _cursorIndexOfTodayPaid = r4.l_2.m(_cursor, "todayPaid");
          final int _cursorIndexOfTodayCount = r4.l_2.m(_cursor, "todayCount");
          final int _cursorIndexOfPaidCount = r4.l_2.m(_cursor, "paidCount");
          final int _cursorIndexOfPendingCount = r4.l_2.m(_cursor, "pendingCount");
          final int _cursorIndexOfActionCount = r4.l_2.m(_cursor, "actionCount");
          final int _cursorIndexOfCanceledCount = r4.l_2.m(_cursor, "canceledCount");
          final int _cursorIndexOfTotalCount = r4.l_2.m(_cursor, "totalCount");
          final int _cursorIndexOfSubscriptionStatus = r4.l_2.m(_cursor, "subscriptionStatus");
          final int _cursorIndexOfSubscriptionExpiresAt = r4.l_2.m(_cursor, "subscriptionExpiresAt");
          final int _cursorIndexOfIsActive = r4.l_2.m(_cursor, "isActive");
          final int _cursorIndexOfNotificationsEnabled = r4.l_2.m(_cursor, "notificationsEnabled");
          final int _cursorIndexOfCursor = r4.l_2.m(_cursor, "cursor");
          final int _cursorIndexOfLastSyncAt = r4.l_2.m(_cursor, "lastSyncAt");
          final int _cursorIndexOfLastError = r4.l_2.m(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = r4.l_2.m(_cursor, "createdAt");
          final AccountEntity _result;
          // moveToFirst returns false on an empty result, which is how a missing id becomes a null
          // result rather than an exception.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBaseUrl;
            _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
            final int _tmpMerchantId;
            // merchantId is read as an int, matching find's int parameter; the three money columns
            // are doubles, and id, cursor, lastSyncAt and createdAt are longs.
            _tmpMerchantId = _cursor.getInt(_cursorIndexOfMerchantId);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpLogoUrl;
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final double _tmpTotalPaid;
            _tmpTotalPaid = _cursor.getDouble(_cursorIndexOfTotalPaid);
            final double _tmpTodayPaid;
            _tmpTodayPaid = _cursor.getDouble(_cursorIndexOfTodayPaid);
            final int _tmpTodayCount;
            _tmpTodayCount = _cursor.getInt(_cursorIndexOfTodayCount);
            final int _tmpPaidCount;
            _tmpPaidCount = _cursor.getInt(_cursorIndexOfPaidCount);
            final int _tmpPendingCount;
            _tmpPendingCount = _cursor.getInt(_cursorIndexOfPendingCount);
            final int _tmpActionCount;
            _tmpActionCount = _cursor.getInt(_cursorIndexOfActionCount);
            final int _tmpCanceledCount;
            _tmpCanceledCount = _cursor.getInt(_cursorIndexOfCanceledCount);
            final int _tmpTotalCount;
            _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
            final String _tmpSubscriptionStatus;
            _tmpSubscriptionStatus = _cursor.getString(_cursorIndexOfSubscriptionStatus);
            final String _tmpSubscriptionExpiresAt;
            _tmpSubscriptionExpiresAt = _cursor.getString(_cursorIndexOfSubscriptionExpiresAt);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            // Any non-zero stored value counts as true, so 1 or 2 both give true and only 0 gives
            // false.
            _tmpIsActive = _tmp != 0;
            final boolean _tmpNotificationsEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
            _tmpNotificationsEnabled = _tmp_1 != 0;
            final long _tmpCursor;
            _tmpCursor = _cursor.getLong(_cursorIndexOfCursor);
            final long _tmpLastSyncAt;
            _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            final String _tmpLastError;
            // isNull is checked first because lastError is the nullable column; getString runs
            // only when a value is present.
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            // The 25 constructor arguments are positional and follow the table's column order;
            // AccountEntity's constructor must keep this order.
            _result = new AccountEntity(_tmpId,_tmpBaseUrl,_tmpMerchantId,_tmpUuid,_tmpName,_tmpEmail,_tmpCurrency,_tmpLogoUrl,_tmpBalance,_tmpTotalPaid,_tmpTodayPaid,_tmpTodayCount,_tmpPaidCount,_tmpPendingCount,_tmpActionCount,_tmpCanceledCount,_tmpTotalCount,_tmpSubscriptionStatus,_tmpSubscriptionExpiresAt,_tmpIsActive,_tmpNotificationsEnabled,_tmpCursor,_tmpLastSyncAt,_tmpLastError,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query sit in finally so both are returned even
          // when a read throws; the query must not be used after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns the row whose isActive is 1, or null if none is flagged.
  @Override
  public Object getActive(final d_2<? super AccountEntity> continuation) {
    // There is no ORDER BY, so if more than one row had isActive = 1, LIMIT 1 would return
    // whichever one SQLite reads first; a single flagged row is kept only through clearActive and
    // markActive.
    final String _sql = "SELECT * FROM accounts WHERE isActive = 1 LIMIT 1";
    // Zero bind parameters, because the value 1 is written into the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return B_2.t(__db, _cancellationSignal, new Callable<AccountEntity>() {
      @Override
      @Nullable
      public AccountEntity call() {
        // The cursor is read on whatever thread runs call; nothing in this method touches it
        // before then.
        final Cursor _cursor = B_2.O(__db, _statement);
        try {
          final int _cursorIndexOfId = r4.l_2.m(_cursor, "id");
          final int _cursorIndexOfBaseUrl = r4.l_2.m(_cursor, "baseUrl");
          final int _cursorIndexOfMerchantId = r4.l_2.m(_cursor, "merchantId");
          final int _cursorIndexOfUuid = r4.l_2.m(_cursor, "uuid");
          final int _cursorIndexOfName = r4.l_2.m(_cursor, "name");
          final int _cursorIndexOfEmail = r4.l_2.m(_cursor, "email");
          final int _cursorIndexOfCurrency = r4.l_2.m(_cursor, "currency");
          final int _cursorIndexOfLogoUrl = r4.l_2.m(_cursor, "logoUrl");
          final int _cursorIndexOfBalance = r4.l_2.m(_cursor, "balance");
          final int _cursorIndexOfTotalPaid = r4.l_2.m(_cursor, "totalPaid");
          final int _cursorIndexOfTodayPaid = r4.l_2.m(_cursor, "todayPaid");
          final int _cursorIndexOfTodayCount = r4.l_2.m(_cursor, "todayCount");
          final int _cursorIndexOfPaidCount = r4.l_2.m(_cursor, "paidCount");
          final int _cursorIndexOfPendingCount = r4.l_2.m(_cursor, "pendingCount");
          final int _cursorIndexOfActionCount = r4.l_2.m(_cursor, "actionCount");
          final int _cursorIndexOfCanceledCount = r4.l_2.m(_cursor, "canceledCount");
          final int _cursorIndexOfTotalCount = r4.l_2.m(_cursor, "totalCount");
          final int _cursorIndexOfSubscriptionStatus = r4.l_2.m(_cursor, "subscriptionStatus");
          final int _cursorIndexOfSubscriptionExpiresAt = r4.l_2.m(_cursor, "subscriptionExpiresAt");
          final int _cursorIndexOfIsActive = r4.l_2.m(_cursor, "isActive");
          final int _cursorIndexOfNotificationsEnabled = r4.l_2.m(_cursor, "notificationsEnabled");
          final int _cursorIndexOfCursor = r4.l_2.m(_cursor, "cursor");
          final int _cursorIndexOfLastSyncAt = r4.l_2.m(_cursor, "lastSyncAt");
          final int _cursorIndexOfLastError = r4.l_2.m(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = r4.l_2.m(_cursor, "createdAt");
          final AccountEntity _result;
          // Right after clearActive no row is flagged, so moveToFirst fails and the result is
          // null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBaseUrl;
            _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
            final int _tmpMerchantId;
            _tmpMerchantId = _cursor.getInt(_cursorIndexOfMerchantId);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpLogoUrl;
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final double _tmpTotalPaid;
            _tmpTotalPaid = _cursor.getDouble(_cursorIndexOfTotalPaid);
            final double _tmpTodayPaid;
            _tmpTodayPaid = _cursor.getDouble(_cursorIndexOfTodayPaid);
            final int _tmpTodayCount;
            _tmpTodayCount = _cursor.getInt(_cursorIndexOfTodayCount);
            final int _tmpPaidCount;
            _tmpPaidCount = _cursor.getInt(_cursorIndexOfPaidCount);
            final int _tmpPendingCount;
            _tmpPendingCount = _cursor.getInt(_cursorIndexOfPendingCount);
            final int _tmpActionCount;
            _tmpActionCount = _cursor.getInt(_cursorIndexOfActionCount);
            final int _tmpCanceledCount;
            _tmpCanceledCount = _cursor.getInt(_cursorIndexOfCanceledCount);
            final int _tmpTotalCount;
            _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
            final String _tmpSubscriptionStatus;
            _tmpSubscriptionStatus = _cursor.getString(_cursorIndexOfSubscriptionStatus);
            final String _tmpSubscriptionExpiresAt;
            _tmpSubscriptionExpiresAt = _cursor.getString(_cursorIndexOfSubscriptionExpiresAt);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final boolean _tmpNotificationsEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
            _tmpNotificationsEnabled = _tmp_1 != 0;
            final long _tmpCursor;
            _tmpCursor = _cursor.getLong(_cursorIndexOfCursor);
            final long _tmpLastSyncAt;
            _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new AccountEntity(_tmpId,_tmpBaseUrl,_tmpMerchantId,_tmpUuid,_tmpName,_tmpEmail,_tmpCurrency,_tmpLogoUrl,_tmpBalance,_tmpTotalPaid,_tmpTodayPaid,_tmpTodayCount,_tmpPaidCount,_tmpPendingCount,_tmpActionCount,_tmpCanceledCount,_tmpTotalCount,_tmpSubscriptionStatus,_tmpSubscriptionExpiresAt,_tmpIsActive,_tmpNotificationsEnabled,_tmpCursor,_tmpLastSyncAt,_tmpLastError,_tmpCreatedAt);
          } else {
            _result = null;
          }
          // A null result here is distinct from a failure: SQL errors propagate as exceptions from
          // call, while an empty match returns null.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Looks up an account by the pair of baseUrl and merchantId; for example, a merchantId of 7
  // matches only rows whose merchantId is 7 and whose baseUrl equals the given text exactly.
  @Override
  public Object find(final String baseUrl, final int merchantId,
      final d_2<? super AccountEntity> continuation) {
    final String _sql = "SELECT * FROM accounts WHERE baseUrl = ? AND merchantId = ? LIMIT 1";
    // Two parameters: baseUrl at position 1 and merchantId at position 2, in the order the
    // placeholders appear.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The text is compared with SQL equality, so a baseUrl differing by even one character finds
    // no row.
    _statement.H(baseUrl, _argIndex);
    _argIndex = 2;
    _statement.s(_argIndex, merchantId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // Like the other reads, a CancellationSignal made just above travels with the Callable.
    return B_2.t(__db, _cancellationSignal, new Callable<AccountEntity>() {
      @Override
      @Nullable
      public AccountEntity call() {
        final Cursor _cursor = B_2.O(__db, _statement);
        try {
          final int _cursorIndexOfId = r4.l_2.m(_cursor, "id");
          final int _cursorIndexOfBaseUrl = r4.l_2.m(_cursor, "baseUrl");
          final int _cursorIndexOfMerchantId = r4.l_2.m(_cursor, "merchantId");
          final int _cursorIndexOfUuid = r4.l_2.m(_cursor, "uuid");
          final int _cursorIndexOfName = r4.l_2.m(_cursor, "name");
          final int _cursorIndexOfEmail = r4.l_2.m(_cursor, "email");
          final int _cursorIndexOfCurrency = r4.l_2.m(_cursor, "currency");
          final int _cursorIndexOfLogoUrl = r4.l_2.m(_cursor, "logoUrl");
          final int _cursorIndexOfBalance = r4.l_2.m(_cursor, "balance");
          final int _cursorIndexOfTotalPaid = r4.l_2.m(_cursor, "totalPaid");
          final int _cursorIndexOfTodayPaid = r4.l_2.m(_cursor, "todayPaid");
          final int _cursorIndexOfTodayCount = r4.l_2.m(_cursor, "todayCount");
          final int _cursorIndexOfPaidCount = r4.l_2.m(_cursor, "paidCount");
          final int _cursorIndexOfPendingCount = r4.l_2.m(_cursor, "pendingCount");
          final int _cursorIndexOfActionCount = r4.l_2.m(_cursor, "actionCount");
          final int _cursorIndexOfCanceledCount = r4.l_2.m(_cursor, "canceledCount");
          final int _cursorIndexOfTotalCount = r4.l_2.m(_cursor, "totalCount");
          final int _cursorIndexOfSubscriptionStatus = r4.l_2.m(_cursor, "subscriptionStatus");
          final int _cursorIndexOfSubscriptionExpiresAt = r4.l_2.m(_cursor, "subscriptionExpiresAt");
          final int _cursorIndexOfIsActive = r4.l_2.m(_cursor, "isActive");
          final int _cursorIndexOfNotificationsEnabled = r4.l_2.m(_cursor, "notificationsEnabled");
          final int _cursorIndexOfCursor = r4.l_2.m(_cursor, "cursor");
          final int _cursorIndexOfLastSyncAt = r4.l_2.m(_cursor, "lastSyncAt");
          final int _cursorIndexOfLastError = r4.l_2.m(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = r4.l_2.m(_cursor, "createdAt");
          final AccountEntity _result;
          // Only the first matching row is read, as the SQL already limits the result to one.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBaseUrl;
            _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
            final int _tmpMerchantId;
            _tmpMerchantId = _cursor.getInt(_cursorIndexOfMerchantId);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpLogoUrl;
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final double _tmpTotalPaid;
            _tmpTotalPaid = _cursor.getDouble(_cursorIndexOfTotalPaid);
            final double _tmpTodayPaid;
            _tmpTodayPaid = _cursor.getDouble(_cursorIndexOfTodayPaid);
            final int _tmpTodayCount;
            _tmpTodayCount = _cursor.getInt(_cursorIndexOfTodayCount);
            final int _tmpPaidCount;
            _tmpPaidCount = _cursor.getInt(_cursorIndexOfPaidCount);
            final int _tmpPendingCount;
            _tmpPendingCount = _cursor.getInt(_cursorIndexOfPendingCount);
            final int _tmpActionCount;
            _tmpActionCount = _cursor.getInt(_cursorIndexOfActionCount);
            final int _tmpCanceledCount;
            _tmpCanceledCount = _cursor.getInt(_cursorIndexOfCanceledCount);
            final int _tmpTotalCount;
            _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
            final String _tmpSubscriptionStatus;
            _tmpSubscriptionStatus = _cursor.getString(_cursorIndexOfSubscriptionStatus);
            final String _tmpSubscriptionExpiresAt;
            _tmpSubscriptionExpiresAt = _cursor.getString(_cursorIndexOfSubscriptionExpiresAt);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final boolean _tmpNotificationsEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
            _tmpNotificationsEnabled = _tmp_1 != 0;
            final long _tmpCursor;
            _tmpCursor = _cursor.getLong(_cursorIndexOfCursor);
            final long _tmpLastSyncAt;
            _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new AccountEntity(_tmpId,_tmpBaseUrl,_tmpMerchantId,_tmpUuid,_tmpName,_tmpEmail,_tmpCurrency,_tmpLogoUrl,_tmpBalance,_tmpTotalPaid,_tmpTodayPaid,_tmpTodayCount,_tmpPaidCount,_tmpPendingCount,_tmpActionCount,_tmpCanceledCount,_tmpTotalCount,_tmpSubscriptionStatus,_tmpSubscriptionExpiresAt,_tmpIsActive,_tmpNotificationsEnabled,_tmpCursor,_tmpLastSyncAt,_tmpLastError,_tmpCreatedAt);
          } else {
            _result = null;
          }
          // The result is null whenever no row holds both values.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Returns every account, oldest createdAt first; an empty table gives an empty list, never null.
  @Override
  public Object getAll(final d_2<? super List<AccountEntity>> continuation) {
    // Rows sharing a createdAt value have no defined order between them, since the SQL sorts on
    // that column alone.
    final String _sql = "SELECT * FROM accounts ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return B_2.t(__db, _cancellationSignal, new Callable<List<AccountEntity>>() {
      @Override
      @NonNull
      public List<AccountEntity> call() {
        final Cursor _cursor = B_2.O(__db, _statement);
        try {
          final int _cursorIndexOfId = r4.l_2.m(_cursor, "id");
          final int _cursorIndexOfBaseUrl = r4.l_2.m(_cursor, "baseUrl");
          final int _cursorIndexOfMerchantId = r4.l_2.m(_cursor, "merchantId");
          final int _cursorIndexOfUuid = r4.l_2.m(_cursor, "uuid");
          final int _cursorIndexOfName = r4.l_2.m(_cursor, "name");
          final int _cursorIndexOfEmail = r4.l_2.m(_cursor, "email");
          final int _cursorIndexOfCurrency = r4.l_2.m(_cursor, "currency");
          final int _cursorIndexOfLogoUrl = r4.l_2.m(_cursor, "logoUrl");
          final int _cursorIndexOfBalance = r4.l_2.m(_cursor, "balance");
          final int _cursorIndexOfTotalPaid = r4.l_2.m(_cursor, "totalPaid");
          final int _cursorIndexOfTodayPaid = r4.l_2.m(_cursor, "todayPaid");
          final int _cursorIndexOfTodayCount = r4.l_2.m(_cursor, "todayCount");
          final int _cursorIndexOfPaidCount = r4.l_2.m(_cursor, "paidCount");
          final int _cursorIndexOfPendingCount = r4.l_2.m(_cursor, "pendingCount");
          final int _cursorIndexOfActionCount = r4.l_2.m(_cursor, "actionCount");
          final int _cursorIndexOfCanceledCount = r4.l_2.m(_cursor, "canceledCount");
          final int _cursorIndexOfTotalCount = r4.l_2.m(_cursor, "totalCount");
          final int _cursorIndexOfSubscriptionStatus = r4.l_2.m(_cursor, "subscriptionStatus");
          final int _cursorIndexOfSubscriptionExpiresAt = r4.l_2.m(_cursor, "subscriptionExpiresAt");
          final int _cursorIndexOfIsActive = r4.l_2.m(_cursor, "isActive");
          final int _cursorIndexOfNotificationsEnabled = r4.l_2.m(_cursor, "notificationsEnabled");
          final int _cursorIndexOfCursor = r4.l_2.m(_cursor, "cursor");
          final int _cursorIndexOfLastSyncAt = r4.l_2.m(_cursor, "lastSyncAt");
          final int _cursorIndexOfLastError = r4.l_2.m(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = r4.l_2.m(_cursor, "createdAt");
          // The list is sized to the cursor's row count, so appending does not grow it; three rows
          // give a capacity of 3.
          final List<AccountEntity> _result = new ArrayList<AccountEntity>(_cursor.getCount());
          // A fresh cursor sits before its first row, so moveToNext visits each row once and the
          // loop runs zero times on an empty result.
          while (_cursor.moveToNext()) {
            final AccountEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBaseUrl;
            _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
            final int _tmpMerchantId;
            _tmpMerchantId = _cursor.getInt(_cursorIndexOfMerchantId);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpLogoUrl;
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final double _tmpTotalPaid;
            _tmpTotalPaid = _cursor.getDouble(_cursorIndexOfTotalPaid);
            final double _tmpTodayPaid;
            _tmpTodayPaid = _cursor.getDouble(_cursorIndexOfTodayPaid);
            final int _tmpTodayCount;
            _tmpTodayCount = _cursor.getInt(_cursorIndexOfTodayCount);
            final int _tmpPaidCount;
            _tmpPaidCount = _cursor.getInt(_cursorIndexOfPaidCount);
            final int _tmpPendingCount;
            _tmpPendingCount = _cursor.getInt(_cursorIndexOfPendingCount);
            final int _tmpActionCount;
            _tmpActionCount = _cursor.getInt(_cursorIndexOfActionCount);
            final int _tmpCanceledCount;
            _tmpCanceledCount = _cursor.getInt(_cursorIndexOfCanceledCount);
            final int _tmpTotalCount;
            _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
            final String _tmpSubscriptionStatus;
            _tmpSubscriptionStatus = _cursor.getString(_cursorIndexOfSubscriptionStatus);
            final String _tmpSubscriptionExpiresAt;
            _tmpSubscriptionExpiresAt = _cursor.getString(_cursorIndexOfSubscriptionExpiresAt);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final boolean _tmpNotificationsEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
            _tmpNotificationsEnabled = _tmp_1 != 0;
            final long _tmpCursor;
            _tmpCursor = _cursor.getLong(_cursorIndexOfCursor);
            final long _tmpLastSyncAt;
            _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new AccountEntity(_tmpId,_tmpBaseUrl,_tmpMerchantId,_tmpUuid,_tmpName,_tmpEmail,_tmpCurrency,_tmpLogoUrl,_tmpBalance,_tmpTotalPaid,_tmpTodayPaid,_tmpTodayCount,_tmpPaidCount,_tmpPendingCount,_tmpActionCount,_tmpCanceledCount,_tmpTotalCount,_tmpSubscriptionStatus,_tmpSubscriptionExpiresAt,_tmpIsActive,_tmpNotificationsEnabled,_tmpCursor,_tmpLastSyncAt,_tmpLastError,_tmpCreatedAt);
            // Rows are appended in cursor order, keeping the ascending createdAt order from the
            // SQL.
            _result.add(_item);
          }
          // The list is built fresh on each call and holds new AccountEntity objects.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Same query and row mapping as getAll, but the Callable is handed over together with the table
  // name accounts, and the query stays acquired across calls.
  @Override
  public h_2<List<AccountEntity>> observeAll() {
    final String _sql = "SELECT * FROM accounts ORDER BY createdAt ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The string array lists the tables this read depends on, here only accounts.
    return B_2.k(__db, new String[] {"accounts"}, new Callable<List<AccountEntity>>() {
      @Override
      @NonNull
      public List<AccountEntity> call() {
        // Each run reads the full table again from the same held query.
        final Cursor _cursor = B_2.O(__db, _statement);
        try {
          final int _cursorIndexOfId = r4.l_2.m(_cursor, "id");
          final int _cursorIndexOfBaseUrl = r4.l_2.m(_cursor, "baseUrl");
          final int _cursorIndexOfMerchantId = r4.l_2.m(_cursor, "merchantId");
          final int _cursorIndexOfUuid = r4.l_2.m(_cursor, "uuid");
          final int _cursorIndexOfName = r4.l_2.m(_cursor, "name");
          final int _cursorIndexOfEmail = r4.l_2.m(_cursor, "email");
          final int _cursorIndexOfCurrency = r4.l_2.m(_cursor, "currency");
          final int _cursorIndexOfLogoUrl = r4.l_2.m(_cursor, "logoUrl");
          final int _cursorIndexOfBalance = r4.l_2.m(_cursor, "balance");
          final int _cursorIndexOfTotalPaid = r4.l_2.m(_cursor, "totalPaid");
          final int _cursorIndexOfTodayPaid = r4.l_2.m(_cursor, "todayPaid");
          final int _cursorIndexOfTodayCount = r4.l_2.m(_cursor, "todayCount");
          final int _cursorIndexOfPaidCount = r4.l_2.m(_cursor, "paidCount");
          final int _cursorIndexOfPendingCount = r4.l_2.m(_cursor, "pendingCount");
          final int _cursorIndexOfActionCount = r4.l_2.m(_cursor, "actionCount");
          final int _cursorIndexOfCanceledCount = r4.l_2.m(_cursor, "canceledCount");
          final int _cursorIndexOfTotalCount = r4.l_2.m(_cursor, "totalCount");
          final int _cursorIndexOfSubscriptionStatus = r4.l_2.m(_cursor, "subscriptionStatus");
          final int _cursorIndexOfSubscriptionExpiresAt = r4.l_2.m(_cursor, "subscriptionExpiresAt");
          final int _cursorIndexOfIsActive = r4.l_2.m(_cursor, "isActive");
          final int _cursorIndexOfNotificationsEnabled = r4.l_2.m(_cursor, "notificationsEnabled");
          final int _cursorIndexOfCursor = r4.l_2.m(_cursor, "cursor");
          final int _cursorIndexOfLastSyncAt = r4.l_2.m(_cursor, "lastSyncAt");
          final int _cursorIndexOfLastError = r4.l_2.m(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = r4.l_2.m(_cursor, "createdAt");
          // An empty table yields an empty list here as well, not null.
          final List<AccountEntity> _result = new ArrayList<AccountEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AccountEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBaseUrl;
            _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
            final int _tmpMerchantId;
            _tmpMerchantId = _cursor.getInt(_cursorIndexOfMerchantId);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpLogoUrl;
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final double _tmpTotalPaid;
            _tmpTotalPaid = _cursor.getDouble(_cursorIndexOfTotalPaid);
            final double _tmpTodayPaid;
            _tmpTodayPaid = _cursor.getDouble(_cursorIndexOfTodayPaid);
            final int _tmpTodayCount;
            _tmpTodayCount = _cursor.getInt(_cursorIndexOfTodayCount);
            final int _tmpPaidCount;
            _tmpPaidCount = _cursor.getInt(_cursorIndexOfPaidCount);
            final int _tmpPendingCount;
            _tmpPendingCount = _cursor.getInt(_cursorIndexOfPendingCount);
            final int _tmpActionCount;
            _tmpActionCount = _cursor.getInt(_cursorIndexOfActionCount);
            final int _tmpCanceledCount;
            _tmpCanceledCount = _cursor.getInt(_cursorIndexOfCanceledCount);
            final int _tmpTotalCount;
            _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
            final String _tmpSubscriptionStatus;
            _tmpSubscriptionStatus = _cursor.getString(_cursorIndexOfSubscriptionStatus);
            final String _tmpSubscriptionExpiresAt;
            _tmpSubscriptionExpiresAt = _cursor.getString(_cursorIndexOfSubscriptionExpiresAt);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final boolean _tmpNotificationsEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
            _tmpNotificationsEnabled = _tmp_1 != 0;
            final long _tmpCursor;
            _tmpCursor = _cursor.getLong(_cursorIndexOfCursor);
            final long _tmpLastSyncAt;
            _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _item = new AccountEntity(_tmpId,_tmpBaseUrl,_tmpMerchantId,_tmpUuid,_tmpName,_tmpEmail,_tmpCurrency,_tmpLogoUrl,_tmpBalance,_tmpTotalPaid,_tmpTodayPaid,_tmpTodayCount,_tmpPaidCount,_tmpPendingCount,_tmpActionCount,_tmpCanceledCount,_tmpTotalCount,_tmpSubscriptionStatus,_tmpSubscriptionExpiresAt,_tmpIsActive,_tmpNotificationsEnabled,_tmpCursor,_tmpLastSyncAt,_tmpLastError,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query stays acquired so call can run again with
          // the same statement.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The query is released only when this Callable is finalized, tying its lifetime to the
        // Callable instead of to one run.
        _statement.release();
      }
    });
  }

  // Single-row version of observeAll, using getActive's filter; each run yields null when no row
  // is flagged.
  @Override
  public h_2<AccountEntity> observeActive() {
    final String _sql = "SELECT * FROM accounts WHERE isActive = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Only the accounts table is named, matching the single table in the query.
    return B_2.k(__db, new String[] {"accounts"}, new Callable<AccountEntity>() {
      @Override
      @Nullable
      public AccountEntity call() {
        final Cursor _cursor = B_2.O(__db, _statement);
        try {
          final int _cursorIndexOfId = r4.l_2.m(_cursor, "id");
          final int _cursorIndexOfBaseUrl = r4.l_2.m(_cursor, "baseUrl");
          final int _cursorIndexOfMerchantId = r4.l_2.m(_cursor, "merchantId");
          final int _cursorIndexOfUuid = r4.l_2.m(_cursor, "uuid");
          final int _cursorIndexOfName = r4.l_2.m(_cursor, "name");
          final int _cursorIndexOfEmail = r4.l_2.m(_cursor, "email");
          final int _cursorIndexOfCurrency = r4.l_2.m(_cursor, "currency");
          final int _cursorIndexOfLogoUrl = r4.l_2.m(_cursor, "logoUrl");
          final int _cursorIndexOfBalance = r4.l_2.m(_cursor, "balance");
          final int _cursorIndexOfTotalPaid = r4.l_2.m(_cursor, "totalPaid");
          final int _cursorIndexOfTodayPaid = r4.l_2.m(_cursor, "todayPaid");
          final int _cursorIndexOfTodayCount = r4.l_2.m(_cursor, "todayCount");
          final int _cursorIndexOfPaidCount = r4.l_2.m(_cursor, "paidCount");
          final int _cursorIndexOfPendingCount = r4.l_2.m(_cursor, "pendingCount");
          final int _cursorIndexOfActionCount = r4.l_2.m(_cursor, "actionCount");
          final int _cursorIndexOfCanceledCount = r4.l_2.m(_cursor, "canceledCount");
          final int _cursorIndexOfTotalCount = r4.l_2.m(_cursor, "totalCount");
          final int _cursorIndexOfSubscriptionStatus = r4.l_2.m(_cursor, "subscriptionStatus");
          final int _cursorIndexOfSubscriptionExpiresAt = r4.l_2.m(_cursor, "subscriptionExpiresAt");
          final int _cursorIndexOfIsActive = r4.l_2.m(_cursor, "isActive");
          final int _cursorIndexOfNotificationsEnabled = r4.l_2.m(_cursor, "notificationsEnabled");
          final int _cursorIndexOfCursor = r4.l_2.m(_cursor, "cursor");
          final int _cursorIndexOfLastSyncAt = r4.l_2.m(_cursor, "lastSyncAt");
          final int _cursorIndexOfLastError = r4.l_2.m(_cursor, "lastError");
          final int _cursorIndexOfCreatedAt = r4.l_2.m(_cursor, "createdAt");
          final AccountEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpBaseUrl;
            _tmpBaseUrl = _cursor.getString(_cursorIndexOfBaseUrl);
            final int _tmpMerchantId;
            _tmpMerchantId = _cursor.getInt(_cursorIndexOfMerchantId);
            final String _tmpUuid;
            _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpEmail;
            _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final String _tmpLogoUrl;
            _tmpLogoUrl = _cursor.getString(_cursorIndexOfLogoUrl);
            final double _tmpBalance;
            _tmpBalance = _cursor.getDouble(_cursorIndexOfBalance);
            final double _tmpTotalPaid;
            _tmpTotalPaid = _cursor.getDouble(_cursorIndexOfTotalPaid);
            final double _tmpTodayPaid;
            _tmpTodayPaid = _cursor.getDouble(_cursorIndexOfTodayPaid);
            final int _tmpTodayCount;
            _tmpTodayCount = _cursor.getInt(_cursorIndexOfTodayCount);
            final int _tmpPaidCount;
            _tmpPaidCount = _cursor.getInt(_cursorIndexOfPaidCount);
            final int _tmpPendingCount;
            _tmpPendingCount = _cursor.getInt(_cursorIndexOfPendingCount);
            final int _tmpActionCount;
            _tmpActionCount = _cursor.getInt(_cursorIndexOfActionCount);
            final int _tmpCanceledCount;
            _tmpCanceledCount = _cursor.getInt(_cursorIndexOfCanceledCount);
            final int _tmpTotalCount;
            _tmpTotalCount = _cursor.getInt(_cursorIndexOfTotalCount);
            final String _tmpSubscriptionStatus;
            _tmpSubscriptionStatus = _cursor.getString(_cursorIndexOfSubscriptionStatus);
            final String _tmpSubscriptionExpiresAt;
            _tmpSubscriptionExpiresAt = _cursor.getString(_cursorIndexOfSubscriptionExpiresAt);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            _tmpIsActive = _tmp != 0;
            final boolean _tmpNotificationsEnabled;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfNotificationsEnabled);
            _tmpNotificationsEnabled = _tmp_1 != 0;
            final long _tmpCursor;
            _tmpCursor = _cursor.getLong(_cursorIndexOfCursor);
            final long _tmpLastSyncAt;
            _tmpLastSyncAt = _cursor.getLong(_cursorIndexOfLastSyncAt);
            final String _tmpLastError;
            if (_cursor.isNull(_cursorIndexOfLastError)) {
              _tmpLastError = null;
            } else {
              _tmpLastError = _cursor.getString(_cursorIndexOfLastError);
            }
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            _result = new AccountEntity(_tmpId,_tmpBaseUrl,_tmpMerchantId,_tmpUuid,_tmpName,_tmpEmail,_tmpCurrency,_tmpLogoUrl,_tmpBalance,_tmpTotalPaid,_tmpTodayPaid,_tmpTodayCount,_tmpPaidCount,_tmpPendingCount,_tmpActionCount,_tmpCanceledCount,_tmpTotalCount,_tmpSubscriptionStatus,_tmpSubscriptionExpiresAt,_tmpIsActive,_tmpNotificationsEnabled,_tmpCursor,_tmpLastSyncAt,_tmpLastError,_tmpCreatedAt);
          } else {
            // A run with no flagged row yields null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          // As in observeAll, the query is kept and only the cursor is closed per run.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Release happens at finalize, after which the query must not be run again.
        _statement.release();
      }
    });
  }

  // Returns the number of rows in accounts.
  @Override
  public Object count(final d_2<? super Integer> continuation) {
    final String _sql = "SELECT COUNT(*) FROM accounts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return B_2.t(__db, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() {
        final Cursor _cursor = B_2.O(__db, _statement);
        try {
          final Integer _result;
          // COUNT(*) always gives one row, even on an empty table, where the value is 0; the else
          // branch also yields 0 if no row came back.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // The count is the only column of the result, so it is read at position 0 without a
            // name lookup.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  // Overwrites the summary columns of one row by id; binding follows the SQL placeholder order,
  // not the order of the method's parameters.
  @Override
  public Object updateSummary(final long id, final String name, final String email,
      final String uuid, final String currency, final String logoUrl, final double balance,
      final double totalPaid, final double todayPaid, final int todayCount, final int paidCount,
      final int pendingCount, final int actionCount, final int canceledCount, final int totalCount,
      final String subscriptionStatus, final String subscriptionExpiresAt,
      final d_2<? super l_2> continuation) {
    return B_2.u(__db, new Callable<l_2>() {
      @Override
      @NonNull
      public l_2 call() {
        // All 17 values are bound before the transaction opens, on the statement taken from the
        // shared field.
        final f_2 _stmt = __preparedStmtOfUpdateSummary.acquire();
        int _argIndex = 1;
        _stmt.H(name, _argIndex);
        _argIndex = 2;
        _stmt.H(email, _argIndex);
        _argIndex = 3;
        _stmt.H(uuid, _argIndex);
        _argIndex = 4;
        _stmt.H(currency, _argIndex);
        _argIndex = 5;
        // Position 5 is balance and 6 is logoUrl, matching the SQL; swapping these two lines would
        // write each value into the other's column.
        _stmt.x(balance, _argIndex);
        _argIndex = 6;
        _stmt.H(logoUrl, _argIndex);
        _argIndex = 7;
        _stmt.x(totalPaid, _argIndex);
        _argIndex = 8;
        _stmt.x(todayPaid, _argIndex);
        _argIndex = 9;
        // The six counters take positions 9 to 14, after the two paid totals at 7 and 8.
        _stmt.s(_argIndex, todayCount);
        _argIndex = 10;
        _stmt.s(_argIndex, paidCount);
        _argIndex = 11;
        _stmt.s(_argIndex, pendingCount);
        _argIndex = 12;
        _stmt.s(_argIndex, actionCount);
        _argIndex = 13;
        _stmt.s(_argIndex, canceledCount);
        _argIndex = 14;
        _stmt.s(_argIndex, totalCount);
        _argIndex = 15;
        _stmt.H(subscriptionStatus, _argIndex);
        _argIndex = 16;
        _stmt.H(subscriptionExpiresAt, _argIndex);
        _argIndex = 17;
        // The id is parameter 17, used by the WHERE clause; an id with no row makes the update
        // change nothing.
        _stmt.s(_argIndex, id);
        try {
          // The same pattern as the other writers: the update commits only if it returns, and the
          // outer finally releases the statement whether it commits or throws.
          __db.beginTransaction();
          try {
            _stmt.y();
            __db.setTransactionSuccessful();
            return l_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateSummary.release(_stmt);
        }
      }
    }, continuation);
  }

  // Stores the notification flag for one id; other rows are left as they are.
  @Override
  public Object setNotifications(final long id, final boolean enabled,
      final d_2<? super l_2> continuation) {
    return B_2.u(__db, new Callable<l_2>() {
      @Override
      @NonNull
      public l_2 call() {
        final f_2 _stmt = __preparedStmtOfSetNotifications.acquire();
        int _argIndex = 1;
        // false becomes 0 and true becomes 1, matching the readers' conversion back with != 0.
        final int _tmp = enabled ? 1 : 0;
        _stmt.s(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.s(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // The statement runs inside its own transaction, so a failure leaves the stored flag
            // unchanged.
            _stmt.y();
            __db.setTransactionSuccessful();
            return l_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetNotifications.release(_stmt);
        }
      }
    }, continuation);
  }

  // Records a completed sync for one account: cursor first, then the sync time, then the id,
  // matching the three placeholders.
  @Override
  public Object markSynced(final long id, final long cursor, final long syncedAt,
      final d_2<? super l_2> continuation) {
    return B_2.u(__db, new Callable<l_2>() {
      @Override
      @NonNull
      public l_2 call() {
        final f_2 _stmt = __preparedStmtOfMarkSynced.acquire();
        int _argIndex = 1;
        // The cursor value is stored as given, with no check that it is larger than the stored
        // one.
        _stmt.s(_argIndex, cursor);
        _argIndex = 2;
        _stmt.s(_argIndex, syncedAt);
        _argIndex = 3;
        _stmt.s(_argIndex, id);
        // The new cursor, time and cleared error are written by one statement in one transaction,
        // so they change together or not at all.
        try {
          __db.beginTransaction();
          try {
            _stmt.y();
            __db.setTransactionSuccessful();
            return l_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkSynced.release(_stmt);
        }
      }
    }, continuation);
  }

  // Sets lastError for one id; a null error is bound as SQL NULL, which clears the column as
  // markSynced does, but without changing cursor or lastSyncAt.
  @Override
  public Object markError(final long id, final String error, final d_2<? super l_2> continuation) {
    return B_2.u(__db, new Callable<l_2>() {
      @Override
      @NonNull
      public l_2 call() {
        final f_2 _stmt = __preparedStmtOfMarkError.acquire();
        int _argIndex = 1;
        // The null branch comes before the text binding, as it does for lastError in both
        // adapters.
        if (error == null) {
          _stmt.G(_argIndex);
        } else {
          _stmt.H(error, _argIndex);
        }
        _argIndex = 2;
        _stmt.s(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.y();
            __db.setTransactionSuccessful();
            return l_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkError.release(_stmt);
        }
      }
    }, continuation);
  }

  // Flags one row as active without clearing the others; pairing it with clearActive keeps one
  // flagged row.
  @Override
  public Object markActive(final long id, final d_2<? super l_2> continuation) {
    return B_2.u(__db, new Callable<l_2>() {
      @Override
      @NonNull
      public l_2 call() {
        final f_2 _stmt = __preparedStmtOfMarkActive.acquire();
        // The id is the only parameter, bound at position 1.
        _stmt.s(1, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.y();
            __db.setTransactionSuccessful();
            return l_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkActive.release(_stmt);
        }
      }
    }, continuation);
  }

  // Clears the active flag on every row in one statement; after it, getActive and observeActive
  // yield null until markActive runs.
  @Override
  public Object clearActive(final d_2<? super l_2> continuation) {
    return B_2.u(__db, new Callable<l_2>() {
      @Override
      @NonNull
      public l_2 call() {
        final f_2 _stmt = __preparedStmtOfClearActive.acquire();
        try {
          __db.beginTransaction();
          try {
            // One run touches every row, and the transaction makes the reset all or nothing.
            _stmt.y();
            __db.setTransactionSuccessful();
            return l_2.a;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearActive.release(_stmt);
        }
      }
    }, continuation);
  }

  // Runs the interface's default switchTo inside a database transaction, reusing the
  // current transaction dispatcher when one is already present in the coroutine context.
  @Override
  public Object switchTo(final long id, final d_2<? super l_2> continuation) {
    final RoomDatabase database = __db;
    H3.f_2 transactionDispatcher = null;
    // The block wraps the interface's default switchTo, passing this DAO and the id, with the
    // transaction's continuation cast to the raw d_2 type.
    final x_2 transactionBlock = new x_2(database,
        transactionContinuation -> AccountDao.DefaultImpls.switchTo(this, id, (d_2) transactionContinuation),
        null);
    // The coroutine context is searched for a TransactionElement; its presence marks a call
    // already made inside an active transaction.
    final TransactionElement transactionElement =
        (TransactionElement) continuation.getContext().F(TransactionElement.m);
    if (transactionElement != null) {
      transactionDispatcher = transactionElement.k;
    }
    final Object _result;
    // With a value from that element, the block is run through it on the current path, so no
    // thread is requested from the executor.
    if (transactionDispatcher != null) {
      _result = y_2.w(transactionDispatcher, transactionBlock, continuation);
    } else {
      final H3.i context = continuation.getContext();
      // Otherwise a fresh object is built around the caller's continuation, and the block is
      // submitted to the database's transaction executor, carrying the caller's context.
      final Z3.h_2 cancellableContinuation = new Z3.h_2(1, r4.l_2.q(continuation));
      cancellableContinuation.o();
      try {
        database.getTransactionExecutor().execute(
            new w_2(context, cancellableContinuation, database, transactionBlock));
      } catch (RejectedExecutionException e) {
        // If the executor refuses the task, the refusal is passed on as an IllegalStateException
        // whose cause is the RejectedExecutionException, instead of being thrown directly from
        // this method.
        cancellableContinuation.k(new IllegalStateException(
            "Unable to acquire a thread to perform the database transaction.", e));
      }
      // The value read here is what switchTo returns to its caller in this branch.
      _result = cancellableContinuation.n();
    }
    return _result;
  }

  // No type converters are listed because every column maps to a long, int, double, boolean or
  // String that the bind and read code handles directly.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
