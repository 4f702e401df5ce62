package uz.smartpay.merchant

import android.Manifest
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.repository.SuccessResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.MerchantApiServer
import uz.smartpay.merchant.data.local.AccountEntity
import uz.smartpay.merchant.push.InvoiceNotifier

/** Shared pieces of the tests: the running stand-in server and the app under test. */
object TestSupport {
    private val shared: MerchantApiServer by lazy { MerchantApiServer.start() }
    private var resetFor: Any? = null

    /**
     * One stand-in server for the whole test run, on a free loopback port; each test (each new
     * Application) finds it back in its seeded state.
     */
    val server: MerchantApiServer
        get() {
            if (resetFor !== RuntimeEnvironment.getApplication()) {
                resetFor = RuntimeEnvironment.getApplication()
                shared.reset()
            }
            return shared
        }

    val app: SmartPayApp get() = RuntimeEnvironment.getApplication() as SmartPayApp

    val prefs: SharedPreferences get() = app.appContainer.preferences.prefs

    /** Gives the device's network the internet capability, which Robolectric's lacks. */
    fun goOnline() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
    }

    /** Points the app's base_url setting at the stand-in server. */
    fun pointAtServer() {
        prefs.edit().putString("base_url", server.baseUrl()).commit()
    }

    /** Stores a key the stand-in server handed out, as a login does. */
    fun signIn() {
        pointAtServer()
        val result = runBlocking {
            app.appContainer.loginRepository.login(server.baseUrl(), server.email(), server.password())
        }
        check(result is SuccessResult) { "login failed: $result" }
    }

    /** An account on the stand-in with a new awaiting invoice, stored and notified; returns both ids. */
    fun notifiedInvoice(): Pair<Long, String> {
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

    /** Runs the main looper until [condition] holds, while the network and database work. */
    fun waitUntil(timeoutMillis: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            if (System.currentTimeMillis() > deadline) fail("condition not met in $timeoutMillis ms")
            Thread.sleep(20)
        }
    }
}
