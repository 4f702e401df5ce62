/*
 * Hands out a Random taken from a ValueHolder, cast on each call.
 */
package random.source

import holder.ValueHolder
import java.util.Random

class PerThreadRandomSource : RandomSource2() {
    @JvmField
    val perThreadRandom = ValueHolder(7)

    override fun random(): Random {
        return perThreadRandom.get() as Random
    }
}
