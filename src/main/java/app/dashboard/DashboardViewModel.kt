/*
 * Holds the dashboard state, which starts as loading; refresh runs loadDashboardSummary in
 * viewModelScope, which is cancelled when the view model is cleared.
 */
package app.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.repository.MerchantRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class DashboardViewModel(
    val repository: MerchantRepository
) : ViewModel() {
    val state = MutableStateFlow(DashboardUiState(loading = true))

    fun refresh() {
        viewModelScope.launch {
            loadDashboardSummary()
        }
    }
}
