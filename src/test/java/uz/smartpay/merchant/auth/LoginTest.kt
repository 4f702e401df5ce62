/*
 * Drives the login form in MainActivity. submit fills the address, email and password fields and
 * clicks the button, and the tests then read navigation, toasts, field errors and stored
 * preferences. A good login stores the key and base URL and opens the dashboard. A refused one
 * shows the server's message and removes an earlier key. Field validation and the plain-HTTP rule
 * stop the login before any base URL is stored.
 */
package uz.smartpay.merchant.auth

import android.widget.EditText
import androidx.navigation.findNavController
import app.repository.ErrorResult
import com.google.android.material.textfield.TextInputLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import uz.smartpay.merchant.MainActivity
import uz.smartpay.merchant.R
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.prefs
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * JUnit builds a new test-class instance per test, so each test starts from its own freshly
     * set-up activity.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val nav get() = activity.findNavController(R.id.fragmentContainer)

    private fun submit(baseUrl: String, email: String, password: String) {
        activity.findViewById<EditText>(R.id.baseUrlInput).setText(baseUrl)
        activity.findViewById<EditText>(R.id.inputEmail).setText(email)
        activity.findViewById<EditText>(R.id.inputPassword).setText(password)
        activity.findViewById<android.view.View>(R.id.buttonLogin).performClick()
    }

    @Test
    fun goodLoginStoresTheKeyAndTheAddressAndShowsTheDashboard() {
        submit(server.baseUrl(), server.email(), server.password())
        waitUntil { nav.currentDestination?.id == R.id.dashboardFragment }
        assertTrue(prefs.getString("api_key", "")!!.isNotBlank())
        assertEquals(server.baseUrl(), prefs.getString("base_url", null))
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndRemovesTheKey() {
        // An older key is stored first, so the test shows that a refused login removes it rather
        // than leaving it in place.
        prefs.edit().putString("api_key", "earlier-key").commit()
        submit(server.baseUrl(), server.email(), "wrong-password")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Неверный email или пароль" }
        assertNull(prefs.getString("api_key", null))
        assertEquals(R.id.loginFragment, nav.currentDestination?.id)
    }

    @Test
    fun fieldErrorsStopTheRequest() {
        submit(server.baseUrl(), "not-an-email", server.password())
        val emailLayout = activity.findViewById<TextInputLayout>(R.id.layoutEmail)
        // The malformed email is flagged on its layout with the app's own error string.
        assertEquals(activity.getString(R.string.auth_error_email), emailLayout.error)
        // A valid email with a five-character password: the email error clears and the password is
        // refused instead.
        submit(server.baseUrl(), server.email(), "12345")
        assertNull(emailLayout.error)
        assertEquals(activity.getString(R.string.auth_error_password), activity.findViewById<TextInputLayout>(R.id.layoutPassword).error)
        // Neither submission stored a base URL, so validation stopped both before any request.
        assertNull(prefs.getString("base_url", null))
    }

    @Test
    fun plainHttpToAPublicAddressIsRefused() {
        submit("http://merchant-api.example/", server.email(), server.password())
        waitUntil { ShadowToast.getTextOfLatestToast() == "Используйте HTTPS адрес сервера" }
        assertNull(prefs.getString("base_url", null))
        // Public hosts that merely begin like a local address, and a public 172 address.
        for (address in listOf("http://10.example.com/", "http://localhost.example.com/", "http://172.217.1.1/")) {
            // These calls go through the repository directly. Each host only looks like a local
            // one and must get the same refusal. The address is passed as the assertion message,
            // so a failing case names itself.
            val result = runBlocking { app.appContainer.loginRepository.login(address, server.email(), server.password()) }
            assertEquals(address, "Используйте HTTPS адрес сервера", (result as ErrorResult).message)
        }
        // None of the refused addresses was stored.
        assertNull(prefs.getString("base_url", null))
    }
}
