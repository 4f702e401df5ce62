/*
 * Robolectric tests of the invoice list screen and of the repository under it. openInvoices signs
 * in, navigates to the list and waits until the adapter holds all 12 seeded invoices. row then
 * scrolls until a view holder for an invoice is bound, so its buttons can be pressed. The tests
 * cover sort order and labels, approve and reject round trips, failures that toast, cancellation,
 * and the lifecycle: a result arriving after recreation, and the adapter letting go of its view.
 * They compare outcomes against the adapter's list and the shared server.
 */
package uz.smartpay.merchant.invoices

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.invoices.InvoiceViewHolder
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import uz.smartpay.merchant.MainActivity
import uz.smartpay.merchant.R
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.prefs
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn
import uz.smartpay.merchant.TestSupport.waitUntil
import uz.smartpay.merchant.ui.invoices.InvoicesFragment

@RunWith(RobolectricTestRunner::class)
class InvoicesTest {
    /**
     * One controller per test instance, so the recreate test can recreate the same activity that
     * openInvoices set up.
     */
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private lateinit var activity: MainActivity
    private lateinit var fragment: InvoicesFragment
    /**
     * A getter that looks up the NavHost on each access, which matters after recreate replaces the
     * fragments.
     */
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!

    private fun openInvoices() {
        signIn()
        activity = controller.setup().get()
        activity.findNavController(R.id.fragmentContainer).navigate(R.id.invoicesFragment)
        waitUntil { host.childFragmentManager.primaryNavigationFragment is InvoicesFragment }
        fragment = host.childFragmentManager.primaryNavigationFragment as InvoicesFragment
        // The seeded server holds 12 invoices, so a full list means the initial sync has finished.
        waitUntil { fragment.adapter.currentList.size == 12 }
    }

    /**
     * Off-screen positions have no view holder, so this scrolls first and waits for layout to bind
     * one. An unknown id gives index -1, and the wait never succeeds.
     */
    private fun row(invoiceId: String): InvoiceViewHolder {
        val list = activity.findViewById<RecyclerView>(R.id.list)
        val index = fragment.adapter.currentList.indexOfFirst { it.invoiceId == invoiceId }
        list.scrollToPosition(index)
        waitUntil { list.findViewHolderForAdapterPosition(index) != null }
        return list.findViewHolderForAdapterPosition(index) as InvoiceViewHolder
    }

    /**
     * Reads the status from the adapter's current list, which changes only when a new list is
     * submitted, not from the bound view.
     */
    private fun statusOf(invoiceId: String) = fragment.adapter.currentList.first { it.invoiceId == invoiceId }.status

    @Test
    fun opensWithTheServersInvoicesActionableFirstWithTheirStatusLabels() {
        openInvoices()
        // Pins the first five ids: INV-1010, whose status is checking, leads the list, and
        // INV-1012 in fifth place is shown without action buttons.
        assertEquals(listOf("INV-1010", "INV-1008", "INV-1002", "INV-1001", "INV-1012"),
            fragment.adapter.currentList.take(5).map { it.invoiceId })
        val first = row("INV-1010").binding
        assertEquals(activity.getString(R.string.invoice_status_checking), first.status.text.toString())
        // The row shows the raw double followed by the currency code, unlike the detail screen's
        // formatted amount.
        assertEquals("275000.0 UZS", first.amount.text.toString())
        assertEquals(View.VISIBLE, first.actions.visibility)
        assertEquals(View.GONE, row("INV-1012").binding.actions.visibility)
        assertEquals(View.GONE, activity.findViewById<TextView>(R.id.textEmpty).visibility)
    }

    @Test
    fun approvingAnAwaitingInvoiceMakesItPaid() {
        openInvoices()
        row("INV-1008").binding.approveButton.performClick()
        waitUntil { statusOf("INV-1008") == "paid" }
        assertEquals("paid", server.invoiceStatus("INV-1008"))
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.action_approved) }
    }

    @Test
    fun rejectingACheckingInvoiceMakesItRejected() {
        openInvoices()
        row("INV-1010").binding.rejectButton.performClick()
        waitUntil { statusOf("INV-1010") == "rejected" }
        assertEquals("rejected", server.invoiceStatus("INV-1010"))
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.action_rejected) }
    }

    @Test
    fun aResultArrivingAfterTheScreenIsRecreatedIsDropped() {
        openInvoices()
        // Exceptions thrown on the test thread while the late result is handled are collected here
        // instead of aborting the test, so the final assertion can list them.
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        thread.uncaughtExceptionHandler = Thread.UncaughtExceptionHandler { _, error -> crashes += error }
        try {
            row("INV-1008").binding.approveButton.performClick()
            // Recreating right after the click lets the approve result arrive after the old
            // fragment's view has gone.
            activity = controller.recreate().get()
            // The recreated fragment loads its own list, so seeing paid there shows the approve
            // reached the server.
            waitUntil { (host.childFragmentManager.primaryNavigationFragment as? InvoicesFragment)
                ?.adapter?.currentList?.firstOrNull { it.invoiceId == "INV-1008" }?.status == "paid" }
            // Ten rounds of a 20 ms sleep followed by idling the main looper give any late
            // callback aimed at the old screen time to run.
            repeat(10) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        } finally {
            // Restored in finally so that a failed wait does not leave the collecting handler
            // installed for later tests.
            thread.uncaughtExceptionHandler = handler
        }
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun leavingTheListLetsGoOfItsView() {
        openInvoices()
        activity.findNavController(R.id.fragmentContainer).navigate(R.id.settingsFragment)
        // The fragment's view becomes null once its view is destroyed after navigating away.
        waitUntil { fragment.view == null }
        // No observers means no RecyclerView is still attached to the adapter the fragment keeps.
        assertFalse(fragment.adapter.hasObservers())
    }

    @Test
    fun aCancelledRequestGivesNoResult() = runBlocking {
        signIn()
        val repository = app.appContainer.invoiceRepository
        val results = mutableListOf<Any>()
        // UNDISPATCHED runs each body up to its first suspension at once, so both requests are
        // already in flight when they are cancelled.
        val jobs = listOf(
            launch(start = CoroutineStart.UNDISPATCHED) { results += repository.submitAction("INV-1008", "approve") },
            launch(start = CoroutineStart.UNDISPATCHED) { results += repository.syncInvoices() },
        )
        // cancel followed by join waits for each coroutine to finish; results stays empty only if
        // neither call hands back a value after cancellation.
        jobs.forEach { it.cancel(); it.join() }
        assertEquals(emptyList<Any>(), results)
    }

    @Test
    fun anActionTheServerRefusesToastsTheFailure() {
        openInvoices()
        // With the invoice expired on the server, the approve is refused.
        server.setInvoiceStatus("INV-1008", "expired")
        row("INV-1008").binding.approveButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.action_failed) }
        assertEquals("expired", server.invoiceStatus("INV-1008"))
    }

    @Test
    fun aFailedRefreshToastsAndStopsTheIndicator() {
        openInvoices()
        // The refresh request carries this refused key, so it fails.
        prefs.edit().putString("api_key", "revoked-key").commit()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipe.isRefreshing = true
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and onRefresh is called directly, with the indicator already
        // on as after a swipe.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.invoices_refresh_failed) }
        // The indicator has to be switched off after a failure as well.
        waitUntil { !swipe.isRefreshing }
    }
}
