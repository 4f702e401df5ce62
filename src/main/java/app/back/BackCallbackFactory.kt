/*
 * Wraps four back-gesture lambdas into a platform OnBackInvokedCallback, passing each one by name
 * to BackInvokedCallback.
 */
package app.back

import android.window.BackEvent
import android.window.OnBackInvokedCallback

object BackCallbackFactory {

  fun createCallback(
    onBackStarted: (BackEvent) -> Unit,
    onBackProgressed: (BackEvent) -> Unit,
    onBackInvoked: () -> Unit,
    onBackCancelled: () -> Unit,
  ): OnBackInvokedCallback =
    BackInvokedCallback(
      onBackStarted = onBackStarted,
      onBackProgressed = onBackProgressed,
      onBackInvoked = onBackInvoked,
      onBackCancelled = onBackCancelled,
    )
}
