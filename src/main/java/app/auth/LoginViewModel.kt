/*
 * Holds the login repository and secure preferences and exposes the login screen state, starting
 * from a default LoginUiState.
 */
package app.auth

import androidx.lifecycle.ViewModel

import app.repository.LoginRepository
import app.repository.SecurePrefs

import kotlinx.coroutines.flow.MutableStateFlow

class LoginViewModel(
    val authRepository: LoginRepository,
    val settings: SecurePrefs
) : ViewModel() {
    val state = MutableStateFlow(LoginUiState())
}
