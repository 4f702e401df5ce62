/*
 * Ties an OnBackPressedCallback's registration in a dispatcher to a lifecycle. On start it appends
 * the callback and hooks enabled changes to the dispatcher's update. On stop it removes the
 * callback through a cancellable. On destroy or cancel it unregisters entirely.
 */
package app.back

import androidx.activity.Cancellable
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleBackCallback(
  private val onBackPressedDispatcher: OnBackPressedDispatcher,
  private val lifecycle: Lifecycle,
  private val onBackPressedCallback: OnBackPressedCallback,
) : LifecycleEventObserver, Cancellable {
  private var currentCancellable: Cancellable? = null

  /**
   * Adding the observer replays events up to the current state, so an owner that has already
   * started registers the callback at once.
   */
  init {
    lifecycle.addObserver(this)
  }

  override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
    when (event) {
      Lifecycle.Event.ON_START -> {
        onBackPressedDispatcher.onBackPressedCallbacks.addLast(onBackPressedCallback)

        currentCancellable =
          OnBackPressedCancellable(onBackPressedDispatcher, onBackPressedCallback).also {
            onBackPressedCallback.addCancellable(it)
            onBackPressedDispatcher.updateEnabledCallbacks()
            // After this, toggling the callback's enabled flag makes the dispatcher recompute its
            // enabled callbacks.
            onBackPressedCallback.enabledChangedCallback =
              onBackPressedDispatcher::updateEnabledCallbacks
          }
      }

      Lifecycle.Event.ON_STOP -> currentCancellable?.cancel()

      Lifecycle.Event.ON_DESTROY -> cancel()

      else -> {}
    }
  }

  override fun cancel() {
    lifecycle.removeObserver(this)
    onBackPressedCallback.removeCancellable(this)
    currentCancellable?.cancel()
    currentCancellable = null
  }
}
