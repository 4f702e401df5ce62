package uz.smartpay.merchant.data.local;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import java.util.List;

/** Кэш списка счетов, сегментированный по account_id. */
public interface InvoiceDao {

  /**
   * Methods taking a Continuation are Kotlin suspend functions seen from Java. The Object they
   * return is either the result or a suspension marker.
   */
  Flow observeFiltered(long accountId, String q,
                       List<String> statuses, String sort, String order);

  Flow observeOne(long accountId, String id);

  Object getOne(long accountId, String id, Continuation<? super InvoiceEntity> c);

  Object upsertAll(List<InvoiceEntity> items, Continuation<? super Unit> c);

  Flow observeActionCount(long accountId);

  /** Число счетов, требующих действий, по всем кошелькам разом. */
  Flow observeActionCountAll();

  Object notifiedIds(long accountId, Continuation<? super List<String>> c);

  Object getUnnotifiedActionable(long accountId, Continuation<? super List<InvoiceEntity>> c);

  /**
   * This is meant to pair with getUnnotifiedActionable so ids already shown are not picked up
   * again.
   */
  Object markNotified(long accountId, List<String> ids, Continuation<? super Unit> c);

  Object setStatus(long accountId, String id, String status, Continuation<? super Unit> c);

  Object setPendingAction(long accountId, String id, String action, Continuation<? super Unit> c);

  Object clearAccount(long accountId, Continuation<? super Unit> c);

  /** Локальные счета этого кошелька по id. */
  Object getByIds(long accountId, List<String> ids, Continuation<? super List<InvoiceEntity>> c);
}
