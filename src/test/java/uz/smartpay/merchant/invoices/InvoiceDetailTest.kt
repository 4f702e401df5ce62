/*
 * Robolectric tests of the invoice detail screen, opened through the navigation graph with an
 * account id and an invoice id. Each test takes an invoice that already has a posted notification
 * from notifiedInvoice and opens it with open. It then checks the rendered amount and status, the
 * approve and reject buttons, the invoice-number row that copies on tap, or the side effects on
 * the notification and the bottom bar. The shared server is read and changed directly, so each
 * outcome is checked both on screen and on the server.
 */
package uz.smartpay.merchant.invoices

import android.app.NotificationManager
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import util.MoneyFormatter
import uz.smartpay.merchant.MainActivity
import uz.smartpay.merchant.R
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.notifiedInvoice
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.waitUntil
import uz.smartpay.merchant.push.NotificationHelper
import uz.smartpay.merchant.ui.invoices.InvoiceDetailFragment

@RunWith(RobolectricTestRunner::class)
class InvoiceDetailTest {
    private lateinit var activity: MainActivity
    private lateinit var fragment: InvoiceDetailFragment
    /**
     * A getter, so each access shadows the notification manager of the current application.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /**
     * Navigates to the detail destination and waits twice: first for the NavHost's primary
     * fragment to be the detail fragment with a binding, then for its content to become visible
     * once the invoice has loaded.
     */
    private fun open(accountId: Long, invoiceId: String) {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findNavController(R.id.fragmentContainer).navigate(
            R.id.transactionDetailsFragment, bundleOf("accountId" to accountId, "invoiceId" to invoiceId))
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // The safe cast keeps polling while the primary fragment is still the previous destination
        // or not yet created.
        waitUntil { (host.childFragmentManager.primaryNavigationFragment as? InvoiceDetailFragment)?.binding != null }
        fragment = host.childFragmentManager.primaryNavigationFragment as InvoiceDetailFragment
        waitUntil { fragment.binding!!.content.visibility == View.VISIBLE }
    }

    private fun statusText() = fragment.binding!!.status.text.toString()

    @Test
    fun showsTheStoredInvoiceHidesTheBottomBarAndClearsItsNotification() {
        val (accountId, invoiceId) = notifiedInvoice()
        // Built from the account and invoice pair; the assertions before and after open show that
        // opening the screen removes this notification.
        val notificationId = NotificationHelper.notificationId(accountId, invoiceId)
        assertNotNull(notifications.getNotification(notificationId))
        open(accountId, invoiceId)
        val binding = fragment.binding!!
        // The expected text goes through the same formatter, so the check covers the value 30 000
        // UZS without depending on locale grouping.
        assertEquals(MoneyFormatter.format(30_000.0, "UZS"), binding.amount.text.toString())
        assertEquals(activity.getString(R.string.invoice_status_awaiting), statusText())
        assertEquals(View.VISIBLE, binding.approveButton.visibility)
        // While the detail screen is shown, the activity's bottom navigation is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomNavigation).visibility)
        assertNull(notifications.getNotification(notificationId))
    }

    @Test
    fun approvingMakesTheInvoicePaidOnTheServerAndOnTheScreen() {
        val (accountId, invoiceId) = notifiedInvoice()
        open(accountId, invoiceId)
        fragment.binding!!.approveButton.performClick()
        // The approve request finishes asynchronously, so the test waits on the status label
        // rather than asserting right after the click.
        waitUntil { statusText() == activity.getString(R.string.invoice_status_paid) }
        assertEquals("paid", server.invoiceStatus(invoiceId))
        assertEquals(View.GONE, fragment.binding!!.approveButton.visibility)
        // The toast uses the notification-action approved text, not the list screen's
        // action_approved string.
        assertEquals(activity.getString(R.string.notification_action_approved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rejectingAnInvoiceHandledMeanwhileSaysSoAndKeepsTheServersStatus() {
        val (accountId, invoiceId) = notifiedInvoice()
        open(accountId, invoiceId)
        // Marking the invoice paid on the server after the screen has loaded makes the screen's
        // copy stale before reject is pressed.
        server.setInvoiceStatus(invoiceId, "paid")
        fragment.binding!!.rejectButton.performClick()
        // The stale reject ends in the already_handled toast, and the server keeps paid rather
        // than switching to rejected.
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.already_handled) }
        assertEquals("paid", server.invoiceStatus(invoiceId))
    }

    @Test
    fun tappingTheInvoiceNumberRowCopiesIt() {
        val (accountId, invoiceId) = notifiedInvoice()
        open(accountId, invoiceId)
        // The first child of the details container is the invoice-number row.
        val row = fragment.binding!!.detailsContainer.getChildAt(0)
        assertEquals(invoiceId, row.findViewById<TextView>(R.id.value).text.toString())
        row.performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        // The tap puts the invoice id into the system clipboard as the first item of the primary
        // clip.
        assertEquals(invoiceId, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
