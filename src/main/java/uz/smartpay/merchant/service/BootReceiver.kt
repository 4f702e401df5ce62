package uz.smartpay.merchant.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import uz.smartpay.merchant.SmartPayApp

/**
 * After a reboot or an app update, asks the update checker whether the realtime
 * service is needed and starts it if so.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action != Intent.ACTION_BOOT_COMPLETED &&
            action != Intent.ACTION_MY_PACKAGE_REPLACED) return
        val app = context.applicationContext as? SmartPayApp ?: return
        // goAsync keeps the broadcast alive past onReceive so the IO check can finish off the main
        // thread.
        val pending = goAsync()
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            try {
                val serviceRequired = app.appContainer.updateChecker.allowsBackgroundWork()
                if (serviceRequired) RealtimeService.start(context)
            } finally {
                // Finishing in finally releases the broadcast even when the check throws.
                pending.finish()
            }
        }
    }
}
