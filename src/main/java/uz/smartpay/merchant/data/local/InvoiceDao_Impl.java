/*
 * Stores and reads merchant invoice rows in the SQLite table invoices through Room. Every read,
 * update and delete except observeActionCountAll filters by accountId. Writes use one insertion
 * adapter for whole entities, three shared UPDATE or DELETE statements, and one statement compiled
 * per call; each runs inside its own transaction in a Callable handed to RoomCalls.execute with
 * the caller's continuation. Reads bind a RoomSQLiteQuery up front and pass a Callable either to
 * RoomCalls.createFlow for observed results or to RoomCalls.executeCancellable for one-shot
 * results. Every entity read maps the same 25 columns, in the insert statement's order, into the
 * InvoiceEntity constructor, and rows with status 'checking' or 'awaiting' are the ones counted,
 * sorted first and checked for notification.
 */
package uz.smartpay.merchant.data.local;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import cursorutil.CursorColumns;

import dbsupport.RoomCalls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import sqltext.Placeholders;

/**
 * Implements InvoiceDao over one RoomDatabase. The adapter and shared statements are built once in
 * the constructor and reused by every call, so their SQL text cannot vary per call; queries whose
 * placeholder count depends on a list are built inside the method instead.
 */
public final class InvoiceDao_Impl implements InvoiceDao {
  /**
   * Database that every statement, query and transaction in this class runs against; the
   * constructor passes this same instance to the adapter and to each shared statement.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole InvoiceEntity rows with INSERT OR REPLACE; used only by upsertAll.
   */
  private final EntityInsertionAdapter<InvoiceEntity> __insertionAdapterOfInvoiceEntity;

  /**
   * Shared UPDATE that changes only pendingAction for one accountId and invoiceId pair;
   * setPendingAction acquires it and releases it on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetPendingAction;

  /**
   * Shared UPDATE used by setStatus; besides the new status it clears pendingAction and zeroes
   * canAct in the same statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfSetStatus;

  /**
   * Shared DELETE that removes every invoice row of one account.
   */
  private final SharedSQLiteStatement __preparedStmtOfClearAccount;

