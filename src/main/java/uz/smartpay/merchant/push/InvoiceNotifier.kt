/*
 * Turns one account's invoice batch into system notifications. Each active candidate gets a
 * high-priority notification, optionally with approve and reject buttons that broadcast to
 * InvoiceActionReceiver. It may also start the looping alert sound, which a STOP_ALERT broadcast
 * on dismissal stops. Active invoices are marked notified even when notifications are disabled.
 * Result candidates that are not active in the same batch get a status notification coloured by
 * outcome.
 */
package uz.smartpay.merchant.push

import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.di.AppContainer
import repository.InvoiceBatch
import util.MoneyFormatter
import uz.smartpay.merchant.R
import uz.smartpay.merchant.data.local.AccountEntity

object InvoiceNotifier {

    /**
     * Posts a notification for each new invoice and marks those invoices as notified,
     * then posts result notifications for the remaining invoices of the batch.
     */
    suspend fun notify(
        container: AppContainer,
        account: AccountEntity,
        batch: InvoiceBatch,
    ) {
        // Both the global preference and the per-account flag must be on; a missing preference key
        // counts as on.
        val enabled = container.preferences.prefs.getBoolean("notifications", true) &&
            account.notificationsEnabled
        // Computed once and used twice: for marking invoices notified and for skipping result
        // candidates.
        val activeIds = batch.activeCandidates.map { it.invoiceId }

        if (activeIds.isNotEmpty()) {
            if (enabled) {
                val actionsEnabled = container.preferences.prefs.getBoolean("notification_actions", true)
                batch.activeCandidates.forEach { invoice ->
                    val helper = container.notificationHelper
                    val context = helper.context
                    val title = context.getString(R.string.invoice_new_title)
                    val amount = MoneyFormatter.format(invoice.amount, invoice.currency)
                    // The insistent channel is used unless the alert player reports it is suppressed.
                    val insistent = helper.settings.prefs.getBoolean("insistent_alert", true) &&
                        !AlertPlayer.isNotificationMuted(context)
                    val builder = NotificationCompat.Builder(
                        context,
                        if (insistent) helper.actionRingChannelId else helper.actionChannelId,
                    )
                    builder.setSmallIcon(R.drawable.ic_notification)
                    builder.setContentTitle(title)
                    builder.setContentText(amount)
                    builder.setSubText(account.displayName)
                    builder.priority = NotificationCompat.PRIORITY_HIGH
                    val stopIntent = Intent(context, InvoiceActionReceiver::class.java).apply {
                        action = InvoiceActionReceiver.STOP_ALERT
                    }
                    // Every actionable notification uses the same request code with
                    // FLAG_UPDATE_CURRENT, so they share one delete PendingIntent. It carries no
                    // extras, so dismissing any of them only stops the alert.
                    val deleteIntent = PendingIntent.getBroadcast(
                        context,
                        7101,
                        stopIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
                    )
                    builder.setDeleteIntent(deleteIntent)
                    builder.setCategory(NotificationCompat.CATEGORY_EVENT)
                    builder.setAutoCancel(true)
                    // Lets a re-post under the same id alert again rather than update silently.
                    builder.setOnlyAlertOnce(false)
                    builder.setContentIntent(helper.createContentIntent(account.id, invoice.invoiceId))
                    // The button preference is read once per batch, before the loop, so every
                    // notification in one batch gets the same buttons.
                    if (actionsEnabled) {
                        builder.addAction(
                            R.drawable.ic_approve,
                            context.getString(R.string.notification_action_approve),
                            helper.createActionIntent(account.id, InvoiceActionReceiver.ACTION_APPROVE, invoice.invoiceId),
                        )
                        builder.addAction(
                            R.drawable.ic_reject,
                            context.getString(R.string.notification_action_reject),
                            helper.createActionIntent(account.id, InvoiceActionReceiver.ACTION_REJECT, invoice.invoiceId),
                        )
                    }
                    helper.postNotification(
                        NotificationHelper.notificationId(account.id, invoice.invoiceId),
                        "showActionable",
                    ) { builder.build() }
                    // The sound starts only when the insistent channel was chosen and posting is
                    // allowed. It is started once for each active invoice in the loop.
                    if (insistent && helper.canPostNotifications()) {
                        AlertPlayer.startAlert(context, helper.soundUri)
                    }
                }
            }
            // This sits outside the enabled check, so with notifications off the active invoices
            // are still marked and are not offered again.
            container.invoiceRepository.dao.markNotified(account.id, activeIds)
        }

        // Result notifications are skipped entirely when disabled, and result candidates are not
        // marked here.
        if (!enabled) {
            return
        }

        batch.resultCandidates.forEach { candidate ->
            val invoice = candidate.invoice
            // An invoice that is both active and a result in the same batch shows only the
            // actionable notification.
            if (invoice.invoiceId in activeIds) return@forEach
            val helper = container.notificationHelper
            val amount = MoneyFormatter.format(invoice.amount, invoice.currency)
            // Any status other than "paid" gets the rejected title and the error colour.
            val paid = invoice.status == "paid"
            val context = helper.context
            val title = context.getString(
                if (paid) R.string.invoice_result_paid else R.string.invoice_result_rejected,
            )
            val parts = buildList {
                add(amount)
                if (invoice.handledBy == "auto") {
                    add(context.getString(R.string.invoice_result_auto))
                }
                // The reject reason is added only for status "rejected" and only when it is not
                // blank.
                if (invoice.status == "rejected" && !invoice.rejectReason.isBlank()) {
                    add(invoice.rejectReason)
                }
            }
            // For example, an auto-handled rejection with a reason gives amount, auto label and
            // reason joined by the separator. A plain paid invoice shows just the amount.
            val text = parts.joinToString(" \u2022 ")
            val builder = NotificationCompat.Builder(context, helper.statusChannelId)
            builder.setSmallIcon(R.drawable.ic_notification)
            builder.setContentTitle(title)
            builder.setContentText(text)
            builder.setSubText(account.displayName)
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(text))
            builder.setAutoCancel(true)
            builder.priority = NotificationCompat.PRIORITY_DEFAULT
            builder.color = ContextCompat.getColor(
                context,
                if (paid) R.color.status_success else R.color.status_error,
            )
            // Tapping opens the same account and invoice target as the actionable notification.
            builder.setContentIntent(helper.createContentIntent(account.id, invoice.invoiceId))
            // Uses the same account and invoice key as the actionable notification and the
            // receiver's cancel call.
            helper.postNotification(
                NotificationHelper.notificationId(account.id, invoice.invoiceId),
                "showPaymentResult",
            ) { builder.build() }
        }
    }
}
