package uz.smartpay.merchant.invoices

import android.Manifest
import android.app.NotificationManager
import android.content.ClipboardManager
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.findNavController
import app.repository.SuccessResult
import kotlinx.coroutines.runBlocking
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
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn
import uz.smartpay.merchant.TestSupport.waitUntil
import uz.smartpay.merchant.data.local.AccountEntity
import uz.smartpay.merchant.push.InvoiceNotifier
import uz.smartpay.merchant.push.NotificationHelper
import uz.smartpay.merchant.ui.invoices.InvoiceDetailFragment

@RunWith(RobolectricTestRunner::class)
class InvoiceDetailTest {
    private lateinit var activity: MainActivity
    private lateinit var fragment: InvoiceDetailFragment
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java))

    /** An account on the stand-in with a new awaiting invoice, stored and notified; returns both ids. */
    private fun notifiedInvoice(): Pair<Long, String> {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        signIn()
        val container = app.appContainer
        val id = server.addInvoice("awaiting", 30_000.0)
        val account = runBlocking {
            val row = AccountEntity(baseUrl = server.baseUrl(), merchantId = 7, cursor = server.revision() - 1)
            container.accountDao.getById(container.accountDao.insert(row))!!
        }
        runBlocking {
            val batch = (container.invoiceRepository.pollUpdates(account, 25) as SuccessResult).data
            InvoiceNotifier.notify(container, account, batch)
        }
        return account.id to id
    }

    private fun open(accountId: Long, invoiceId: String) {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findNavController(R.id.fragmentContainer).navigate(
            R.id.transactionDetailsFragment, bundleOf("accountId" to accountId, "invoiceId" to invoiceId))
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        waitUntil { (host.childFragmentManager.primaryNavigationFragment as? InvoiceDetailFragment)?.binding != null }
        fragment = host.childFragmentManager.primaryNavigationFragment as InvoiceDetailFragment
        waitUntil { fragment.binding!!.content.visibility == View.VISIBLE }
    }

    private fun statusText() = fragment.binding!!.status.text.toString()

    @Test
    fun showsTheStoredInvoiceHidesTheBottomBarAndClearsItsNotification() {
        val (accountId, invoiceId) = notifiedInvoice()
        val notificationId = NotificationHelper.notificationId(accountId, invoiceId)
        assertNotNull(notifications.getNotification(notificationId))
        open(accountId, invoiceId)
        val binding = fragment.binding!!
        assertEquals(MoneyFormatter.format(30_000.0, "UZS"), binding.amount.text.toString())
        assertEquals(activity.getString(R.string.invoice_status_awaiting), statusText())
        assertEquals(View.VISIBLE, binding.approveButton.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.bottomNavigation).visibility)
        assertNull(notifications.getNotification(notificationId))
    }

    @Test
    fun approvingMakesTheInvoicePaidOnTheServerAndOnTheScreen() {
        val (accountId, invoiceId) = notifiedInvoice()
        open(accountId, invoiceId)
        fragment.binding!!.approveButton.performClick()
        waitUntil { statusText() == activity.getString(R.string.invoice_status_paid) }
        assertEquals("paid", server.invoiceStatus(invoiceId))
        assertEquals(View.GONE, fragment.binding!!.approveButton.visibility)
        assertEquals(activity.getString(R.string.notification_action_approved), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun rejectingAnInvoiceHandledMeanwhileSaysSoAndKeepsTheServersStatus() {
        val (accountId, invoiceId) = notifiedInvoice()
        open(accountId, invoiceId)
        server.setInvoiceStatus(invoiceId, "paid")
        fragment.binding!!.rejectButton.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.already_handled) }
        assertEquals("paid", server.invoiceStatus(invoiceId))
    }

    @Test
    fun tappingTheInvoiceNumberRowCopiesIt() {
        val (accountId, invoiceId) = notifiedInvoice()
        open(accountId, invoiceId)
        val row = fragment.binding!!.detailsContainer.getChildAt(0)
        assertEquals(invoiceId, row.findViewById<TextView>(R.id.value).text.toString())
        row.performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals(invoiceId, clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}
