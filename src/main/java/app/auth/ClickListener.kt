/*
 * Handles clicks for three screens, picked by kind. Kind 0 checks the login form and starts a
 * login in the view model's scope. Kind 4 asks the dashboard view model to refresh. Every other
 * kind enqueues a one-off sync worker from the settings screen. The target is cast to the fragment
 * type for its kind, so the caller must pair them. The login branch changes only the view model's
 * state, and FlowEmitter with kind 0 binds that state to the views.
 */
package app.auth

import android.util.Log
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import kotlinx.coroutines.launch
import uz.smartpay.merchant.ui.auth.LoginFragment
import uz.smartpay.merchant.ui.dashboard.DashboardFragment
import uz.smartpay.merchant.ui.settings.SettingsFragment
import uz.smartpay.merchant.work.SyncWorker
import app.repository.ErrorResult
import app.repository.SuccessResult
import uz.smartpay.merchant.R

/** Implementations of [View.OnClickListener]. */
class ClickListener(
    private val kind: Int,
    private val target: Any,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // LoginFragment: validate the form, then log in
                val fragment = target as LoginFragment
                val binding = fragment.binding!!

                // Only the email has its surrounding spaces removed. The password is checked and
                // sent exactly as typed, spaces included.
                val email = (binding.inputEmail.text?.toString() ?: "").trim()
                val password = binding.inputPassword.text?.toString() ?: ""

                // Validate email, then password
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    // The checks show one error at a time. An invalid email sets only the email
                    // error and leaves the password error as it was.
                    binding.layoutEmail.error = fragment.getString(R.string.auth_error_email)
                } else if (password.length >= 6) {
                    binding.layoutEmail.error = null
                    binding.layoutPassword.error = null
                    val viewModel = fragment.viewModel
                    // The base URL as typed; login trims it and checks its scheme.
                    val baseUrl = binding.baseUrlInput.text?.toString() ?: ""
                    // The coroutine runs in the view model's scope, so it ends when the view model
                    // is cleared, not when the click returns.
                    viewModel.viewModelScope.launch {
                        // Each assignment replaces the whole state. The result states keep the
                        // default loading = false, so the progress bar hides and the button is
                        // enabled again.
                        viewModel.state.value = LoginUiState(loading = true)
                        val result = viewModel.authRepository.login(baseUrl, email, password)
                        // This when is an expression, so it must cover every result type, and a
                        // new result subtype needs its own branch.
                        viewModel.state.value =
                            when (result) {
                                is SuccessResult -> LoginUiState(success = true)
                                is ErrorResult -> LoginUiState(error = result.message)
                            }
                    }
                } else {
                    // This is a valid email with a password under 6 characters, such as "12345".
                    // The email error is cleared and only the password error shows.
                    binding.layoutEmail.error = null
                    binding.layoutPassword.error = fragment.getString(R.string.auth_error_password)
                }
            }
            4 -> {
                // DashboardFragment: retry loading the summary
                val fragment = target as DashboardFragment
                fragment.viewModel.refresh()
            }
            else -> {
                // SettingsFragment: enqueue a one-off sync
                val fragment = target as SettingsFragment
                // Any exception while building or enqueuing the work, or showing the toast, is
                // logged and reported with the failure toast.
                runCatching {
                        val work =
                            OneTimeWorkRequest.Builder(SyncWorker::class.java).build()
                        // With the fixed name "manual_sync" and KEEP, this request is dropped
                        // while an earlier manual sync is still pending or running. The started
                        // toast shows either way.
                        WorkManager.getInstance(fragment.requireContext())
                            .beginUniqueWork(
                                "manual_sync",
                                ExistingWorkPolicy.KEEP,
                                listOf(work),
                            )
                            .enqueue()
                        Toast.makeText(
                                fragment.requireContext(),
                                fragment.getString(R.string.settings_sync_started),
                                Toast.LENGTH_SHORT,
                            )
                            .show()
                    }
                    .onFailure {
                        Log.e("SettingsFragment", "sync_enqueue_failed", it)
                        Toast.makeText(
                                fragment.requireContext(),
                                fragment.getString(R.string.settings_sync_failed),
                                Toast.LENGTH_SHORT,
                            )
                            .show()
                    }
            }
        }
    }
}
