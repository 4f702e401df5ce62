package app.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import app.repository.LoginRepository
import app.repository.SecurePrefs

class LoginViewModelFactory(
    private val authRepository: LoginRepository,
    private val settings: SecurePrefs
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Ignores modelClass and always builds LoginViewModel, so register it for that
        // class only.
        return LoginViewModel(authRepository, settings) as T
    }
}
