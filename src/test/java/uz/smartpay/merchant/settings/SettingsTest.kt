/*
 * Robolectric tests of the settings screen inside the main activity. openSettings marks the device
 * online, signs in, navigates to settings and waits for the check-updates button. The tests read
 * the version, network, language and token lines, then drive the update check, which depends on
 * the server's latest version, its APK address and reachability. They also cover leaving during a
 * check, logging out, and the sync button's unique WorkManager job.
 */
package uz.smartpay.merchant.settings

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.android.material.button.MaterialButtonToggleGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import uz.smartpay.merchant.MainActivity
import uz.smartpay.merchant.R
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.goOnline
import uz.smartpay.merchant.TestSupport.prefs
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn
import uz.smartpay.merchant.TestSupport.waitUntil

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var activity: MainActivity
    /**
     * A getter, so each read reflects the update status shown at that moment.
     */
    private val status get() = activity.findViewById<TextView>(R.id.tvUpdateStatus).text.toString()

    private fun openSettings() {
        goOnline()
        signIn()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findNavController(R.id.fragmentContainer).navigate(R.id.settingsFragment)
        waitUntil { activity.findViewById<View>(R.id.btnCheckUpdates) != null }
    }

    @Test
    fun showsTheVersionTheNetworkAndTheStoredLanguage() {
        // Stored before the activity starts, so the screen reads it when it is created.
        prefs.edit().putString("locale", "uz").commit()
        openSettings()
        assertEquals(activity.getString(R.string.settings_app_version_fmt, "1.0.1773349311", 1773349311),
            activity.findViewById<TextView>(R.id.tvAppVersion).text.toString())
        assertEquals(activity.getString(R.string.settings_network_online),
            activity.findViewById<TextView>(R.id.tvNetworkStatus).text.toString())
        // Only the Uzbek button is checked, and the stored value is still uz after the screen
        // opened.
        assertEquals(listOf(R.id.btnLangUz), activity.findViewById<MaterialButtonToggleGroup>(R.id.toggleLanguage).checkedButtonIds)
        assertEquals("uz", prefs.getString("locale", null))
        // The token line fills in later, and in this environment it settles on the not-available
        // text.
        waitUntil { activity.findViewById<TextView>(R.id.tvFcmToken).text == activity.getString(R.string.settings_fcm_not_available) }
    }

    @Test
    fun aNewerVersionOpensItsApkAddressOnlyOverHttps() {
        openSettings()
        // Raised after the screen is open, so only the button press sees the newer version.
        server.setLatestVersion(1773349312, "1.0.1773349312", false)
        activity.findViewById<View>(R.id.btnCheckUpdates).performClick()
        waitUntil { status == activity.getString(R.string.settings_update_available_fmt, "1.0.1773349312", 1773349312) }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The served APK address is the https form of the server's base URL, and the app opens it
        // with ACTION_VIEW.
        assertEquals(server.secureBaseUrl() + "downloads/app-1773349312.apk", intent.dataString)
        // A plain-http address for the same newer version turns the check into a failure, and no
        // activity is started.
        server.setApkUrl(server.baseUrl() + "downloads/app-1773349312.apk")
        activity.findViewById<View>(R.id.btnCheckUpdates).performClick()
        waitUntil { status == activity.getString(R.string.settings_update_failed) }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun leavingDuringTheCheckEndsItWithoutAFailure() {
        openSettings()
        // The check is still running when the test navigates away.
        activity.findViewById<View>(R.id.btnCheckUpdates).performClick()
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragmentContainer)!!
        activity.findNavController(R.id.fragmentContainer).navigate(R.id.dashboardFragment)
        host.childFragmentManager.executePendingTransactions()
        // Executing pending transactions and idling the main looper run the teardown and any
        // queued callbacks before the toast check.
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSameVersionIsUpToDateAndAServerDownIsAFailure() {
        openSettings()
        val button = activity.findViewById<View>(R.id.btnCheckUpdates)
        button.performClick()
        // Waiting for the button to be enabled again makes sure the first check has finished
        // before the second press.
        waitUntil { status == activity.getString(R.string.settings_update_latest) && button.isEnabled }
        // Nothing listens on loopback port 1, so the second check cannot reach a server.
        prefs.edit().putString("base_url", "http://127.0.0.1:1/").commit()
        button.performClick()
        waitUntil { status == activity.getString(R.string.settings_update_failed) && button.isEnabled }
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun logOutRemovesTheKeyAndShowsTheLoginScreen() {
        openSettings()
        activity.findViewById<View>(R.id.btnLogout).performClick()
        waitUntil { activity.findNavController(R.id.fragmentContainer).currentDestination?.id == R.id.loginFragment }
        assertNull(prefs.getString("api_key", null))
    }

    @Test
    fun syncNowEnqueuesOneManualSyncHoweverOftenItIsTapped() {
        // SynchronousExecutor runs enqueued work on the calling thread, and the app's worker
        // factory builds workers the same way the app does.
        WorkManagerTestInitHelper.initializeTestWorkManager(app,
            Configuration.Builder().setExecutor(SynchronousExecutor()).setWorkerFactory(app.workManagerConfiguration.workerFactory).build())
        openSettings()
        val button = activity.findViewById<View>(R.id.btnSyncNow)
        button.performClick()
        button.performClick()
        // Two taps leave a single entry under the unique name manual_sync.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("manual_sync").get().size)
        waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.settings_sync_started) }
    }
}
