package app.repository

import app.api.ApiService
import kotlinx.coroutines.CancellationException
import uz.smartpay.merchant.SmartPayApp
import uz.smartpay.merchant.data.model.AppVersionDto

class UpdateChecker(
    private val api: ApiService
) {

    suspend fun checkForUpdate(): RepositoryResult<AppVersionDto> {
        // Every Throwable but a cancellation, thrown or from the request, becomes an ErrorResult,
        // so callers get no other exception.
        return try {

            val response = api.checkAppVersion()

            val data = response.app

            // A success type without app still counts as an error. The message falls back to
            // error, then to a fixed key.
            if (response.type == "success" && data != null) {
                SuccessResult(data)
            } else {
                ErrorResult(
                    response.message
                        ?: response.error
                        ?: "update_check_error"
                )
            }

        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {

            ErrorResult(
                e.message ?: "network_error"
            )
        }
    }

    /**
     * Whether the app may run its background work: false when the server requires an update
     * newer than this version (1773349311), which also marks the app blocked. A failed check
     * leaves the mark as it was.
     */
    suspend fun allowsBackgroundWork(): Boolean {
        val update = (checkForUpdate() as? SuccessResult)?.data ?: return !SmartPayApp.blocked
        SmartPayApp.blocked = update.force_update && update.latest_version_code > 1773349311
        return !SmartPayApp.blocked
    }
}
