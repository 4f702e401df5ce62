/*
 * Computes a value once on first read and caches it using double-checked locking. A volatile read
 * returns a cached value without locking, and only a miss enters the synchronized block, which
 * checks again so that concurrent first readers run the initializer once.
 */
package stdlib

import java.io.Serializable

// Thread-safe lazy value: the initializer runs at most once, guarded by [lock].
internal class LazyHolder<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = UninitializedValue

    private val lock = this

    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                } else {
                    val typedValue = initializer!!()
                    _value = typedValue
                    // Dropping the initializer after success lets whatever it captured be
                    // collected; if the initializer throws, _value stays unset and the next read
                    // retries it.
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

}
