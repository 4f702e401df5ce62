/*
 * Supplies a saved-state Bundle to a SavedStateRegistry in one of two modes fixed by the
 * constructor: wrapping a StateOwner, or collecting class names it writes under
 * "classes_to_restore". Only the registry constructor registers this provider, under a fixed key.
 */
package app.state

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry
import java.util.LinkedHashSet

class StateRestorer : SavedStateRegistry.SavedStateProvider {

    // 0: backed by a StateOwner, 1: collects class names to restore
    val mode: Int
    val target: Any

    constructor(owner: StateOwner) {
        mode = 0
        target = owner
    }

    constructor(registry: SavedStateRegistry) {
        mode = 1
        // LinkedHashSet keeps insertion order and drops duplicate class names.
        target = LinkedHashSet<String>()
        registry.registerSavedStateProvider("androidx.savedstate.Restarter", this)
    }

    override fun saveState(): Bundle {
        return when (mode) {
            0 -> {
                val state = Bundle()
                (target as StateOwner).registry()
                state
            }
            else -> {
                val state = Bundle()
                @Suppress("UNCHECKED_CAST")
                state.putStringArrayList(
                    "classes_to_restore",
                    ArrayList(target as LinkedHashSet<String>)
                )
                state
            }
        }
    }
}
