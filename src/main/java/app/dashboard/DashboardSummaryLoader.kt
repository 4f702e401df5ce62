/*
 * Publishes a loading state, then replaces it with the summary or the error message; each new
 * state object drops the previous summary and error.
 */
package app.dashboard

import app.repository.ErrorResult
import app.repository.SuccessResult

internal suspend fun DashboardViewModel.loadDashboardSummary() {
    state.value = DashboardUiState(loading = true)
    state.value = when (val result = repository.loadMerchantSummary()) {
        is SuccessResult -> DashboardUiState(summary = result.data)
        is ErrorResult -> DashboardUiState(error = result.message)
    }
}
