/*
 * Exercises the accounts screen against the test server and Room's account table. Rows are
 * inserted straight through the DAO, and the fragment is added into MainActivity's navigation
 * host. Assertions read either the rows bound in its RecyclerView or the table itself. waitUntil
 * turns the main looper until a condition holds, because the list and the server refresh both
 * arrive asynchronously.
 */
package uz.smartpay.merchant.accounts

import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import app.repository.SuccessResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uz.smartpay.merchant.MainActivity
import uz.smartpay.merchant.R
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn
import uz.smartpay.merchant.TestSupport.waitUntil
import uz.smartpay.merchant.data.local.AccountEntity
import uz.smartpay.merchant.ui.accounts.AccountsFragment

@RunWith(RobolectricTestRunner::class)
class AccountsFragmentTest {
    /**
     * A getter, so each test reaches the DAO of the application Robolectric built for that test.
     */
    private val dao get() = app.appContainer.accountDao

    private fun insert(account: AccountEntity) = runBlocking { dao.insert(account) }

    /** Shows the screen in MainActivity's NavHostFragment. */
    private fun show(): AccountsFragment {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        // commitNow runs the transaction at once, so the fragment has been created and attached
        // when show returns.
        return AccountsFragment().also { host.childFragmentManager.beginTransaction().add(host.id, it).commitNow() }
    }

    private fun shownNames(fragment: AccountsFragment): List<String> {
        val list = fragment.binding!!.recyclerView
        // Reads only attached child views, so it returns the rows laid out so far, in screen
        // order.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.accountName).text.toString() }
    }

    private fun twoAccountsSecondActive(): AccountsFragment {
        insert(AccountEntity(baseUrl = "https://a.example/", merchantId = 1, name = "Первый", createdAt = 1))
        // This account is active and created later; the tests expect it listed first, giving
        // ["Второй", "Первый"].
        insert(AccountEntity(baseUrl = "https://b.example/", merchantId = 2, name = "Второй", createdAt = 2, isActive = true))
        return show()
    }

    @Test
    fun listsTheStoredAccountsActiveFirst() {
        val fragment = twoAccountsSecondActive()
        waitUntil { shownNames(fragment) == listOf("Второй", "Первый") }
    }

    @Test
    fun tappingAnAccountMakesItActive() {
        val fragment = twoAccountsSecondActive()
        waitUntil { shownNames(fragment).size == 2 }
        // Child 1 is the inactive "Первый" row, and tapping it should move the active flag to that
        // account.
        fragment.binding!!.recyclerView.getChildAt(1).performClick()
        waitUntil { runBlocking { dao.getActive() }?.name == "Первый" }
        // The list then reorders with the newly active account on top.
        waitUntil { shownNames(fragment) == listOf("Первый", "Второй") }
    }

    @Test
    fun refreshWritesTheServersFiguresIntoItsAccountOnly() {
        signIn()
        val summary = (runBlocking { app.appContainer.merchantRepository.loadMerchantSummary() } as SuccessResult).data
        val merchantId = summary.merchant.id
        // Refreshed first: an account of another server, whose key the device does not hold.
        val other = insert(AccountEntity(baseUrl = "https://other.example/", merchantId = merchantId, createdAt = 1))
        val own = insert(AccountEntity(baseUrl = server.baseUrl(), merchantId = merchantId, createdAt = 2))
        show()
        // The name filling in on this account's row shows that the refresh has reached it; the
        // figures are checked after that.
        waitUntil { runBlocking { dao.getById(own) }!!.name == summary.merchant.name }
        val row = runBlocking { dao.getById(own) }!!
        assertEquals(summary.merchant.balance, row.balance, 0.0)
        assertEquals(summary.stats.total_paid, row.totalPaid, 0.0)
        assertEquals(summary.stats.paid_count, row.paidCount)
        assertEquals(summary.stats.total_count, row.totalCount)
        // The other server's account keeps its empty name, so a matching merchant ID alone did not
        // get figures copied into it.
        assertEquals("", runBlocking { dao.getById(other) }!!.name)
    }

    @Test
    fun withNoAccountsShowsTheEmptyTextAndAddLeadsToLogin() {
        signIn()
        val fragment = show()
        val nav = fragment.requireActivity().findNavController(R.id.fragmentContainer)
        // signIn stored a key but no account rows were inserted, so the table is empty.
        waitUntil { fragment.binding!!.emptyText.visibility == View.VISIBLE }
        fragment.binding!!.addButton.performClick()
        assertEquals(R.id.loginFragment, nav.currentDestination?.id)
    }
}
