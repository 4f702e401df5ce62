/*
 * Login screen state. Its defaults mean idle: not loading, no success, no error.
 */
package app.auth

data class LoginUiState(
    val loading: Boolean = false,
    val success: Boolean = false,
    val error: String? = null,
)
