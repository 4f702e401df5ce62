/*
 * Robolectric tests of UpdateDialogFragment, each of which shows the dialog in a fresh
 * FragmentActivity through show() and then reads its binding. The version DTO and the required
 * flag reach the fragment as arguments under the keys "version" and "required". The tests check
 * what the dialog displays, that required mode blocks dismissal, and that skipping records the
 * version code in prefs. The download tests need the shared TestSupport server, app and prefs: a
 * good download lands in cacheDir/updates and starts the installer, and a failed one leaves no
 * file.
 */
package uz.smartpay.merchant.update

import android.os.Looper
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.repository.SuccessResult
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uz.smartpay.merchant.R
import uz.smartpay.merchant.TestSupport.app
import uz.smartpay.merchant.TestSupport.prefs
import uz.smartpay.merchant.TestSupport.server
import uz.smartpay.merchant.TestSupport.signIn
import uz.smartpay.merchant.TestSupport.waitUntil
import uz.smartpay.merchant.data.model.AppVersionDto
import uz.smartpay.merchant.ui.update.UpdateDialogFragment

@RunWith(RobolectricTestRunner::class)
class UpdateDialogTest {
    /**
     * apkSize 15728640 is 15 × 1024 × 1024, which the dialog must show as "15.0 МБ", and the
     * whitespace-only changelog entry must be dropped. The failure test expects a download from
     * this URL to fail.
     */
    private val version = AppVersionDto(42, "2.0", server.secureBaseUrl() + "downloads/app-42.apk",
        apkSize = 15728640, changelog = listOf("Новые отчёты", "  ", "Исправлены ошибки"))

    private fun show(version: AppVersionDto, required: Boolean = false): UpdateDialogFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = UpdateDialogFragment()
        dialog.arguments = bundleOf("version" to version, "required" to required)
        dialog.show(activity.supportFragmentManager, "update")
        // The show() transaction commits asynchronously, so the main looper is idled to create the
        // view before the binding is read.
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun showsTheSizeAndTheNonBlankChangelogLines() {
        val binding = show(version).binding!!
        assertTrue(binding.sizeText.text.toString(), binding.sizeText.text.contains("15.0 МБ"))
        // Three changelog entries minus the blank one gives two lines.
        assertEquals(2, binding.changelogText.text.lines().size)
        assertEquals(View.VISIBLE, binding.skipButton.visibility)
    }

    @Test
    fun requiredHidesLaterAndSkipAndCannotBeDismissed() {
        val dialog = show(version, required = true)
        assertEquals(View.GONE, dialog.binding!!.laterButton.visibility)
        assertEquals(View.GONE, dialog.binding!!.skipButton.visibility)
        assertFalse(dialog.isCancelable)
        // This checks both the fragment's flag and the underlying Dialog's flag, since either one
        // alone would still allow dismissal.
        assertFalse(shadowOf(dialog.dialog).isCancelable)
    }

    @Test
    fun skipStoresTheVersionCodeAndCloses() {
        val dialog = show(version)
        dialog.binding!!.skipButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The default of 0 would mean that nothing was stored.
        assertEquals(42, prefs.getInt("skipped_update", 0))
        assertFalse(dialog.isAdded)
    }

    @Test
    fun downloadFetchesTheApkAndHandsItToTheInstaller() {
        signIn()
        // The app's own update checker supplies the URL and size that the server actually serves
        // after sign-in; the cast throws if the check did not succeed.
        val latest = (runBlocking { app.appContainer.updateChecker.checkForUpdate() } as SuccessResult).data
        val binding = show(latest).binding!!
        binding.downloadButton.performClick()
        waitUntil { binding.downloadStatus.text == app.getString(R.string.update_dialog_download_done) }
        // The file is named by the version code, and its length must equal the advertised size.
        assertEquals(latest.apkSize, File(app.cacheDir, "updates/app-${latest.latest_version_code}.apk").length())
        assertEquals("application/vnd.android.package-archive", shadowOf(app).nextStartedActivity.type)
    }

    @Test
    fun aFailedOrPlainHttpDownloadSaysSoAndAllowsAnotherTry() {
        val binding = show(version).binding!!
        binding.downloadButton.performClick()
        waitUntil { binding.downloadStatus.text == app.getString(R.string.update_dialog_download_failed) }
        assertTrue(binding.downloadButton.isEnabled)
        // This second case uses the plain http address and must also fail without leaving an APK
        // in the cache.
        val cleartext = show(version.copy(latest_version_code = 1773349311,
            apk_url = server.baseUrl() + "downloads/app-1773349311.apk")).binding!!
        cleartext.downloadButton.performClick()
        waitUntil { cleartext.downloadStatus.text == app.getString(R.string.update_dialog_download_failed) }
        assertFalse(File(app.cacheDir, "updates/app-1773349311.apk").exists())
    }
}
