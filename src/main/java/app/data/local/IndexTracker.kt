/*
 * Packs several unrelated roles into one class: a kind tag and two untyped slots, primary and
 * secondary, filled by the constructor matching the role. Each method casts the slots to the types
 * its role needs and never checks kind, so a call made under the wrong role fails with
 * ClassCastException. Roles include a position-to-value IntArray with a list of full-span items, a
 * name=value string builder, a database inserter paired with DatabaseCallable, a JSON body
 * converter, a card padding setter and a work stopper. Only toString reads kind.
 */
package app.data.local

import A1.b_2
import A1.j_2
import C3.G_2
import C3.I_2
import M0.p_2
import S3.n_2
import U2.w_2
import android.animation.Animator
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.animation.Animation
import g1.d_2
import g1.h
import kotlinx.coroutines.withContext
import m0.p0_2
import n0.g_2
import n0.r_2
import n0.u_2
import uz.smartpay.merchant.data.local.SmartPayDatabase
import java.util.Arrays
import kotlin.coroutines.coroutineContext
import kotlin.math.max
import kotlin.math.min

/**
 * Holds two slots, [primary] and [secondary], whose meaning depends on [kind].
 */
class IndexTracker : n_2<I_2, Any?>, b_2<Bundle, Any?> {

    val kind: Int
    var primary: Any? = null
    var secondary: Any? = null

    /**
     * Kind 7 leaves both slots null. The position methods treat a null array as empty, and
     * ensureSize allocates it on first use.
     */
    constructor() {
        kind = 7
    }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    constructor(processor: D0.h, workTaskExecutor: O0.a_2) {
        kind = 1
        primary = processor
        secondary = workTaskExecutor
    }

    /**
     * This constructor and the Animation one share kind 4 and differ only in which slot is
     * non-null. The Animator is wrapped in a new AnimatorSet kept in secondary.
     */
    constructor(animator: Animator) {
        kind = 4
        primary = null
        val set = AnimatorSet()
        secondary = set
        set.play(animator)
    }

    constructor(animation: Animation) {
        kind = 4
        primary = animation
        secondary = null
    }

    /**
     * Kind 6: secondary supplies the class name for toString, and primary collects the entries
     * passed to add.
     */
    constructor(instance: Any?) {
        kind = 6
        k1.t_2.e(instance)
        secondary = instance
        primary = ArrayList<String>()
    }

    constructor(cardView: p.a_2) {
        kind = 8
        secondary = cardView
    }

    /**
     * Kind 0: secondary holds an L0.b_2 built over the database, which DatabaseCallable casts and
     * uses for the inserts.
     */
    constructor(database: SmartPayDatabase) {
        kind = 0
        primary = database
        secondary = L0.b_2(database, 7)
        L0.h(database, 21)
    }

    /**
     * Entries keep call order. After add("a", 1) and add("b", null), toString gives the class name
     * followed by {a=1, b=null}.
     */
    @Suppress("UNCHECKED_CAST")
    fun add(name: String, value: Any?) {
        (primary as ArrayList<String>).add("$name=$value")
    }

    /**
     * Returns the chained result of rpc.a on the Bundle in secondary only when task.g() holds and
     * the task's bundle has the checked key. Otherwise the same task comes back.
     */
    override fun b(task: j_2<Bundle>): Any? {
        val rpc = primary as g1.b_2
        if (task.g()) {
            val bundle = task.e()
            if (bundle != null && bundle.containsKey("google.messenger")) {
                return rpc.a(secondary as Bundle).j(h.k, d_2.l)
            }
        }
        return task
    }

    /**
     * Keeps the array length but marks every position unassigned with -1, and drops the full-span
     * list.
     */
    fun clear() {
        val data = primary as IntArray?
        if (data != null) {
            Arrays.fill(data, -1)
        }
        secondary = null
    }

