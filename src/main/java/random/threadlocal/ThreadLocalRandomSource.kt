/*
 * Returns the calling thread's ThreadLocalRandom, so no one instance is shared between threads.
 */
package random.threadlocal

import random.source.RandomSource2
import java.util.Random

class ThreadLocalRandomSource : RandomSource2() {
    override fun random(): Random {
        return java.util.concurrent.ThreadLocalRandom.current()
    }
}
