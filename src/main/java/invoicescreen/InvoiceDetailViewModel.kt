package invoicescreen

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.AppContainer
import app.repository.ErrorResult
import app.repository.SuccessResult
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import uz.smartpay.merchant.R
import uz.smartpay.merchant.data.local.InvoiceEntity

/**
 * The invoice details screen's view model: one stored invoice of one account, and its approve /
 * reject sent to that account's server.
 */
class InvoiceDetailViewModel(
    private val container: AppContainer,
    private val accountId: Long,
    private val invoiceId: String,
) : ViewModel() {
    /** The stored invoice; null when the account has no such invoice. */
    val invoice: Flow<InvoiceEntity?> = container.database.invoiceDao().observeOne(accountId, invoiceId)

    /** True while an action is being sent. */
    val sending = MutableStateFlow(false)

    private val messages = Channel<String>(Channel.BUFFERED)

    /** The outcome of each action, for the screen to show. */
    val events: Flow<String> = messages.receiveAsFlow()

    fun approve() = act("approve")

    fun reject() = act("reject")

    private fun act(action: String) {
        viewModelScope.launch {
            sending.value = true
            val context = container.appContext
            val account = container.accountDao.getById(accountId)
            val result = account?.let { container.invoiceRepository.updateStatus(it, invoiceId, action, null) }
            sending.value = false
            messages.send(
                when (result) {
                    null -> context.getString(R.string.notification_action_failed)
                    is ErrorResult -> result.message
                    is SuccessResult -> context.getString(
                        when {
                            result.data.stale -> R.string.already_handled
                            action == "approve" -> R.string.notification_action_approved
                            else -> R.string.notification_action_rejected
                        }
                    )
                }
            )
        }
    }
}
