/*
 * Registers this device's push token with the API, but only when an API key is stored in the
 * encrypted prefs. The reply and any thrown exception are mapped to success or error results, so
 * nothing escapes to the caller.
 */
package app.repository

import android.os.Build
import app.api.ApiService

class PushRepository(
    val api: ApiService,
    val settings: SecurePrefs,
) {

    suspend fun registerDevice(token: String): RepositoryResult<Unit> {
        // A missing key reads as empty, so a missing or blank key returns unauthorized before any
        // network call.
        val apiKey = settings.prefs.getString("api_key", "").orEmpty()
        if (apiKey.isBlank()) {
            return ErrorResult("unauthorized")
        }

        val deviceName = "${Build.MANUFACTURER} ${Build.MODEL}"
        return try {
            val response = api.registerPushDevice(
                deviceToken = token,
                deviceType = "android",
                appVersion = "1.0.0",
                deviceName = deviceName,
            )
            // Only the success type counts; any other type falls back from message to error to a
            // fixed key.
            if (response.type == "success") {
                SuccessResult(Unit)
            } else {
                ErrorResult(response.message ?: response.error ?: "push_error")
            }
        } catch (error: Throwable) {
            ErrorResult(error.message ?: "network_error")
        }
    }
}
