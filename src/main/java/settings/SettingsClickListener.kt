/*
 * Handles taps on settings controls. Kind 0 runs an update check on the fragment's view lifecycle
 * scope and shows its progress and outcome in the binding's status text and in toasts; it opens an
 * https APK link when a newer or forced update is reported. Other kinds clear the stored api_key
 * and navigate to the login screen. The fragment's binding is read again before each UI write,
 * because it can be null once the view is gone while the check is suspended.
 */
package settings

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

import app.repository.LoginRepository
import app.repository.UpdateChecker
import app.repository.ErrorResult
import app.repository.SuccessResult
import uz.smartpay.merchant.R

import uz.smartpay.merchant.ui.settings.SettingsFragment

// Kind 0 checks for an app update, any other kind logs out.
class SettingsClickListener(
    private val fragment: SettingsFragment,
    private val payload: Any,
    private val kind: Int
) : View.OnClickListener {
    /**
     * Dispatches on kind, which is fixed at construction, so the payload's type must match the
     * branch taken.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // For kind 0 the payload must be an UpdateChecker; any other type throws
                // ClassCastException here, before the button is touched.
                val updates = payload as UpdateChecker
                val binding = fragment.binding
                if (binding != null) {
                    // Disabling the button keeps repeated taps from starting overlapping checks
                    // until the coroutine re-enables it at its end.
                    binding.checkButton.isEnabled = false
                }
                val binding2 = fragment.binding
                if (binding2 != null) {
                    binding2.statusText.text = fragment.getString(R.string.settings_update_checking)
                }
                // The check is launched on the view's lifecycle scope, so it is cancelled when the
                // fragment's view is destroyed.
                fragment.viewLifecycleOwner.lifecycleScope
                    .launch {

                        // A thrown exception is handled at the exceptionOrNull branch, separately
                        // from an ErrorResult returned normally; a cancellation ends the check.
                        val result = runCatching {
                            updates.checkForUpdate()
                        }.onFailure { if (it is CancellationException) throw it }
                        // This block runs only when checkForUpdate returned normally; an outcome
                        // that is neither SuccessResult nor ErrorResult falls to else and changes
                        // nothing but the button.
                        result.onSuccess { outcome ->

                            when (outcome) {
                                is SuccessResult -> {

                                    val update = outcome.data

                                    // The update counts as newer only when its code is strictly
                                    // greater than this fixed version code.
                                    val isNewer =
                                        update.latest_version_code > 1773349311

                                    // The up-to-date message appears only when the update is
                                    // neither newer nor forced; a forced update takes the else
                                    // branch even at an equal or lower code.
                                    if (!isNewer && !update.force_update) {
                                        val binding3 = fragment.binding
                                        if (binding3 != null) {
                                            binding3.statusText.text =
                                                fragment.getString(R.string.settings_update_latest)
                                        }
                                        // The toast repeats the status message, so the result is
                                        // still shown when the binding is null.
                                        Toast.makeText(
                                            fragment.requireContext(),
                                            fragment.getString(R.string.settings_update_latest),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        val binding4 = fragment.binding
                                        if (binding4 != null) {
                                            // Shows the offered version name and code through a
                                            // format string before the link's scheme is checked.
                                            binding4.statusText.text =
                                                fragment.requireContext()
                                                    .getString(
                                                        R.string.settings_update_available_fmt,
                                                        update.latest_version_name,
                                                        update.latest_version_code
                                                    )
                                        }
                                        // The scheme is lowercased, so "HTTPS" passes too. Any other
                                        // scheme, plain http or none, takes the error branch.
                                        val apkUri = Uri.parse(update.apk_url)
                                        // The scheme is null for a URL that has none, and that
                                        // also fails the https test below.
                                        val scheme = apkUri.scheme?.lowercase()
                                        if (scheme == "https") {
                                            val intent = Intent(
                                                Intent.ACTION_VIEW,
                                                apkUri
                                            )
                                            // CATEGORY_BROWSABLE limits the matching activities to
                                            // those that accept links opened from a browser.
                                            intent.addCategory(Intent.CATEGORY_BROWSABLE)
                                            fragment.startActivity(intent)
                                        } else {
                                            Log.e(
                                                "SettingsFragment",
                                                "update_check_failed: unsupported apk url scheme"
                                            )
                                            val binding7 = fragment.binding
                                            if (binding7 != null) {
                                                binding7.statusText.text =
                                                    fragment.getString(R.string.settings_update_failed)
                                            }
                                            Toast.makeText(
                                                fragment.requireContext(),
                                                fragment.getString(R.string.settings_update_failed),
                                                Toast.LENGTH_SHORT
                                            ).show()
                                        }
                                    }
                                }

                                is ErrorResult -> {
                                    // A failure that the repository reports logs its message, then
                                    // shows the same failure text that a thrown exception
                                    // produces.
                                    Log.e(
                                        "SettingsFragment",
                                        "update_check_failed: ${outcome.message}"
                                    )
                                    val binding32 = fragment.binding
                                    if (binding32 != null) {
                                        binding32.statusText.text =
                                            fragment.getString(R.string.settings_update_failed)
                                    }
                                    Toast.makeText(
                                        fragment.requireContext(),
                                        fragment.getString(R.string.settings_update_failed),
                                        Toast.LENGTH_SHORT
                                    ).show()
                                }

                                else -> Unit
                            }
                        }

                        // This is non-null only when checkForUpdate threw something other than a
                        // cancellation, so this block and the onSuccess block never both run.
                        result.exceptionOrNull()?.let { error ->
                            Log.e("SettingsFragment", "update_check_exception", error)
                            val binding5 = fragment.binding
                            if (binding5 != null) {
                                binding5.statusText.text =
                                    fragment.getString(R.string.settings_update_failed)
                            }
                            Toast.makeText(
                                fragment.requireContext(),
                                fragment.getString(R.string.settings_update_failed),
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        // Every path that reaches this point re-enables the button; if the
                        // coroutine is cancelled first, this line is not reached.
                        val binding6 = fragment.binding
                        if (binding6 != null) {
                            binding6.checkButton.isEnabled = true
                        }
                    }
            }
            else -> {
                // Any kind other than 0 needs a LoginRepository payload; the cast is outside the
                // try, so a wrong type is not caught below.
                val auth = payload as LoginRepository
                try {
                    // apply() drops api_key from the in-memory preferences at once and writes to
                    // storage asynchronously, so the key is already gone when navigation starts.
                    auth.settings.prefs.edit().remove("api_key").apply()
                    fragment.findNavController().navigate(R.id.loginFragment, null)
                } catch (error: Throwable) {
                    // A failure in either the key removal or the navigation lands here, so the
                    // user stays on settings and sees a logout-failed toast.
                    Log.e("SettingsFragment", "logout_failed", error)
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.settings_logout_failed),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
