/*
 * Tests the cashiers screen hosted in a plain FragmentActivity against the test server. Rows are
 * read by binding each adapter position into a fresh view holder, and the editor dialog is found
 * by its "CashierEdit" tag. The cases cover listing the server's cashiers, adding one and renaming
 * one through the editor, with the server's stored record checked afterwards. They also cover the
 * card-brand mismatch hint, and an editor that stays closed when no payment methods could be
 * loaded.
 */
package uz.smartpay.merchant.cashiers

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cashierscreen.CashiersAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import uz.smartpay.merchant.R
import uz.smartpay.merchant.TestSupport.pointAtServer
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn
import uz.smartpay.merchant.TestSupport.waitUntil
import uz.smartpay.merchant.ui.cashiers.CashierEditDialogFragment
import uz.smartpay.merchant.ui.cashiers.CashiersFragment

@RunWith(RobolectricTestRunner::class)
class CashiersTest {
    private lateinit var activity: FragmentActivity

    /** Shows the cashiers screen and waits until its first load has ended. */
    private fun showCashiers(): CashiersFragment {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = CashiersFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Waiting until the first load ends means the list and the known methods are complete
        // before the test acts.
        waitUntil { !fragment.getViewModel().state.value.loading }
        return fragment
    }

    private fun rowNames(fragment: CashiersFragment): List<String> {
        val adapter = fragment.adapter.value as CashiersAdapter
        return (0 until adapter.itemCount).map { position ->
            val holder = adapter.createViewHolder(fragment.binding.recycler, 0)
            adapter.bindViewHolder(holder, position)
            holder.name.text.toString()
        }
    }

    private fun openEditor(fragment: CashiersFragment): CashierEditDialogFragment {
        fragment.binding.addButton.performClick()
        // The dialog's view exists only after its transaction runs on the main looper, so this
        // waits instead of looking at once.
        waitUntil { activity.supportFragmentManager.findFragmentByTag("CashierEdit")?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("CashierEdit") as CashierEditDialogFragment
    }

    @Test
    fun listShowsTheServersCashiers() {
        signIn()
        val fragment = showCashiers()
        assertEquals(server.cashiers().map { it.get("name").asString }, rowNames(fragment))
    }

    @Test
    fun cashierAddedInTheEditorIsStoredAndListed() {
        signIn()
        val fragment = showCashiers()
        val editor = openEditor(fragment)
        val b = editor.binding
        // Typed with spaces. The assertions expect it stored as 8600314159265358 under method key
        // "uzcard", with no method picked by the test.
        b.detailsInput.setText("8600 3141 5926 5358")
        b.holderInput.setText("TEST HOLDER")
        b.nameInput.setText("Касса из редактора")
        b.saveButton.performClick()
        waitUntil { "Касса из редактора" in rowNames(fragment) }
        // single fails if the new cashier is missing on the server or was stored twice.
        val stored = server.cashiers().single { it.get("name").asString == "Касса из редактора" }
        assertEquals("uzcard", stored.get("method_key").asString)
        assertEquals("8600314159265358", stored.get("details").asString)
    }

    @Test
    fun tappedCashierOpensFilledAndIsUpdatedOnTheServer() {
        signIn()
        val fragment = showCashiers()
        val adapter = fragment.adapter.value as CashiersAdapter
        // Finds cashier 2 by its index in the server's list and binds that adapter position. This
        // relies on the adapter keeping the server's order, which listShowsTheServersCashiers
        // checks.
        val position = server.cashiers().indexOfFirst { it.get("id").asInt == 2 }
        val row = adapter.createViewHolder(fragment.binding.recycler, 0).also { adapter.bindViewHolder(it, position) }
        // Clicking the bound holder's itemView runs the adapter's row click, as a tap in the list
        // would.
        row.itemView.performClick()
        waitUntil { activity.supportFragmentManager.findFragmentByTag("CashierEdit")?.view != null }
        val editor = activity.supportFragmentManager.findFragmentByTag("CashierEdit") as CashierEditDialogFragment
        // The editor must open already filled with that cashier's details.
        assertEquals(server.cashiers()[position].get("details").asString, editor.binding.detailsInput.text.toString())
        editor.binding.nameInput.setText("Payme изменён")
        editor.binding.saveButton.performClick()
        waitUntil { "Payme изменён" in rowNames(fragment) }
        assertEquals("Payme изменён", server.cashiers().single { it.get("id").asInt == 2 }.get("name").asString)
    }

    @Test
    fun cardNumberOfAnotherBrandShowsTheMismatchHint() {
        signIn()
        val editor = openEditor(showCashiers())
        // Typing alone, without saving, must show the hint, with "Visa" as the brand inserted into
        // the mismatch string.
        editor.binding.detailsInput.setText("4111 1111 1111 1111")
        val hint: TextView = editor.binding.brandHint
        assertEquals(View.VISIBLE, hint.visibility)
        assertEquals(activity.getString(R.string.cashier_brand_mismatch, "Visa"), hint.text.toString())
    }

    @Test
    fun withoutMethodsTheEditorStaysClosedAndTheMessageShows() {
        pointAtServer() // no key: the load fails, so no methods are known
        val fragment = showCashiers()
        fragment.binding.addButton.performClick()
        // An always-true condition idles the main looper once, so the click's work has run before
        // the checks.
        waitUntil { true }
        assertNull(activity.supportFragmentManager.findFragmentByTag("CashierEdit"))
        assertEquals(activity.getString(R.string.cashiers_no_methods), ShadowToast.getTextOfLatestToast())
    }
}
