/*
 * Checks a server address and credentials, stores the normalized address and then logs in. On
 * success it saves the returned api key, and on any failure it removes the key, so no key from an
 * earlier login is kept.
 */
package app.repository

import android.net.Uri
import app.api.ApiService
import app.network.UrlUtils

class LoginRepository(
    private val api: ApiService,
    val settings: SecurePrefs
) {

    suspend fun login(
        baseUrl: String,
        email: String,
        password: String
    ): RepositoryResult<Unit> {
        val nextBaseUrl = baseUrl.trim()
        // Plain http passes only for these local hosts: a private or loopback address, or
        // localhost. Every other address must be https.
        val isLocalHttp =
            nextBaseUrl.startsWith("http://") &&
                Regex("""10(\.\d{1,3}){3}|192\.168(\.\d{1,3}){2}|172\.(1[6-9]|2\d|3[01])(\.\d{1,3}){2}|127\.0\.0\.1|localhost""")
                    .matches(Uri.parse(nextBaseUrl).host.orEmpty())

        if (!nextBaseUrl.startsWith("https://") && !isLocalHttp) {
            return ErrorResult("Используйте HTTPS адрес сервера")
        }

        if (email.isBlank() || password.isBlank()) {
            return ErrorResult("Заполните email и пароль")
        }

        return try {
            // The address is saved before the request and stays saved even if the login fails.
            settings.prefs.edit()
                .putString("base_url", UrlUtils.normalizeBaseUrl(nextBaseUrl))
                .apply()

            val response = api.login(email.trim(), password)
            val apiKey = response.api_key.orEmpty()

            if (response.type == "success" && apiKey.isNotBlank()) {
                settings.prefs.edit()
                    .putString("api_key", apiKey.trim())
                    .apply()
                SuccessResult(Unit)
            } else {
                // A success response with a blank key is handled like a refusal.
                settings.prefs.edit().remove("api_key").apply()
                ErrorResult(response.message ?: response.error ?: "Ошибка авторизации")
            }
        } catch (error: Throwable) {
            settings.prefs.edit().remove("api_key").apply()
            ErrorResult(error.message ?: "Ошибка сети")
        }
    }
}
