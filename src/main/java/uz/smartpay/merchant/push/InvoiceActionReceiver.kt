/*
 * Handles broadcasts from invoice notifications: a dismissal that only silences the alert, or an
 * approve or reject tap that sends the status change off the main thread. An action is valid only
 * if it carries a positive account id and a non-blank invoice id. The actionable notification is
 * cancelled first, the stored account is looked up, and the repository result becomes a short
 * outcome notification. The invoice is then marked notified.
 */
package uz.smartpay.merchant.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.repository.ErrorResult
import app.repository.SuccessResult
import uz.smartpay.merchant.R
import uz.smartpay.merchant.SmartPayApp

class InvoiceActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action ?: return
        // Runs for every non-null action, before any filtering, so a dismissal, an approve tap or
        // a reject tap each stops the looping alert.
        AlertPlayer.stopAlert()
        if (action == STOP_ALERT) return
        if (action != ACTION_APPROVE && action != ACTION_REJECT) return
        // Missing extras fall back to 0 and an empty string, and the check below turns both into
        // an early return.
        val accountId = intent.getLongExtra("account_id", 0L)
        val invoiceId = intent.getStringExtra("invoice_id").orEmpty()
        if (accountId <= 0 || invoiceId.isBlank()) return

        // This return happens before goAsync, so no pending result is left open.
        val app = context.applicationContext as? SmartPayApp ?: return
        val container = app.appContainer
        // Cancelling before the network call removes the actionable notification at once, so its
        // buttons cannot be tapped a second time while the request runs.
        container.notificationHelper.notificationCompat
            .cancel(NotificationHelper.notificationId(accountId, invoiceId))
        // goAsync keeps the broadcast alive after onReceive returns. The finally block calls
        // finish on every path, including the early return@launch and a thrown error.
        val pending = goAsync()
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                val account = container.accountDao.getById(accountId)
                // The account may have been deleted after the notification was posted. That case
                // reports a failure and skips the status update.
                if (account == null) {
                    container.notificationHelper.showActionResult(
                        invoiceId,
                        context.getString(R.string.notification_action_failed),
                    )
                    return@launch
                }

                // The two branches differ only in the status verb sent.
                val result = if (action == ACTION_APPROVE) {
                    container.invoiceRepository.updateStatus(account, invoiceId, "approve", null)
                } else {
                    container.invoiceRepository.updateStatus(account, invoiceId, "reject", null)
                }
                val message = when (result) {
                    is SuccessResult ->
                        if (result.data.stale) {
                            context.getString(R.string.already_handled)
                        } else if (action == ACTION_APPROVE) {
                            context.getString(R.string.notification_action_approved)
                        } else {
                            context.getString(R.string.notification_action_rejected)
                        }
                    is ErrorResult -> {
                        Log.e(
                            TAG,
                            "notification_action_failed: ${result.code} ${result.message}",
                        )
                        // A retryable failure is a failure too: the invoice was not handled.
                        context.getString(R.string.notification_action_failed)
                    }
                }
                container.notificationHelper.showActionResult(invoiceId, message)
                val repo = container.invoiceRepository
                // Runs after both success and error results. It is skipped only when an exception
                // lands in the catch below.
                repo.dao.markNotified(accountId, listOf(invoiceId))
            } catch (error: Throwable) {
                // A crash here is only logged, and no outcome notification is posted.
                Log.e(TAG, "notification_action_crashed", error)
            } finally {
                pending.finish()
            }
        }
    }

    companion object {
        const val ACTION_APPROVE = "uz.smartpay.merchant.action.APPROVE"
        const val ACTION_REJECT = "uz.smartpay.merchant.action.REJECT"
        const val STOP_ALERT = "uz.smartpay.merchant.action.STOP_ALERT"
        private const val TAG = "InvoiceActionReceiver"
    }
}
