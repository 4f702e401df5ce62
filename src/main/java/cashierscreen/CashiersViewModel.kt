/*
 * Holds the cashiers screen's state and a stream of messages. The first load starts as soon as the
 * view model is built. Each load or save sets loading to true first. A successful save triggers a
 * fresh load, and each failure sends its text as a message.
 */
package cashierscreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import app.repository.ErrorResult
import app.repository.RepositoryResult
import app.repository.SuccessResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import uz.smartpay.merchant.data.model.ApiEnvelope
import uz.smartpay.merchant.data.model.CashierDto
import uz.smartpay.merchant.data.model.CashiersInfo

/** Loads the merchant's cashiers and saves edited ones on the server. */
class CashiersViewModel(private val api: ApiService) : ViewModel() {
    @JvmField
    val state = MutableStateFlow(CashiersState())

    /**
     * Messages sent while no one is collecting wait in the buffer. Each message goes to a single
     * collector.
     */
    private val messages = Channel<String>(Channel.BUFFERED)

    /** Messages for the screen: load and save errors, and the server's word on a save. */
    val events: Flow<String> = messages.receiveAsFlow()

    init {
        load()
    }

    fun load() {
        viewModelScope.launch {
            state.update { it.copy(loading = true) }
            when (val result = fetch()) {
                is SuccessResult -> with(result.data) {
                    // A new state replaces the old one, and its loading flag falls back to the
                    // default of false.
                    state.value = CashiersState(cashiers, methods, cardMethods, currency)
                }
                is ErrorResult -> {
                    // On a failed load, the cashiers already shown stay in place.
                    state.update { it.copy(loading = false) }
                    messages.send(result.message)
                }
            }
        }
    }

    /** Creates the cashier when it has no id yet, otherwise updates it; reloads the list after a save. */
    fun save(cashier: CashierDto) {
        viewModelScope.launch {
            state.update { it.copy(loading = true) }
            val fields = mapOf(
                "method_key" to cashier.methodKey,
                "name" to cashier.name,
                "details" to cashier.details,
                "holder" to cashier.holder,
                "currency" to cashier.currency,
                "exchange_rate" to cashier.exchangeRate.toString(),
                "min_amount" to cashier.minAmount.toString(),
                "max_amount" to cashier.maxAmount.toString(),
            )
            // An id of 0 counts as a cashier not yet on the server, so it is created; any other id
            // updates that cashier.
            val answer = call { if (cashier.id == 0) api.createCashier(fields) else api.updateCashier(cashier.id, fields) }
            when (answer) {
                is SuccessResult -> {
                    answer.data.message?.takeIf { it.isNotBlank() }?.let { messages.send(it) }
                    // The reload sets loading again and keeps it until the fresh list arrives.
                    load()
                }
                is ErrorResult -> {
                    state.update { it.copy(loading = false) }
                    messages.send(answer.message)
                }
            }
        }
    }

    private suspend fun fetch(): RepositoryResult<CashiersInfo> =
        when (val answer = call { api.getCashiers() }) {
            is SuccessResult -> with(answer.data) {
                // Missing lists become empty and a missing currency becomes "UZS", so the screen
                // never receives nulls.
                SuccessResult(CashiersInfo(cashiers.orEmpty(), methods.orEmpty(), cardMethods.orEmpty(), currency ?: "UZS"))
            }
            is ErrorResult -> ErrorResult(answer.message)
        }

    /** A successful answer, or the server's error text, or the network failure's message. */
    private suspend fun call(request: suspend () -> ApiEnvelope): RepositoryResult<ApiEnvelope> =
        try {
            val answer = request()
            // An answer whose type is not "success" becomes an error that carries the server's own
            // text.
            if (answer.isSuccess) SuccessResult(answer) else ErrorResult(answer.errorText())
        } catch (error: Exception) {
            // Rethrowing cancellation lets the scope stop the coroutine, instead of that
            // cancellation showing up as an error message.
            if (error is kotlinx.coroutines.CancellationException) throw error
            // A failure with no message of its own is reported as "network_error".
            ErrorResult(error.message ?: "network_error")
        }
}
