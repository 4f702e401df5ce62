package app.activityresult

import kotlin.random.Random

/**
 * Codes never fall in 0..65535, but separate calls may return equal values.
 */
object RequestCodeGenerator : () -> Int {
    // Random request code from 65536 up to Int.MAX_VALUE
    override fun invoke(): Int = Random.nextInt(2147418112) + 65536
}