    /**
     * The array grows to hold index position. From null with position 3 the size is max(3, 10) + 1
     * = 11; from size 11 with position 30 it doubles to 22 and then 44. Old values are copied and
     * the new tail is set to -1.
     */
    fun ensureSize(position: Int) {
        val data = primary as IntArray?
        if (data == null) {
            val newData = IntArray(max(position, 10) + 1)
            primary = newData
            Arrays.fill(newData, -1)
        } else if (position >= data.size) {
            var length = data.size
            while (length <= position) {
                length *= 2
            }
            val newData = IntArray(length)
            primary = newData
            System.arraycopy(data, 0, newData, 0, data.size)
            Arrays.fill(newData, data.size, newData.size, -1)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun invalidateAfter(position: Int): Int {
        val data = primary as IntArray? ?: return -1
        if (position >= data.size) {
            return -1
        }
        var endPosition = -1
        val fullSpanItems = secondary as MutableList<p0_2>?
        if (fullSpanItems != null) {
            var matching: p0_2? = null
            for (index in fullSpanItems.size - 1 downTo 0) {
                val item = fullSpanItems[index]
                if (item.e == position) {
                    matching = item
                    break
                }
            }
            if (matching != null) {
                fullSpanItems.remove(matching)
            }
            var firstAfter = -1
            for (index in 0 until fullSpanItems.size) {
                if (fullSpanItems[index].e >= position) {
                    firstAfter = index
                    break
                }
            }
            if (firstAfter != -1) {
                val item = fullSpanItems[firstAfter]
                fullSpanItems.removeAt(firstAfter)
                endPosition = item.e
            }
        }
        // With no later full-span item, everything from position to the array end is cleared and
        // the size is returned.
        if (endPosition == -1) {
            Arrays.fill(data, position, data.size, -1)
            return data.size
        }
        val end = min(endPosition + 1, data.size)
        Arrays.fill(data, position, end, -1)
        return end
    }

    @Suppress("UNCHECKED_CAST")
    fun offsetForAddition(positionStart: Int, itemCount: Int) {
        val data = primary as IntArray?
        if (data != null && positionStart < data.size) {
            val end = positionStart + itemCount
            ensureSize(end)
            val current = primary as IntArray
            System.arraycopy(current, positionStart, current, end, current.size - positionStart - itemCount)
            Arrays.fill(current, positionStart, end, -1)
            val fullSpanItems = secondary as List<p0_2>?
            if (fullSpanItems != null) {
                for (index in fullSpanItems.size - 1 downTo 0) {
                    val item = fullSpanItems[index]
                    if (item.e >= positionStart) {
                        item.e = item.e + itemCount
                    }
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun offsetForRemoval(positionStart: Int, itemCount: Int) {
        val data = primary as IntArray?
        if (data != null && positionStart < data.size) {
            val end = positionStart + itemCount
            ensureSize(end)
            val current = primary as IntArray
            System.arraycopy(current, end, current, positionStart, current.size - positionStart - itemCount)
            Arrays.fill(current, current.size - itemCount, current.size, -1)
            val fullSpanItems = secondary as MutableList<p0_2>?
            if (fullSpanItems != null) {
                for (index in fullSpanItems.size - 1 downTo 0) {
                    val item = fullSpanItems[index]
                    if (item.e >= positionStart) {
                        if (item.e < end) {
                            fullSpanItems.removeAt(index)
                        } else {
                            item.e = item.e - itemCount
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the four insets in cardView.l, then passes each side plus the matching side of
     * cardView.k. For example, left 4 with k.left 8 gives 12.
     */
    fun setShadowPadding(left: Int, top: Int, right: Int, bottom: Int) {
        val cardView = secondary as p.a_2
        cardView.l.set(left, top, right, bottom)
        val padding = cardView.k
        p.a_2.a(cardView, left + padding.left, top + padding.top, right + padding.right, bottom + padding.bottom)
    }

    /**
     * Needs the kind 1 constructor: primary must be a D0.h and secondary an O0.a_2.
     */
    fun stopWork(workSpecId: D0.n_2, reason: Int) {
        val task = p_2(primary as D0.h, workSpecId, false, reason)
        (secondary as O0.a_2).a(task)
    }

    suspend fun insertAll(invoices: ArrayList<InvoiceEntity>): Any? {
        val callable = DatabaseCallable(this, invoices, 0)
        val database = primary as r_2
        val openDatabase = database.a
        // Already inside an open transaction: run on the current thread.
        return if (openDatabase != null && openDatabase.isOpen() && database.g().B().N()) {
            callable.call()
            Unit
        } else {
            n0.b_2.d(coroutineContext[u_2.e])
            withContext(g_2.b(database)) { callable.call() }
        }
    }

    /**
     * The reader is cached in value.e, so later calls reuse it. Without a value from value.q() the
     * charset falls back to y3.a_2.a. After the adapter reads, c0() must return 10 or the
     * exception is thrown, and value is closed in either case.
     */
    override fun k(value: I_2): Any? {
        var reader: G_2? = value.e
        if (reader == null) {
            val source = value.t()
            val charset = value.q()?.a(y3.a_2.a) ?: y3.a_2.a
            reader = G_2(source, charset)
            value.e = reader
        }
        val jsonReader = c3.a_2(reader)
        jsonReader.j = false
        try {
            val result = (secondary as w_2<*>).a(jsonReader)
            if (jsonReader.c0() != 10) {
                throw U2.n_2("JSON document was not fully consumed.")
            }
            return result
        } finally {
            value.close()
        }
    }

    /**
     * Kind 2 prints both slots as a pair of bounds, kind 6 prints the entries from add in order,
     * and every other kind uses the default.
     */
    override fun toString(): String = when (kind) {
        2 -> "Bounds{lower=$primary upper=$secondary}"
        6 -> {
            val builder = StringBuilder(100)
            builder.append(secondary!!.javaClass.simpleName)
            builder.append('{')
            val entries = primary as ArrayList<*>
            val size = entries.size
            for (index in 0 until size) {
                builder.append(entries[index] as String)
                if (index < size - 1) {
                    builder.append(", ")
                }
            }
            builder.append('}').toString()
        }
        else -> super.toString()
    }
}
