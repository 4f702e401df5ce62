/*
 * Dashboard screen state; the defaults give an idle state with no data and no error.
 */
package app.dashboard

import uz.smartpay.merchant.data.model.MerchantSummary

data class DashboardUiState(
    val loading: Boolean = false,
    val summary: MerchantSummary? = null,
    val error: String? = null
)
