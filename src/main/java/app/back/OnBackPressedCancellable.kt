/*
 * Removes a callback from its dispatcher. If that callback is handling a gesture, it first
 * receives a cancelled event and is cleared as current. Then the enabled-change hook runs once and
 * is dropped.
 */
package app.back

import androidx.activity.Cancellable
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher

class OnBackPressedCancellable(
  private val onBackPressedDispatcher: OnBackPressedDispatcher,
  private val callback: OnBackPressedCallback,
) : Cancellable {
  override fun cancel() {
    onBackPressedDispatcher.onBackPressedCallbacks.remove(callback)

    if (onBackPressedDispatcher.currentCallback == callback) {
      callback.handleOnBackCancelled()
      onBackPressedDispatcher.currentCallback = null
    }

    callback.removeCancellable(this)
    callback.enabledChangedCallback?.invoke()
    callback.enabledChangedCallback = null
  }
}
