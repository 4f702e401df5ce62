/*
 * Fetches the merchant and its stats through the API and turns the reply, or any thrown exception,
 * into a success or error result.
 */
package app.repository

import app.api.ApiService
import uz.smartpay.merchant.data.model.MerchantSummary

class MerchantRepository(val api: ApiService) {

    suspend fun loadMerchantSummary(): RepositoryResult<MerchantSummary> {
        return try {
            val response = api.getMerchant()
            val merchant = response.merchant
            val stats = response.stats
            // Success needs the success type and both parts, so a success reply missing either
            // still yields an error.
            if (response.type == "success" && merchant != null && stats != null) {
                SuccessResult(MerchantSummary(merchant, stats))
            } else {
                // Falls back from message to error to a fixed key, so the error always carries
                // text.
                ErrorResult(response.message ?: response.error ?: "load_error")
            }
        } catch (error: Throwable) {
            ErrorResult(error.message ?: "network_error")
        }
    }
}
