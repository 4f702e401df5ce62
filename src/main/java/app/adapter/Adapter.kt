/*
 * Implements several unrelated callback interfaces in one class. Most methods cast the untyped
 * target field to the type they need and then act on it. Which methods can work therefore depends
 * on the object stored in target, and a call on an adapter holding another type fails at the cast.
 * The only state is target, and nothing in the class reassigns it after construction.
 */
package app.adapter

import M.A0_2
import M.V_2
import M.q_2
import a0.H
import a0.z_2
import android.os.SystemClock
import android.util.Log
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.ActionMenuView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver
import app.data.local.InvoiceEntity
import java.io.Serializable
import java.util.Objects
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import k.E_2
import k.m_2
import k.o_2
import k.x_2
import l.H0_2
import l.W0_2
import l.a0_2
import l.l_2
import m0.F_2
import m0.K_2

/**
 * Single holder for several framework callbacks; each one forwards to the object kept in [target].
 */
open class CallbackAdapter : H0_2, k0.e, k1.b_2, x_2, k.k_2, a0_2, F_2, q_2 {

    /**
     * Set by the one-argument constructor or left null by the no-argument one; each method that
     * casts it fails if it is null or of another type.
     */
    @JvmField
    var target: Any? = null

    constructor(target: Any?) {
        this.target = target
    }

    constructor()

    override fun a(menu: m_2?, allMenusAreClosed: Boolean) {
        if (menu is E_2) {
            menu.z.k().c(false)
        }
        // The close is passed on to target's m callback after the E_2 step, and nothing is
        // forwarded when that callback is null.
        val callback = (target as l_2).m
        callback?.a(menu, allMenusAreClosed)
    }

    override fun b(menu: m_2?): Boolean {
        val presenter = target as l_2
        // An open of the menu already held in k is not reported. Any other menu first stores a
        // value in G, and the result is false when no callback is set.
        if (menu === presenter.k) {
            return false
        }
        presenter.G = (menu as E_2).A.a
        val callback = presenter.m
        return callback?.b(menu) ?: false
    }

