package scope

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * Closing this scope, for example through use, cancels every coroutine started under its job.
 */
internal class ManagedScope(
    private val context: CoroutineContext,
) : CoroutineScope, AutoCloseable {
    override val coroutineContext: CoroutineContext
        get() = context

    // Cancels the job of the context, if it has one.
    override fun close() {
        coroutineContext.cancel()
    }
}