  /**
   * Only SQL text and bind logic are defined here; each statement's SQL comes from its
   * createQuery, and nothing runs against the database until a DAO method is called.
   */
  public InvoiceDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The bind positions used by bind are fixed by the column order in createQuery, so the two
    // must change together.
    this.__insertionAdapterOfInvoiceEntity = new EntityInsertionAdapter<InvoiceEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // INSERT OR REPLACE makes this an upsert: in SQLite, a new row that conflicts with an
        // existing row on the primary key or a unique constraint deletes the old row and inserts
        // the new one. Every column, including notified and pendingAction, is therefore
        // overwritten with the entity's values rather than merged. The 25 columns here take bind
        // positions 1 to 25 in this order.
        return "INSERT OR REPLACE INTO `invoices` (`accountId`,`invoiceId`,`orderId`,`amount`,`currency`,`amountToPay`,`payCurrency`,`status`,`description`,`createdAt`,`paidAt`,`expireTime`,`updatedAt`,`hasReceipt`,`receiptUrl`,`canAct`,`cashierName`,`cashierMethod`,`cashierDetails`,`cashierHolder`,`rejectReason`,`handledBy`,`webhookSent`,`pendingAction`,`notified`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions follow the column list in createQuery, so moving a column there means
      // renumbering here. Five columns the entity may leave null (amountToPay, payCurrency,
      // paidAt, receiptUrl, pendingAction) get an explicit bindNull. The remaining string and
      // number columns are bound without a null check.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement, final InvoiceEntity entity) {
        statement.bindLong(1, entity.getAccountId());
        statement.H(entity.getInvoiceId(), 2);
        statement.H(entity.getOrderId(), 3);
        statement.x(entity.getAmount(), 4);
        statement.H(entity.getCurrency(), 5);
        // amountToPay is a boxed Double, so a null is stored as SQL NULL instead of being unboxed;
        // the readers turn NULL back into null with isNull.
        if (entity.getAmountToPay() == null) {
          statement.bindNull(6);
        } else {
          statement.x(entity.getAmountToPay(), 6);
        }
        if (entity.getPayCurrency() == null) {
          statement.bindNull(7);
        } else {
          statement.H(entity.getPayCurrency(), 7);
        }
        statement.H(entity.getStatus(), 8);
        statement.H(entity.getDescription(), 9);
        statement.bindLong(10, entity.getCreatedAt());
        // paidAt is a boxed Long; a null becomes SQL NULL, and the readers restore it as null
        // rather than 0.
        if (entity.getPaidAt() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getPaidAt());
        }
        statement.bindLong(12, entity.getExpireTime());
        statement.bindLong(13, entity.getUpdatedAt());
        // Booleans are stored as the integers 1 or 0; the readers treat any non-zero value as
        // true.
        final int _tmp = entity.getHasReceipt() ? 1 : 0;
        statement.bindLong(14, _tmp);
        // A null receiptUrl is stored as NULL whatever hasReceipt holds; the two columns are
        // written independently.
        if (entity.getReceiptUrl() == null) {
          statement.bindNull(15);
        } else {
          statement.H(entity.getReceiptUrl(), 15);
        }
        final int _tmp_1 = entity.getCanAct() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        statement.H(entity.getCashierName(), 17);
        statement.H(entity.getCashierMethod(), 18);
        statement.H(entity.getCashierDetails(), 19);
        statement.H(entity.getCashierHolder(), 20);
        statement.H(entity.getRejectReason(), 21);
        statement.H(entity.getHandledBy(), 22);
        final int _tmp_2 = entity.getWebhookSent() ? 1 : 0;
        statement.bindLong(23, _tmp_2);
        // A null pendingAction is stored as NULL, the same value that setStatus writes and that
        // setPendingAction writes for a null action.
        if (entity.getPendingAction() == null) {
          statement.bindNull(24);
        } else {
          statement.H(entity.getPendingAction(), 24);
        }
        // notified is written from the entity too, so upserting an entity whose notified is false
        // resets a row that markNotified had set to 1.
        final int _tmp_3 = entity.getNotified() ? 1 : 0;
        statement.bindLong(25, _tmp_3);
      }
    };
    // Only pendingAction changes here; status and canAct stay as they are. Arguments are action 1,
    // accountId 2, invoiceId 3.
    this.__preparedStmtOfSetPendingAction = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE invoices SET pendingAction = ? WHERE accountId = ? AND invoiceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfSetStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Setting a status also sets pendingAction to NULL and canAct to 0, so after setStatus
        // canAct reads back false until a later upsert writes it again.
        final String _query = "UPDATE invoices SET status = ?, pendingAction = NULL, canAct = 0 WHERE accountId = ? AND invoiceId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearAccount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Deletes every row of the account, whatever its status or notified flag.
        final String _query = "DELETE FROM invoices WHERE accountId = ?";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces every item inside one transaction. If an insert throws, endTransaction
   * runs without setTransactionSuccessful and the whole batch is rolled back, so either all items
   * are written or none are. An empty list opens and commits a transaction that writes nothing.
   */
  @Override
  public Object upsertAll(final List<InvoiceEntity> items, final Continuation<? super Unit> $completion) {
    return RoomCalls.execute(__db, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfInvoiceEntity.insert(items);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // endTransaction sits in finally so the transaction is closed on both paths; it commits
          // only when setTransactionSuccessful ran before it.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Updates one invoice's status and, in the same UPDATE, clears pendingAction and canAct.
   * Arguments bind as status 1, accountId 2, invoiceId 3. If no row matches the pair, nothing
   * changes and the callable still returns Unit.
   */
  @Override
  public Object setStatus(final long accountId, final String invoiceId, final String status,
      final Continuation<? super Unit> $completion) {
    return RoomCalls.execute(__db, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired before binding and released in the outer finally, so it
        // is returned even when the code inside throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetStatus.acquire();
        _stmt.H(status, 1);
        _stmt.bindLong(2, accountId);
        _stmt.H(invoiceId, 3);
        try {
          // The inner finally ends the transaction before the outer finally releases the
          // statement, so the statement is not handed back while its transaction is still open.
          __db.beginTransaction();
          try {
            _stmt.y();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Sets or clears the pending action of one invoice; a null action stores SQL NULL. Status and
   * canAct are left unchanged, unlike setStatus.
   */
  @Override
  public Object setPendingAction(final long accountId, final String invoiceId,
      final String action, final Continuation<? super Unit> $completion) {
    return RoomCalls.execute(__db, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetPendingAction.acquire();
        // action is the only argument checked for null here; accountId is a primitive and
        // invoiceId is bound directly.
        if (action == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.H(action, 1);
        }
        _stmt.bindLong(2, accountId);
        _stmt.H(invoiceId, 3);
        // Same order as setStatus: run inside a transaction, end the transaction, then release the
        // shared statement.
        try {
          __db.beginTransaction();
          try {
            _stmt.y();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetPendingAction.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Deletes all invoices of one account through the shared DELETE, following the same acquire,
   * bind, transaction and release sequence as setStatus. An account with no rows changes nothing.
   */
  @Override
  public Object clearAccount(final long accountId, final Continuation<? super Unit> $completion) {
    return RoomCalls.execute(__db, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAccount.acquire();
        _stmt.bindLong(1, accountId);
        try {
          __db.beginTransaction();
          try {
            _stmt.y();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearAccount.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Builds an observed, filtered list of one account's invoices. The SQL is assembled on each call
   * because the status IN list needs one placeholder per entry of statuses. The status condition
   * passes every row when statusFilter equals ''; otherwise a row's status must be in statuses.
   * The search condition likewise passes every row when search equals '', else searchPattern is
   * matched with LIKE. The pattern is used as given, so any % or _ wildcard must already be part
   * of searchPattern.
   */
  @Override
  public Flow observeFiltered(final long accountId, final String statusFilter, final List<String> statuses,
      final String search, final String searchPattern) {
    final StringBuilder _sb = new StringBuilder();
    _sb.append("SELECT * FROM invoices");
    _sb.append("\n");
    _sb.append("           WHERE accountId = ?");
    _sb.append("\n");
    // statusFilter only switches the status condition on or off; the allowed values come from
    // statuses, so a non-empty statusFilter does not itself have to appear in statuses.
    _sb.append("             AND (? = '' OR status IN (");
    final int _inputSize = statuses.size();
    // The argument count and the bind indexes below reserve exactly _inputSize arguments for this
    // list.
    Placeholders.append(_inputSize, _sb);
    _sb.append("))");
    _sb.append("\n");
    // Each of the four placeholders in this clause gets its own argument: search fills the first,
    // and searchPattern fills the other three.
    _sb.append("             AND (");
    _sb.append("?");
    _sb.append(" = '' OR invoiceId LIKE ");
    _sb.append("?");
    _sb.append(" OR orderId LIKE ");
    _sb.append("?");
    _sb.append(" OR description LIKE ");
    _sb.append("?");
    _sb.append(")");
    _sb.append("\n");
    // status IN (...) yields 1 or 0, so sorting it DESC puts 'checking' and 'awaiting' rows first,
    // each group newest first. Example: A 'paid' createdAt 300, B 'awaiting' createdAt 100, C
    // 'checking' createdAt 200 come out as C, B, A.
    _sb.append("           ORDER BY (status IN ('checking','awaiting')) DESC, createdAt DESC");
    final String _sql = _sb.toString();
    // Counts accountId, statusFilter, the statuses, search and the three pattern slots. With two
    // statuses: 1 + 1 + 2 + 1 + 1 + 1 + 1 = 8, bound as accountId 1, statusFilter 2, statuses 3
    // and 4, search 5, and searchPattern 6, 7 and 8.
    final int _argCount = 1 + 1 + _inputSize + 1 + 1 + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.H(statusFilter, _argIndex);
    _argIndex = 3;
    // Statuses bind in list order from index 3; duplicates are bound as given.
    for (String _item : statuses) {
      _statement.H(_item, _argIndex);
      _argIndex++;
    }
    // Recomputed from _inputSize instead of continuing from the loop counter; both give 3 +
    // _inputSize, for example 5 after two statuses.
    _argIndex = 1 + 1 + _inputSize + 1;
    _statement.H(search, _argIndex);
    // The same pattern is matched against invoiceId, orderId and description.
    _argIndex = 1 + 1 + _inputSize + 1 + 1;
    _statement.H(searchPattern, _argIndex);
    _argIndex = 1 + 1 + _inputSize + 1 + 1 + 1;
    _statement.H(searchPattern, _argIndex);
    _argIndex = 1 + 1 + _inputSize + 1 + 1 + 1 + 1;
    _statement.H(searchPattern, _argIndex);
    // The statement is bound once, before the flow is created, and the Callable re-runs that same
    // bound query each time createFlow calls it. The array names invoices because that is the only
    // table the query reads.
    return RoomCalls.createFlow(__db, new String[] {"invoices"}, new Callable<List<InvoiceEntity>>() {
      @Override
      @NonNull
      public List<InvoiceEntity> call() throws Exception {
        // Column indexes are looked up by name once per run, before the loop, so every row reuses
        // them.
        final Cursor _cursor = RoomCalls.query(__db, _statement);
        try {
          final int _cursorIndexOfAccountId = CursorColumns.indexOf(_cursor, "accountId");
          final int _cursorIndexOfInvoiceId = CursorColumns.indexOf(_cursor, "invoiceId");
          final int _cursorIndexOfOrderId = CursorColumns.indexOf(_cursor, "orderId");
          final int _cursorIndexOfAmount = CursorColumns.indexOf(_cursor, "amount");
          final int _cursorIndexOfCurrency = CursorColumns.indexOf(_cursor, "currency");
          final int _cursorIndexOfAmountToPay = CursorColumns.indexOf(_cursor, "amountToPay");
          final int _cursorIndexOfPayCurrency = CursorColumns.indexOf(_cursor, "payCurrency");
          final int _cursorIndexOfStatus = CursorColumns.indexOf(_cursor, "status");
          final int _cursorIndexOfDescription = CursorColumns.indexOf(_cursor, "description");
          final int _cursorIndexOfCreatedAt = CursorColumns.indexOf(_cursor, "createdAt");
          final int _cursorIndexOfPaidAt = CursorColumns.indexOf(_cursor, "paidAt");
          final int _cursorIndexOfExpireTime = CursorColumns.indexOf(_cursor, "expireTime");
          final int _cursorIndexOfUpdatedAt = CursorColumns.indexOf(_cursor, "updatedAt");
          final int _cursorIndexOfHasReceipt = CursorColumns.indexOf(_cursor, "hasReceipt");
          final int _cursorIndexOfReceiptUrl = CursorColumns.indexOf(_cursor, "receiptUrl");
          final int _cursorIndexOfCanAct = CursorColumns.indexOf(_cursor, "canAct");
          final int _cursorIndexOfCashierName = CursorColumns.indexOf(_cursor, "cashierName");
          final int _cursorIndexOfCashierMethod = CursorColumns.indexOf(_cursor, "cashierMethod");
          final int _cursorIndexOfCashierDetails = CursorColumns.indexOf(_cursor, "cashierDetails");
          final int _cursorIndexOfCashierHolder = CursorColumns.indexOf(_cursor, "cashierHolder");
          final int _cursorIndexOfRejectReason = CursorColumns.indexOf(_cursor, "rejectReason");
          final int _cursorIndexOfHandledBy = CursorColumns.indexOf(_cursor, "handledBy");
          final int _cursorIndexOfWebhookSent = CursorColumns.indexOf(_cursor, "webhookSent");
          final int _cursorIndexOfPendingAction = CursorColumns.indexOf(_cursor, "pendingAction");
          final int _cursorIndexOfNotified = CursorColumns.indexOf(_cursor, "notified");
          // Presized to the cursor's row count; no matching rows give an empty list, never null.
          final List<InvoiceEntity> _result = new ArrayList<InvoiceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InvoiceEntity _item_1;
            final long _tmpAccountId;
            _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
            final String _tmpInvoiceId;
            _tmpInvoiceId = _cursor.getString(_cursorIndexOfInvoiceId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final Double _tmpAmountToPay;
            // Nullable columns are checked with isNull first, so a stored NULL comes back as a
            // null Double instead of a number.
            if (_cursor.isNull(_cursorIndexOfAmountToPay)) {
              _tmpAmountToPay = null;
            } else {
              _tmpAmountToPay = _cursor.getDouble(_cursorIndexOfAmountToPay);
            }
            final String _tmpPayCurrency;
            if (_cursor.isNull(_cursorIndexOfPayCurrency)) {
              _tmpPayCurrency = null;
            } else {
              _tmpPayCurrency = _cursor.getString(_cursorIndexOfPayCurrency);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpPaidAt;
            // A NULL paidAt is read back as null, matching the bindNull on the write side.
            if (_cursor.isNull(_cursorIndexOfPaidAt)) {
              _tmpPaidAt = null;
            } else {
              _tmpPaidAt = _cursor.getLong(_cursorIndexOfPaidAt);
            }
            final long _tmpExpireTime;
            _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpHasReceipt;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasReceipt);
            // Any non-zero integer reads as true; for example, a stored 2 still gives hasReceipt
            // true.
            _tmpHasReceipt = _tmp != 0;
            final String _tmpReceiptUrl;
            if (_cursor.isNull(_cursorIndexOfReceiptUrl)) {
              _tmpReceiptUrl = null;
            } else {
              _tmpReceiptUrl = _cursor.getString(_cursorIndexOfReceiptUrl);
            }
            final boolean _tmpCanAct;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanAct);
            _tmpCanAct = _tmp_1 != 0;
            final String _tmpCashierName;
            _tmpCashierName = _cursor.getString(_cursorIndexOfCashierName);
            final String _tmpCashierMethod;
            _tmpCashierMethod = _cursor.getString(_cursorIndexOfCashierMethod);
            final String _tmpCashierDetails;
            _tmpCashierDetails = _cursor.getString(_cursorIndexOfCashierDetails);
            final String _tmpCashierHolder;
            _tmpCashierHolder = _cursor.getString(_cursorIndexOfCashierHolder);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final String _tmpHandledBy;
            _tmpHandledBy = _cursor.getString(_cursorIndexOfHandledBy);
            final boolean _tmpWebhookSent;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWebhookSent);
            _tmpWebhookSent = _tmp_2 != 0;
            final String _tmpPendingAction;
            // pendingAction reads null after setStatus, or after setPendingAction with a null
            // action, because both store NULL.
            if (_cursor.isNull(_cursorIndexOfPendingAction)) {
              _tmpPendingAction = null;
            } else {
              _tmpPendingAction = _cursor.getString(_cursorIndexOfPendingAction);
            }
            final boolean _tmpNotified;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfNotified);
            _tmpNotified = _tmp_3 != 0;
            // Constructor arguments follow the insert column order, so adding a column means
            // changing the entity constructor, this call and the insert adapter together.
            _item_1 = new InvoiceEntity(_tmpAccountId,_tmpInvoiceId,_tmpOrderId,_tmpAmount,_tmpCurrency,_tmpAmountToPay,_tmpPayCurrency,_tmpStatus,_tmpDescription,_tmpCreatedAt,_tmpPaidAt,_tmpExpireTime,_tmpUpdatedAt,_tmpHasReceipt,_tmpReceiptUrl,_tmpCanAct,_tmpCashierName,_tmpCashierMethod,_tmpCashierDetails,_tmpCashierHolder,_tmpRejectReason,_tmpHandledBy,_tmpWebhookSent,_tmpPendingAction,_tmpNotified);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          // The cursor is closed after each run, but the statement is kept for the next run.
          _cursor.close();
        }
      }

      // Runs when the garbage collector finalizes the Callable, not after each query, so the bound
      // statement stays usable for every re-run of call().
      @Override
      public void finalize() {
        _statement.b();
      }
    });
  }

  /**
   * Observes how many of one account's invoices have status 'checking' or 'awaiting', the same two
   * statuses that observeFiltered sorts first.
   */
  @Override
  public Flow observeActionCount(final long accountId) {
    final String _sql = "SELECT COUNT(*) FROM invoices WHERE accountId = ? AND status IN ('checking','awaiting')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    return RoomCalls.createFlow(__db, new String[] {"invoices"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = RoomCalls.query(__db, _statement);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY yields exactly one row, so the fallback of 0 only covers a
          // cursor that has no row at all.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Index 0 is read directly because the query selects a single column.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.b();
      }
    });
  }

  /**
   * Same count as observeActionCount but across every account. The query has no arguments, so the
   * statement is acquired with a count of 0 and nothing is bound.
   */
  @Override
  public Flow observeActionCountAll() {
    final String _sql = "SELECT COUNT(*) FROM invoices WHERE status IN ('checking','awaiting')";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RoomCalls.createFlow(__db, new String[] {"invoices"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = RoomCalls.query(__db, _statement);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.b();
      }
    });
  }

  /**
   * Loads, in one read, one account's invoices whose ids appear in ids, through
   * RoomCalls.executeCancellable with a new CancellationSignal. Ids with no row are simply absent.
   * Duplicate ids do not duplicate rows, since IN matches each row at most once. The query has no
   * ORDER BY, so the result order is not tied to the order of ids.
   */
  @Override
  public Object getByIds(final long accountId, final List<String> ids,
      final Continuation<? super List<InvoiceEntity>> $completion) {
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT * FROM invoices WHERE accountId = ? AND invoiceId IN (");
    final int _inputSize = ids.size();
    Placeholders.append(_inputSize, _stringBuilder);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One argument for accountId plus one per id; for example, three ids give 4 arguments, bound
    // as accountId 1 and the ids 2 to 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    for (String _item : ids) {
      _statement.H(_item, _argIndex);
      _argIndex++;
    }
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCalls.executeCancellable(__db, _cancellationSignal, new Callable<List<InvoiceEntity>>() {
      @Override
      @NonNull
      public List<InvoiceEntity> call() throws Exception {
        final Cursor _cursor = RoomCalls.query(__db, _statement);
        try {
          final int _cursorIndexOfAccountId = CursorColumns.indexOf(_cursor, "accountId");
          final int _cursorIndexOfInvoiceId = CursorColumns.indexOf(_cursor, "invoiceId");
          final int _cursorIndexOfOrderId = CursorColumns.indexOf(_cursor, "orderId");
          final int _cursorIndexOfAmount = CursorColumns.indexOf(_cursor, "amount");
          final int _cursorIndexOfCurrency = CursorColumns.indexOf(_cursor, "currency");
          final int _cursorIndexOfAmountToPay = CursorColumns.indexOf(_cursor, "amountToPay");
          final int _cursorIndexOfPayCurrency = CursorColumns.indexOf(_cursor, "payCurrency");
          final int _cursorIndexOfStatus = CursorColumns.indexOf(_cursor, "status");
          final int _cursorIndexOfDescription = CursorColumns.indexOf(_cursor, "description");
          final int _cursorIndexOfCreatedAt = CursorColumns.indexOf(_cursor, "createdAt");
          final int _cursorIndexOfPaidAt = CursorColumns.indexOf(_cursor, "paidAt");
          final int _cursorIndexOfExpireTime = CursorColumns.indexOf(_cursor, "expireTime");
          final int _cursorIndexOfUpdatedAt = CursorColumns.indexOf(_cursor, "updatedAt");
          final int _cursorIndexOfHasReceipt = CursorColumns.indexOf(_cursor, "hasReceipt");
          final int _cursorIndexOfReceiptUrl = CursorColumns.indexOf(_cursor, "receiptUrl");
          final int _cursorIndexOfCanAct = CursorColumns.indexOf(_cursor, "canAct");
          final int _cursorIndexOfCashierName = CursorColumns.indexOf(_cursor, "cashierName");
          final int _cursorIndexOfCashierMethod = CursorColumns.indexOf(_cursor, "cashierMethod");
          final int _cursorIndexOfCashierDetails = CursorColumns.indexOf(_cursor, "cashierDetails");
          final int _cursorIndexOfCashierHolder = CursorColumns.indexOf(_cursor, "cashierHolder");
          final int _cursorIndexOfRejectReason = CursorColumns.indexOf(_cursor, "rejectReason");
          final int _cursorIndexOfHandledBy = CursorColumns.indexOf(_cursor, "handledBy");
          final int _cursorIndexOfWebhookSent = CursorColumns.indexOf(_cursor, "webhookSent");
          final int _cursorIndexOfPendingAction = CursorColumns.indexOf(_cursor, "pendingAction");
          final int _cursorIndexOfNotified = CursorColumns.indexOf(_cursor, "notified");
          // Mapping is identical to observeFiltered's; a column change must be made in every copy
          // of this mapping and in the insert adapter.
          final List<InvoiceEntity> _result = new ArrayList<InvoiceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InvoiceEntity _item_1;
            final long _tmpAccountId;
            _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
            final String _tmpInvoiceId;
            _tmpInvoiceId = _cursor.getString(_cursorIndexOfInvoiceId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final Double _tmpAmountToPay;
            if (_cursor.isNull(_cursorIndexOfAmountToPay)) {
              _tmpAmountToPay = null;
            } else {
              _tmpAmountToPay = _cursor.getDouble(_cursorIndexOfAmountToPay);
            }
            final String _tmpPayCurrency;
            if (_cursor.isNull(_cursorIndexOfPayCurrency)) {
              _tmpPayCurrency = null;
            } else {
              _tmpPayCurrency = _cursor.getString(_cursorIndexOfPayCurrency);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpPaidAt;
            if (_cursor.isNull(_cursorIndexOfPaidAt)) {
              _tmpPaidAt = null;
            } else {
              _tmpPaidAt = _cursor.getLong(_cursorIndexOfPaidAt);
            }
            final long _tmpExpireTime;
            _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpHasReceipt;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasReceipt);
            _tmpHasReceipt = _tmp != 0;
            final String _tmpReceiptUrl;
            if (_cursor.isNull(_cursorIndexOfReceiptUrl)) {
              _tmpReceiptUrl = null;
            } else {
              _tmpReceiptUrl = _cursor.getString(_cursorIndexOfReceiptUrl);
            }
            final boolean _tmpCanAct;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanAct);
            _tmpCanAct = _tmp_1 != 0;
            final String _tmpCashierName;
            _tmpCashierName = _cursor.getString(_cursorIndexOfCashierName);
            final String _tmpCashierMethod;
            _tmpCashierMethod = _cursor.getString(_cursorIndexOfCashierMethod);
            final String _tmpCashierDetails;
            _tmpCashierDetails = _cursor.getString(_cursorIndexOfCashierDetails);
            final String _tmpCashierHolder;
            _tmpCashierHolder = _cursor.getString(_cursorIndexOfCashierHolder);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final String _tmpHandledBy;
            _tmpHandledBy = _cursor.getString(_cursorIndexOfHandledBy);
            final boolean _tmpWebhookSent;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWebhookSent);
            _tmpWebhookSent = _tmp_2 != 0;
            final String _tmpPendingAction;
            if (_cursor.isNull(_cursorIndexOfPendingAction)) {
              _tmpPendingAction = null;
            } else {
              _tmpPendingAction = _cursor.getString(_cursorIndexOfPendingAction);
            }
            final boolean _tmpNotified;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfNotified);
            _tmpNotified = _tmp_3 != 0;
            _item_1 = new InvoiceEntity(_tmpAccountId,_tmpInvoiceId,_tmpOrderId,_tmpAmount,_tmpCurrency,_tmpAmountToPay,_tmpPayCurrency,_tmpStatus,_tmpDescription,_tmpCreatedAt,_tmpPaidAt,_tmpExpireTime,_tmpUpdatedAt,_tmpHasReceipt,_tmpReceiptUrl,_tmpCanAct,_tmpCashierName,_tmpCashierMethod,_tmpCashierDetails,_tmpCashierHolder,_tmpRejectReason,_tmpHandledBy,_tmpWebhookSent,_tmpPendingAction,_tmpNotified);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the observed queries, the statement is handled here in the same finally right
          // after the cursor is closed, because call() runs once per getByIds rather than once per
          // change.
          _statement.b();
        }
      }
    }, $completion);
  }

  /**
   * One-shot read of one account's rows with status 'checking' or 'awaiting' whose notified flag
   * is 0. With markNotified and notifiedIds, a caller can find rows not yet flagged, flag them,
   * and later read back which ids were flagged.
   */
  @Override
  public Object getUnnotifiedActionable(final long accountId,
      final Continuation<? super List<InvoiceEntity>> $completion) {
    final String _sql = "SELECT * FROM invoices WHERE accountId = ? AND status IN ('checking','awaiting') AND notified = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCalls.executeCancellable(__db, _cancellationSignal, new Callable<List<InvoiceEntity>>() {
      @Override
      @NonNull
      public List<InvoiceEntity> call() throws Exception {
        final Cursor _cursor = RoomCalls.query(__db, _statement);
        try {
          final int _cursorIndexOfAccountId = CursorColumns.indexOf(_cursor, "accountId");
          final int _cursorIndexOfInvoiceId = CursorColumns.indexOf(_cursor, "invoiceId");
          final int _cursorIndexOfOrderId = CursorColumns.indexOf(_cursor, "orderId");
          final int _cursorIndexOfAmount = CursorColumns.indexOf(_cursor, "amount");
          final int _cursorIndexOfCurrency = CursorColumns.indexOf(_cursor, "currency");
          final int _cursorIndexOfAmountToPay = CursorColumns.indexOf(_cursor, "amountToPay");
          final int _cursorIndexOfPayCurrency = CursorColumns.indexOf(_cursor, "payCurrency");
          final int _cursorIndexOfStatus = CursorColumns.indexOf(_cursor, "status");
          final int _cursorIndexOfDescription = CursorColumns.indexOf(_cursor, "description");
          final int _cursorIndexOfCreatedAt = CursorColumns.indexOf(_cursor, "createdAt");
          final int _cursorIndexOfPaidAt = CursorColumns.indexOf(_cursor, "paidAt");
          final int _cursorIndexOfExpireTime = CursorColumns.indexOf(_cursor, "expireTime");
          final int _cursorIndexOfUpdatedAt = CursorColumns.indexOf(_cursor, "updatedAt");
          final int _cursorIndexOfHasReceipt = CursorColumns.indexOf(_cursor, "hasReceipt");
          final int _cursorIndexOfReceiptUrl = CursorColumns.indexOf(_cursor, "receiptUrl");
          final int _cursorIndexOfCanAct = CursorColumns.indexOf(_cursor, "canAct");
          final int _cursorIndexOfCashierName = CursorColumns.indexOf(_cursor, "cashierName");
          final int _cursorIndexOfCashierMethod = CursorColumns.indexOf(_cursor, "cashierMethod");
          final int _cursorIndexOfCashierDetails = CursorColumns.indexOf(_cursor, "cashierDetails");
          final int _cursorIndexOfCashierHolder = CursorColumns.indexOf(_cursor, "cashierHolder");
          final int _cursorIndexOfRejectReason = CursorColumns.indexOf(_cursor, "rejectReason");
          final int _cursorIndexOfHandledBy = CursorColumns.indexOf(_cursor, "handledBy");
          final int _cursorIndexOfWebhookSent = CursorColumns.indexOf(_cursor, "webhookSent");
          final int _cursorIndexOfPendingAction = CursorColumns.indexOf(_cursor, "pendingAction");
          final int _cursorIndexOfNotified = CursorColumns.indexOf(_cursor, "notified");
          // Same 25-column mapping as the other entity reads; rows keep whatever order SQLite
          // returns, since the query has no ORDER BY.
          final List<InvoiceEntity> _result = new ArrayList<InvoiceEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InvoiceEntity _item_1;
            final long _tmpAccountId;
            _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
            final String _tmpInvoiceId;
            _tmpInvoiceId = _cursor.getString(_cursorIndexOfInvoiceId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final Double _tmpAmountToPay;
            if (_cursor.isNull(_cursorIndexOfAmountToPay)) {
              _tmpAmountToPay = null;
            } else {
              _tmpAmountToPay = _cursor.getDouble(_cursorIndexOfAmountToPay);
            }
            final String _tmpPayCurrency;
            if (_cursor.isNull(_cursorIndexOfPayCurrency)) {
              _tmpPayCurrency = null;
            } else {
              _tmpPayCurrency = _cursor.getString(_cursorIndexOfPayCurrency);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpPaidAt;
            if (_cursor.isNull(_cursorIndexOfPaidAt)) {
              _tmpPaidAt = null;
            } else {
              _tmpPaidAt = _cursor.getLong(_cursorIndexOfPaidAt);
            }
            final long _tmpExpireTime;
            _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpHasReceipt;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasReceipt);
            _tmpHasReceipt = _tmp != 0;
            final String _tmpReceiptUrl;
            if (_cursor.isNull(_cursorIndexOfReceiptUrl)) {
              _tmpReceiptUrl = null;
            } else {
              _tmpReceiptUrl = _cursor.getString(_cursorIndexOfReceiptUrl);
            }
            final boolean _tmpCanAct;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanAct);
            _tmpCanAct = _tmp_1 != 0;
            final String _tmpCashierName;
            _tmpCashierName = _cursor.getString(_cursorIndexOfCashierName);
            final String _tmpCashierMethod;
            _tmpCashierMethod = _cursor.getString(_cursorIndexOfCashierMethod);
            final String _tmpCashierDetails;
            _tmpCashierDetails = _cursor.getString(_cursorIndexOfCashierDetails);
            final String _tmpCashierHolder;
            _tmpCashierHolder = _cursor.getString(_cursorIndexOfCashierHolder);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final String _tmpHandledBy;
            _tmpHandledBy = _cursor.getString(_cursorIndexOfHandledBy);
            final boolean _tmpWebhookSent;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWebhookSent);
            _tmpWebhookSent = _tmp_2 != 0;
            final String _tmpPendingAction;
            if (_cursor.isNull(_cursorIndexOfPendingAction)) {
              _tmpPendingAction = null;
            } else {
              _tmpPendingAction = _cursor.getString(_cursorIndexOfPendingAction);
            }
            final boolean _tmpNotified;
            final int _tmp_3;
            // notified always reads false here, because the WHERE clause keeps only rows with
            // notified = 0.
            _tmp_3 = _cursor.getInt(_cursorIndexOfNotified);
            _tmpNotified = _tmp_3 != 0;
            _item_1 = new InvoiceEntity(_tmpAccountId,_tmpInvoiceId,_tmpOrderId,_tmpAmount,_tmpCurrency,_tmpAmountToPay,_tmpPayCurrency,_tmpStatus,_tmpDescription,_tmpCreatedAt,_tmpPaidAt,_tmpExpireTime,_tmpUpdatedAt,_tmpHasReceipt,_tmpReceiptUrl,_tmpCanAct,_tmpCashierName,_tmpCashierMethod,_tmpCashierDetails,_tmpCashierHolder,_tmpRejectReason,_tmpHandledBy,_tmpWebhookSent,_tmpPendingAction,_tmpNotified);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.b();
        }
      }
    }, $completion);
  }

  /**
   * Sets notified to 1 for the listed ids of one account inside one transaction. Ids with no row
   * change nothing. A later upsertAll writes the entity's own notified value over this flag.
   */
  @Override
  public Object markNotified(final long accountId, final List<String> invoiceIds,
      final Continuation<? super Unit> $completion) {
    return RoomCalls.execute(__db, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The SQL is built inside the callable on every call because the IN list length depends on
        // invoiceIds, so no shared statement can hold it.
        final StringBuilder _stringBuilder = new StringBuilder();
        _stringBuilder.append("UPDATE invoices SET notified = 1 WHERE accountId = ? AND invoiceId IN (");
        final int _inputSize = invoiceIds.size();
        Placeholders.append(_inputSize, _stringBuilder);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // A newly compiled statement rather than a shared one, because its text changes with
        // invoiceIds.size().
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, accountId);
        // Ids bind in list order from index 2, after accountId at index 1; for example, two ids
        // take indexes 2 and 3.
        _argIndex = 2;
        for (String _item : invoiceIds) {
          _stmt.H(_item, _argIndex);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.y();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Returns only the invoiceId values of one account's rows whose notified flag is 1; an account
   * with none gives an empty list.
   */
  @Override
  public Object notifiedIds(final long accountId,
      final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT invoiceId FROM invoices WHERE accountId = ? AND notified = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCalls.executeCancellable(__db, _cancellationSignal, new Callable<List<String>>() {
      @Override
      @NonNull
      public List<String> call() throws Exception {
        final Cursor _cursor = RoomCalls.query(__db, _statement);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Column index 0 is used directly because the query selects only invoiceId.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.b();
        }
      }
    }, $completion);
  }

  @Override
  public Flow observeOne(final long accountId, final String invoiceId) {
    final String _sql = "SELECT * FROM invoices WHERE accountId = ? AND invoiceId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.H(invoiceId, _argIndex);
    return RoomCalls.createFlow(__db, new String[] {"invoices"}, new Callable<InvoiceEntity>() {
      @Override
      @Nullable
      public InvoiceEntity call() throws Exception {
        final Cursor _cursor = RoomCalls.query(__db, _statement);
        try {
          final int _cursorIndexOfAccountId = CursorColumns.indexOf(_cursor, "accountId");
          final int _cursorIndexOfInvoiceId = CursorColumns.indexOf(_cursor, "invoiceId");
          final int _cursorIndexOfOrderId = CursorColumns.indexOf(_cursor, "orderId");
          final int _cursorIndexOfAmount = CursorColumns.indexOf(_cursor, "amount");
          final int _cursorIndexOfCurrency = CursorColumns.indexOf(_cursor, "currency");
          final int _cursorIndexOfAmountToPay = CursorColumns.indexOf(_cursor, "amountToPay");
          final int _cursorIndexOfPayCurrency = CursorColumns.indexOf(_cursor, "payCurrency");
          final int _cursorIndexOfStatus = CursorColumns.indexOf(_cursor, "status");
          final int _cursorIndexOfDescription = CursorColumns.indexOf(_cursor, "description");
          final int _cursorIndexOfCreatedAt = CursorColumns.indexOf(_cursor, "createdAt");
          final int _cursorIndexOfPaidAt = CursorColumns.indexOf(_cursor, "paidAt");
          final int _cursorIndexOfExpireTime = CursorColumns.indexOf(_cursor, "expireTime");
          final int _cursorIndexOfUpdatedAt = CursorColumns.indexOf(_cursor, "updatedAt");
          final int _cursorIndexOfHasReceipt = CursorColumns.indexOf(_cursor, "hasReceipt");
          final int _cursorIndexOfReceiptUrl = CursorColumns.indexOf(_cursor, "receiptUrl");
          final int _cursorIndexOfCanAct = CursorColumns.indexOf(_cursor, "canAct");
          final int _cursorIndexOfCashierName = CursorColumns.indexOf(_cursor, "cashierName");
          final int _cursorIndexOfCashierMethod = CursorColumns.indexOf(_cursor, "cashierMethod");
          final int _cursorIndexOfCashierDetails = CursorColumns.indexOf(_cursor, "cashierDetails");
          final int _cursorIndexOfCashierHolder = CursorColumns.indexOf(_cursor, "cashierHolder");
          final int _cursorIndexOfRejectReason = CursorColumns.indexOf(_cursor, "rejectReason");
          final int _cursorIndexOfHandledBy = CursorColumns.indexOf(_cursor, "handledBy");
          final int _cursorIndexOfWebhookSent = CursorColumns.indexOf(_cursor, "webhookSent");
          final int _cursorIndexOfPendingAction = CursorColumns.indexOf(_cursor, "pendingAction");
          final int _cursorIndexOfNotified = CursorColumns.indexOf(_cursor, "notified");
          final InvoiceEntity _result;
          // Only the first row is mapped; an empty cursor gives a null result.
          if (_cursor.moveToFirst()) {
            final long _tmpAccountId;
            _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
            final String _tmpInvoiceId;
            _tmpInvoiceId = _cursor.getString(_cursorIndexOfInvoiceId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final Double _tmpAmountToPay;
            if (_cursor.isNull(_cursorIndexOfAmountToPay)) {
              _tmpAmountToPay = null;
            } else {
              _tmpAmountToPay = _cursor.getDouble(_cursorIndexOfAmountToPay);
            }
            final String _tmpPayCurrency;
            if (_cursor.isNull(_cursorIndexOfPayCurrency)) {
              _tmpPayCurrency = null;
            } else {
              _tmpPayCurrency = _cursor.getString(_cursorIndexOfPayCurrency);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpPaidAt;
            if (_cursor.isNull(_cursorIndexOfPaidAt)) {
              _tmpPaidAt = null;
            } else {
              _tmpPaidAt = _cursor.getLong(_cursorIndexOfPaidAt);
            }
            final long _tmpExpireTime;
            _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpHasReceipt;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasReceipt);
            _tmpHasReceipt = _tmp != 0;
            final String _tmpReceiptUrl;
            if (_cursor.isNull(_cursorIndexOfReceiptUrl)) {
              _tmpReceiptUrl = null;
            } else {
              _tmpReceiptUrl = _cursor.getString(_cursorIndexOfReceiptUrl);
            }
            final boolean _tmpCanAct;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanAct);
            _tmpCanAct = _tmp_1 != 0;
            final String _tmpCashierName;
            _tmpCashierName = _cursor.getString(_cursorIndexOfCashierName);
            final String _tmpCashierMethod;
            _tmpCashierMethod = _cursor.getString(_cursorIndexOfCashierMethod);
            final String _tmpCashierDetails;
            _tmpCashierDetails = _cursor.getString(_cursorIndexOfCashierDetails);
            final String _tmpCashierHolder;
            _tmpCashierHolder = _cursor.getString(_cursorIndexOfCashierHolder);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final String _tmpHandledBy;
            _tmpHandledBy = _cursor.getString(_cursorIndexOfHandledBy);
            final boolean _tmpWebhookSent;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWebhookSent);
            _tmpWebhookSent = _tmp_2 != 0;
            final String _tmpPendingAction;
            if (_cursor.isNull(_cursorIndexOfPendingAction)) {
              _tmpPendingAction = null;
            } else {
              _tmpPendingAction = _cursor.getString(_cursorIndexOfPendingAction);
            }
            final boolean _tmpNotified;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfNotified);
            _tmpNotified = _tmp_3 != 0;
            _result = new InvoiceEntity(_tmpAccountId,_tmpInvoiceId,_tmpOrderId,_tmpAmount,_tmpCurrency,_tmpAmountToPay,_tmpPayCurrency,_tmpStatus,_tmpDescription,_tmpCreatedAt,_tmpPaidAt,_tmpExpireTime,_tmpUpdatedAt,_tmpHasReceipt,_tmpReceiptUrl,_tmpCanAct,_tmpCashierName,_tmpCashierMethod,_tmpCashierDetails,_tmpCashierHolder,_tmpRejectReason,_tmpHandledBy,_tmpWebhookSent,_tmpPendingAction,_tmpNotified);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.b();
      }
    });
  }

  /**
   * One-shot form of observeOne with the same SQL and bindings; the callable yields null when the
   * pair has no row.
   */
  @Override
  public Object getOne(final long accountId, final String invoiceId,
      final Continuation<? super InvoiceEntity> $completion) {
    final String _sql = "SELECT * FROM invoices WHERE accountId = ? AND invoiceId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, accountId);
    _argIndex = 2;
    _statement.H(invoiceId, _argIndex);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return RoomCalls.executeCancellable(__db, _cancellationSignal, new Callable<InvoiceEntity>() {
      @Override
      @Nullable
      public InvoiceEntity call() throws Exception {
        final Cursor _cursor = RoomCalls.query(__db, _statement);
        try {
          final int _cursorIndexOfAccountId = CursorColumns.indexOf(_cursor, "accountId");
          final int _cursorIndexOfInvoiceId = CursorColumns.indexOf(_cursor, "invoiceId");
          final int _cursorIndexOfOrderId = CursorColumns.indexOf(_cursor, "orderId");
          final int _cursorIndexOfAmount = CursorColumns.indexOf(_cursor, "amount");
          final int _cursorIndexOfCurrency = CursorColumns.indexOf(_cursor, "currency");
          final int _cursorIndexOfAmountToPay = CursorColumns.indexOf(_cursor, "amountToPay");
          final int _cursorIndexOfPayCurrency = CursorColumns.indexOf(_cursor, "payCurrency");
          final int _cursorIndexOfStatus = CursorColumns.indexOf(_cursor, "status");
          final int _cursorIndexOfDescription = CursorColumns.indexOf(_cursor, "description");
          final int _cursorIndexOfCreatedAt = CursorColumns.indexOf(_cursor, "createdAt");
          final int _cursorIndexOfPaidAt = CursorColumns.indexOf(_cursor, "paidAt");
          final int _cursorIndexOfExpireTime = CursorColumns.indexOf(_cursor, "expireTime");
          final int _cursorIndexOfUpdatedAt = CursorColumns.indexOf(_cursor, "updatedAt");
          final int _cursorIndexOfHasReceipt = CursorColumns.indexOf(_cursor, "hasReceipt");
          final int _cursorIndexOfReceiptUrl = CursorColumns.indexOf(_cursor, "receiptUrl");
          final int _cursorIndexOfCanAct = CursorColumns.indexOf(_cursor, "canAct");
          final int _cursorIndexOfCashierName = CursorColumns.indexOf(_cursor, "cashierName");
          final int _cursorIndexOfCashierMethod = CursorColumns.indexOf(_cursor, "cashierMethod");
          final int _cursorIndexOfCashierDetails = CursorColumns.indexOf(_cursor, "cashierDetails");
          final int _cursorIndexOfCashierHolder = CursorColumns.indexOf(_cursor, "cashierHolder");
          final int _cursorIndexOfRejectReason = CursorColumns.indexOf(_cursor, "rejectReason");
          final int _cursorIndexOfHandledBy = CursorColumns.indexOf(_cursor, "handledBy");
          final int _cursorIndexOfWebhookSent = CursorColumns.indexOf(_cursor, "webhookSent");
          final int _cursorIndexOfPendingAction = CursorColumns.indexOf(_cursor, "pendingAction");
          final int _cursorIndexOfNotified = CursorColumns.indexOf(_cursor, "notified");
          final InvoiceEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpAccountId;
            _tmpAccountId = _cursor.getLong(_cursorIndexOfAccountId);
            final String _tmpInvoiceId;
            _tmpInvoiceId = _cursor.getString(_cursorIndexOfInvoiceId);
            final String _tmpOrderId;
            _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
            final double _tmpAmount;
            _tmpAmount = _cursor.getDouble(_cursorIndexOfAmount);
            final String _tmpCurrency;
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            final Double _tmpAmountToPay;
            if (_cursor.isNull(_cursorIndexOfAmountToPay)) {
              _tmpAmountToPay = null;
            } else {
              _tmpAmountToPay = _cursor.getDouble(_cursorIndexOfAmountToPay);
            }
            final String _tmpPayCurrency;
            if (_cursor.isNull(_cursorIndexOfPayCurrency)) {
              _tmpPayCurrency = null;
            } else {
              _tmpPayCurrency = _cursor.getString(_cursorIndexOfPayCurrency);
            }
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final Long _tmpPaidAt;
            if (_cursor.isNull(_cursorIndexOfPaidAt)) {
              _tmpPaidAt = null;
            } else {
              _tmpPaidAt = _cursor.getLong(_cursorIndexOfPaidAt);
            }
            final long _tmpExpireTime;
            _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
            final long _tmpUpdatedAt;
            _tmpUpdatedAt = _cursor.getLong(_cursorIndexOfUpdatedAt);
            final boolean _tmpHasReceipt;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfHasReceipt);
            _tmpHasReceipt = _tmp != 0;
            final String _tmpReceiptUrl;
            if (_cursor.isNull(_cursorIndexOfReceiptUrl)) {
              _tmpReceiptUrl = null;
            } else {
              _tmpReceiptUrl = _cursor.getString(_cursorIndexOfReceiptUrl);
            }
            final boolean _tmpCanAct;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfCanAct);
            _tmpCanAct = _tmp_1 != 0;
            final String _tmpCashierName;
            _tmpCashierName = _cursor.getString(_cursorIndexOfCashierName);
            final String _tmpCashierMethod;
            _tmpCashierMethod = _cursor.getString(_cursorIndexOfCashierMethod);
            final String _tmpCashierDetails;
            _tmpCashierDetails = _cursor.getString(_cursorIndexOfCashierDetails);
            final String _tmpCashierHolder;
            _tmpCashierHolder = _cursor.getString(_cursorIndexOfCashierHolder);
            final String _tmpRejectReason;
            _tmpRejectReason = _cursor.getString(_cursorIndexOfRejectReason);
            final String _tmpHandledBy;
            _tmpHandledBy = _cursor.getString(_cursorIndexOfHandledBy);
            final boolean _tmpWebhookSent;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfWebhookSent);
            _tmpWebhookSent = _tmp_2 != 0;
            final String _tmpPendingAction;
            if (_cursor.isNull(_cursorIndexOfPendingAction)) {
              _tmpPendingAction = null;
            } else {
              _tmpPendingAction = _cursor.getString(_cursorIndexOfPendingAction);
            }
            final boolean _tmpNotified;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfNotified);
            _tmpNotified = _tmp_3 != 0;
            _result = new InvoiceEntity(_tmpAccountId,_tmpInvoiceId,_tmpOrderId,_tmpAmount,_tmpCurrency,_tmpAmountToPay,_tmpPayCurrency,_tmpStatus,_tmpDescription,_tmpCreatedAt,_tmpPaidAt,_tmpExpireTime,_tmpUpdatedAt,_tmpHasReceipt,_tmpReceiptUrl,_tmpCanAct,_tmpCashierName,_tmpCashierMethod,_tmpCashierDetails,_tmpCashierHolder,_tmpRejectReason,_tmpHandledBy,_tmpWebhookSent,_tmpPendingAction,_tmpNotified);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.b();
        }
      }
    }, $completion);
  }

  /**
   * Returns an empty list: the mapping uses only longs, doubles, strings and integers read as
   * booleans, so no type converter classes are required.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
