/*
 * Robolectric tests of the dashboard screen in the main activity. Each test signs in through the
 * shared test support, builds and sets up the activity, then polls with waitUntil until the
 * background load has filled the views before asserting anything. The first test checks the
 * merchant header and the paid total and status counts against the seeded server invoices. The
 * second stores a refused key so the load fails, then restores the valid key and drives the retry
 * button.
 */
package uz.smartpay.merchant.dashboard

import android.view.View
import android.widget.TextView
import java.text.NumberFormat
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uz.smartpay.merchant.MainActivity
import uz.smartpay.merchant.R
import uz.smartpay.merchant.TestSupport.prefs
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn
import uz.smartpay.merchant.TestSupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class DashboardTest {
    /**
     * Turns a TextView's CharSequence into a String so it can be compared with literals and
     * formatted resources.
     */
    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun showsTheMerchantAndTheStatsTheServerSumsFromItsInvoices() {
        signIn()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The merchant name appearing marks the end of the asynchronous load, so asserting earlier
        // would race the request.
        waitUntil { activity.text(R.id.textName) == "Кафе «Самарканд»" }
        assertEquals(server.email(), activity.text(R.id.textEmail))
        // Seed: paid 245000 + 56000 + 18000 + 133000; pending, awaiting and checking 6;
        // rejected and expired 2; 12 in all.
        val total = NumberFormat.getNumberInstance(Locale("ru")).format(452000)
        assertEquals(activity.getString(R.string.dashboard_paid_fmt, total), activity.text(R.id.textPaid))
        // The arguments are paid 4, pending-type 6 and failed 2, and 4 + 6 + 2 gives the total of
        // 12.
        assertEquals(activity.getString(R.string.dashboard_counts_fmt, 4, 6, 2, 12), activity.text(R.id.textCounts))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.buttonRetry).visibility)
    }

    @Test
    fun aRefusedKeyShowsTheErrorAndRetryLoadsOnceTheKeyIsValid() {
        signIn()
        val validKey = prefs.getString("api_key", null)
        // Any key other than the one signIn stored is refused by the server, and that failure is
        // what makes the retry button visible.
        prefs.edit().putString("api_key", "revoked-key").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val retry = activity.findViewById<View>(R.id.buttonRetry)
        waitUntil { retry.visibility == View.VISIBLE }
        assertEquals(activity.getString(R.string.dashboard_error), activity.text(R.id.textError))
        // The key is restored before the click, and the test expects the next load to succeed, so
        // the retry has to read the key again.
        prefs.edit().putString("api_key", validKey).commit()
        retry.performClick()
        waitUntil { activity.text(R.id.textName) == "Кафе «Самарканд»" }
        assertEquals(View.GONE, retry.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.textError).visibility)
    }
}
