/*
 * Robolectric tests of the subscription screen, hosted alone in a plain FragmentActivity.
 * openScreen signs in, adds the fragment with commitNow and waits until its view model has loaded
 * the info. The tests read the status chips and requisite rows, send a top-up whose proof file is
 * picked through ACTION_GET_CONTENT, and check that an empty amount is refused. Results are
 * compared with the rows rendered on screen and with the top-ups recorded by the shared server.
 */
package uz.smartpay.merchant.subscription

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn
import uz.smartpay.merchant.TestSupport.waitUntil
import uz.smartpay.merchant.ui.subscription.SubscriptionFragment

@RunWith(RobolectricTestRunner::class)
class SubscriptionScreenTest {
    private lateinit var activity: FragmentActivity

    private fun openScreen(): SubscriptionFragment {
        signIn()
        // A plain FragmentActivity hosts the fragment outside the app's navigation.
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SubscriptionFragment()
        // commitNow attaches the fragment synchronously, so its view and binding exist when the
        // call returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Ready means info has arrived and loading is false, so a still-running load does not
        // count.
        waitUntil { fragment.getViewModel().state.value.info != null && !fragment.getViewModel().state.value.loading }
        return fragment
    }

    /**
     * Flattens each row into its TextView texts joined by " | ", so a label and value row becomes
     * "Счёт | 20208000900123456001".
     */
    private fun rows(container: ViewGroup): List<String> = container.children.map { row ->
        (row as ViewGroup).children.joinToString(" | ") { (it as TextView).text }
    }.toList()

    @Test
    fun showsTheSubscriptionStatusAndRequisites() {
        val binding = openScreen().binding
        assertEquals("Не оплачена", (binding.subscriptionChips.getChildAt(0) as TextView).text.toString())
        assertTrue(rows(binding.requisitesContainer).contains("Счёт | 20208000900123456001"))
        // Each requisite row is clickable.
        assertTrue(binding.requisitesContainer.getChildAt(0).isClickable)
    }

    @Test
    fun sendsATopupWithTheProofFileAsPending() {
        val fragment = openScreen()
        val binding = fragment.binding
        val before = server.topups().size
        val proof = Uri.parse("content://test.files/receipt.jpg")
        val bytes = byteArrayOf(1, 2, 3, 0, -1, 13, 10, 45, 45)
        // Registers these bytes as the content of the URI, so the resolver can open it when the
        // screen reads the proof.
        shadowOf(activity.contentResolver).registerInputStream(proof, bytes.inputStream())

        binding.pickProofButton.performClick()
        // Pressing the pick button starts an activity for result; the test answers it with the
        // proof URI through receiveResult.
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, request.action)
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(proof))
        binding.topupAmount.setText("50000")
        binding.topupComment.setText("Оплата за месяц")
        binding.sendTopupButton.performClick()

        // Comparing against the earlier count tolerates top-ups that already existed on the
        // server.
        waitUntil { server.topups().size == before + 1 }
        val topup = server.topups().last()
        assertEquals("pending", topup.get("status").asString)
        assertEquals(50000.0, topup.get("amount").asDouble, 0.0)
        assertEquals("Оплата за месяц", topup.get("comment").asString)
        // The server's stored proof must match the picked bytes exactly.
        assertArrayEquals(bytes, server.topupProof(topup.get("id").asInt).bytes)
        val label = "Пополнение №" + topup.get("id").asInt
        // The new top-up shows up in the list as a row whose first cell is its numbered label and
        // whose last cell is the pending text.
        waitUntil { rows(binding.topupsContainer).any { it.startsWith("$label |") && it.endsWith("на проверке") } }
    }

    @Test
    fun refusesAnEmptyAmountWithoutARequest() {
        val fragment = openScreen()
        val before = server.topups().size
        fragment.binding.sendTopupButton.performClick()
        // An empty amount sets an error on the amount field, sending stays false, and the server
        // gets no new top-up.
        assertEquals("Введите сумму", fragment.binding.topupAmountLayout.error)
        assertFalse(fragment.getViewModel().state.value.sending)
        assertEquals(before, server.topups().size)
    }
}
