/*
 * Calls the Retrofit service from the app's container directly against the test server. A login
 * returns a key that authorises later calls. A wrong password gets an error body with no key, and
 * a call without a key fails with HTTP 401. The base URL is read when each request is sent, not
 * when the service is created.
 */
package uz.smartpay.merchant.api

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.pointAtServer
import uz.smartpay.merchant.TestSupport.prefs
import uz.smartpay.merchant.TestSupport.server

@RunWith(RobolectricTestRunner::class)
class ApiServiceTest {
    @Test
    fun logsInAndListsInvoicesWithTheKeyItGot() = runBlocking {
        pointAtServer()
        val api = app.appContainer.createApiService()
        val login = api.login(server.email(), server.password())
        assertEquals("success", login.type)
        // The service picks up the key only from the preferences, so it is stored before the next
        // call.
        prefs.edit().putString("api_key", login.api_key).commit()
        // Asks for 5 invoices from offset 2; the assertions expect a full page of 5, the offset
        // echoed back and more rows left.
        val page = api.getInvoices(5, 2)
        assertEquals("success", page.type)
        assertEquals(5, page.items!!.size)
        assertEquals(2, page.pagination!!.offset)
        assertTrue(page.pagination!!.has_more)
    }

    @Test
    fun refusesAWrongPasswordAndAMissingKey() = runBlocking {
        pointAtServer()
        val api = app.appContainer.createApiService()
        val login = api.login(server.email(), "wrong-password")
        assertEquals("error", login.type)
        assertEquals(null, login.api_key)
        val refused = runCatching { api.getMerchant() }.exceptionOrNull()
        assertEquals(401, (refused as HttpException).code())
    }

    @Test
    fun sendsEachRequestToTheBaseUrlStoredAtThatMoment() = runBlocking {
        // The service is created while an address where the login would fail is stored. The login
        // below succeeds only if the address is read again at request time.
        prefs.edit().putString("base_url", "http://127.0.0.1:9/").commit()
        val api = app.appContainer.createApiService()
        pointAtServer()
        assertEquals("success", api.login(server.email(), server.password()).type)
    }
}