    override fun c(menu: m_2?, item: o_2?) {
        val popup = target as k.g_2
        // A null token clears every pending runnable and message on this handler, which cancels
        // selections posted earlier.
        popup.o.removeCallbacksAndMessages(null)
        val infos = popup.q
        val size = infos.size
        var index = 0
        // A linear search for the entry whose b is this menu; when none matches, index becomes -1
        // and nothing is posted.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === (infos[index] as k.f_2).b) {
                break
            }
            index++
        }
        if (index == -1) {
            return
        }
        index++
        val nextInfo = if (index < infos.size) infos[index] as k.f_2 else null
        val runnable = k.e(this, nextInfo, item, menu)
        val uptime = SystemClock.uptimeMillis() + 200L
        // Posted 200 ms ahead with menu as its token, so q can cancel only this menu's pending
        // runnable.
        popup.o.postAtTime(runnable, menu, uptime)
    }

    override fun d(code: Int, data: Serializable?) {
        val message = when (code) {
            1 -> "RESULT_INSTALL_SUCCESS"
            2 -> "RESULT_ALREADY_INSTALLED"
            3 -> "RESULT_UNSUPPORTED_ART_VERSION"
            4 -> "RESULT_NOT_WRITABLE"
            5 -> "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            6 -> "RESULT_BASELINE_PROFILE_NOT_FOUND"
            7 -> "RESULT_IO_EXCEPTION"
            8 -> "RESULT_PARSE_EXCEPTION"
            10 -> "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            11 -> "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        // Codes 6, 7 and 8 go to the error log, with data cast to Throwable. Every other code,
        // including an unknown one logged as an empty message, goes to the debug log.
        if (code != 6 && code != 7 && code != 8) {
            Log.d("ProfileInstaller", message)
        } else {
            Log.e("ProfileInstaller", message, data as Throwable?)
        }
        (target as ProfileInstallReceiver).setResultCode(code)
    }

    override fun e(menu: m_2?, item: MenuItem?): Boolean {
        val listener = (target as ActionMenuView).I
        if (listener != null) {
            val providers = (listener as W0_2).e.O.k as CopyOnWriteArrayList<*>
            for (provider in providers) {
                if ((provider as H).a.p()) {
                    return true
                }
            }
            return false
        }
        return false
    }

    override fun f() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    /**
     * g, h, i and j each pass position and count unchanged to a different method of the same
     * object.
     */
    override fun g(position: Int, count: Int) {
        (target as K_2).a.c(position, count)
    }

    override fun h(position: Int, count: Int) {
        (target as K_2).a.e(position, count)
    }

    override fun i(position: Int, count: Int) {
        (target as K_2).a.d(position, count)
    }

    override fun j(position: Int, count: Int) {
        (target as K_2).a.b(position, count)
    }

    override fun k(value: Int) {
    }

    override fun l(value: Int) {
    }

    override fun m(result: h1.a_2) {
        // A j of 0 counts as success; any other result goes to the listener's target, but only
        // when client.o is set.
        val isSuccess = result.j == 0
        val client = target as com.google.android.gms.common.internal.a_2
        if (isSuccess) {
            client.f(null, client.w)
            return
        }
        val listener = client.o
        if (listener != null) {
            (listener.target as i1.e).a(result)
        }
    }

    override fun n(position: Int, offset: Float) {
    }

    override fun o(view: View?, insets: A0_2): A0_2 {
        val layout = target as CoordinatorLayout
        // The update is skipped when the insets equal the stored ones, so a repeated dispatch
        // causes no new layout.
        if (!Objects.equals(layout.v, insets)) {
            layout.v = insets
            val hasInsets = insets.d() > 0
            layout.w = hasInsets
            // Drawing stays enabled while there are insets or a background.
            layout.setWillNotDraw(!hasInsets && layout.background == null)
            val impl = insets.a
            if (!impl.m()) {
                val childCount = layout.childCount
                for (index in 0 until childCount) {
                    val child = layout.getChildAt(index)
                    V_2.a
                    if (child.fitsSystemWindows && (child.layoutParams as z.d_2).a != null && impl.m()) {
                        break
                    }
                }
            }
            layout.requestLayout()
        }
        return insets
    }

    override fun p(menu: m_2?) {
        val callback = (target as ActionMenuView).D
        callback?.p(menu)
    }

    override fun q(menu: m_2?, item: o_2?) {
        (target as k.g_2).o.removeCallbacksAndMessages(menu)
    }

    @Suppress("UNCHECKED_CAST")
    fun addMigrations(vararg migrations: o0.a_2) {
        // Migrations are indexed first by start version, then by end version in a sorted map. A
        // second migration with the same pair replaces the first after a warning.
        for (migration in migrations) {
            val startVersion = migration.a
            val migrationsByStart = target as LinkedHashMap<Int, TreeMap<Int, o0.a_2>>
            var versionMap = migrationsByStart[startVersion]
            if (versionMap == null) {
                versionMap = TreeMap()
                migrationsByStart[startVersion] = versionMap
            }
            val endVersion = migration.b
            if (versionMap.containsKey(endVersion)) {
                Log.w("ROOM", "Overriding migration " + versionMap[endVersion] + " with " + migration)
            }
            versionMap[endVersion] = migration
        }
    }

    /**
     * Two nulls count as the same and exactly one null throws AssertionError. Otherwise the two
     * entities are compared with ==.
     */
    fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val differ = target as m0.c_2
        val oldItem = differ.e[oldItemPosition]
        val newItem = differ.j[newItemPosition]
        if (oldItem != null && newItem != null) {
            return (oldItem as InvoiceEntity) == (newItem as InvoiceEntity)
        }
        if (oldItem != null || newItem != null) {
            throw AssertionError()
        }
        return true
    }

    fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val differ = target as m0.c_2
        val oldItem = differ.e[oldItemPosition]
        val newItem = differ.j[newItemPosition]
        if (oldItem != null && newItem != null) {
            // Items match on invoiceId alone, so an invoice whose other fields change is still the
            // same item.
            return (oldItem as InvoiceEntity).invoiceId == (newItem as InvoiceEntity).invoiceId
        }
        // One null and one present item gives false here instead of throwing.
        return oldItem == null && newItem == null
    }

    fun verifyItemPair(oldItemPosition: Int, newItemPosition: Int) {
        val differ = target as m0.c_2
        val oldItem = differ.e[oldItemPosition]
        val newItem = differ.j[newItemPosition]
        // Throws AssertionError if either position holds null.
        if (oldItem == null || newItem == null) {
            throw AssertionError()
        }
    }

    fun refreshItems() {
        (target as z_2).l.R()
    }

    fun reportFailure(exception: Exception?) {
        val future = target as z2.g_2
        val failure = r.b_2(exception)
        // The second d call on the future runs only when the first call returns true.
        if (r.g_2.n.d(future, null, failure)) {
            r.g_2.d(future)
        }
    }
}
