/*
 * Checks which screen MainActivity opens on, judged by the stored preferences. With nothing stored
 * it shows the login screen with its button. With a server address and an api_key stored it goes
 * to the dashboard with the bottom navigation visible.
 */
package uz.smartpay.merchant

import android.view.View
import androidx.navigation.findNavController
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import uz.smartpay.merchant.TestSupport.pointAtServer
import uz.smartpay.merchant.TestSupport.prefs

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun startsOnTheLoginScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.fragmentContainer)
        assertEquals(R.id.loginFragment, nav.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.buttonLogin).visibility)
    }

    @Test
    fun opensOnTheDashboardWithAStoredKey() {
        pointAtServer()
        // commit writes synchronously, so the activity built on the next line already reads the
        // key.
        prefs.edit().putString("api_key", "stored-key").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findNavController(R.id.fragmentContainer)
        assertEquals(R.id.dashboardFragment, nav.currentDestination?.id)
        assertEquals(View.VISIBLE, activity.binding.bottomNavigation.visibility)
    }
}
