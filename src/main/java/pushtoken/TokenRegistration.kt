package pushtoken

import kotlinx.coroutines.CoroutineScope
import uz.smartpay.merchant.SmartPayApp

/** The coroutine that hands a new push token to the server for the signed-in merchant. */
fun TokenRegistration(app: SmartPayApp, token: String): suspend CoroutineScope.() -> Unit = {
    app.appContainer.pushRepository.registerDevice(token)
}
