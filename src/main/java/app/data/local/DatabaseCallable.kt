/*
 * Runs database work for an IndexTracker as a Callable, taking the database from the tracker's
 * primary slot. Kind 0 writes a list argument through the insertion adapter in the secondary slot
 * and returns Unit. Any other kind reads a query argument into a list of InvoiceEntity.
 */
package app.data.local

import android.database.Cursor
import n0.r_2
import n0.s_2
import java.util.concurrent.Callable

/**
 * Database work for [IndexTracker]: [kind] 0 inserts a list of rows in one transaction,
 * any other kind reads the invoice rows returned by a query.
 */
internal class DatabaseCallable(
    private val owner: IndexTracker,
    private val argument: Any?,
    private val kind: Int,
) : Callable<Any?> {

    override fun call(): Any? = when (kind) {
        0 -> {
            val database = owner.primary as r_2
            database.c()
            // The outer finally makes database.j() run even if an insert or the adapter cleanup
            // throws, while database.n() is reached only after every entity went through.
            try {
                val insertionAdapter = owner.secondary as L0.b_2
                val entities = argument as List<*>
                val statement = insertionAdapter.a()
                // One statement from insertionAdapter.a() serves every entity and is handed back
                // through v() in the inner finally, also on failure.
                try {
                    for (entity in entities) {
                        insertionAdapter.y(statement, entity)
                        statement.f()
                    }
                } finally {
                    insertionAdapter.v(statement)
                }
                database.n()
            } finally {
                database.j()
            }
            Unit
        }
        else -> {
            val database = owner.primary as r_2
            val query = argument as s_2
            val cursor: Cursor = database.l(query, null)
            try {
                // The nine index values are computed once, before the loop, and are then used as
                // column positions for every row.
                val invoiceIdIndex = q1.a_2.q(cursor, "invoiceId")
                val orderIdIndex = q1.a_2.q(cursor, "orderId")
                val amountIndex = q1.a_2.q(cursor, "amount")
                val currencyIndex = q1.a_2.q(cursor, "currency")
                val statusIndex = q1.a_2.q(cursor, "status")
                val descriptionIndex = q1.a_2.q(cursor, "description")
                val createdAtIndex = q1.a_2.q(cursor, "createdAt")
                val paidAtIndex = q1.a_2.q(cursor, "paidAt")
                val expireTimeIndex = q1.a_2.q(cursor, "expireTime")
                // Presized to the cursor's row count, so a query with no rows returns an empty
                // list.
                val result = ArrayList<InvoiceEntity>(cursor.count)
                while (cursor.moveToNext()) {
                    // paidAt is the only column tested with isNull, so it is the one field that
                    // can come out as null.
                    result.add(InvoiceEntity(
                        invoiceId = cursor.getString(invoiceIdIndex),
                        orderId = cursor.getString(orderIdIndex),
                        amount = cursor.getDouble(amountIndex),
                        currency = cursor.getString(currencyIndex),
                        status = cursor.getString(statusIndex),
                        description = cursor.getString(descriptionIndex),
                        createdAt = cursor.getLong(createdAtIndex),
                        paidAt = if (cursor.isNull(paidAtIndex)) null else cursor.getLong(paidAtIndex),
                        expireTime = cursor.getLong(expireTimeIndex),
                    ))
                }
                result
            } finally {
                cursor.close()
            }
        }
    }

    // A query callable releases its pooled query once it is collected.
    protected fun finalize() {
        // Only kind 1 reaches the cast, because a kind 0 callable holds a List, which the cast to
        // s_2 would not fit.
        if (kind == 1) {
            (argument as s_2).D()
        }
    }
}
