package app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.repository.LoginRepository
import app.repository.SecurePrefs

class AuthSettingsViewModelFactory(
    private val authRepository: LoginRepository,
    private val settings: SecurePrefs
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds AuthSettingsViewModel, so register it for that
        // class only.
        return AuthSettingsViewModel(authRepository, settings) as T
    }
}
