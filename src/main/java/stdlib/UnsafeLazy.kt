/*
 * Caches the initializer's result on first read with no locking, so concurrent first reads may
 * each run the initializer and overwrite the cached value.
 */
package stdlib

import java.io.Serializable

/**
 * A serializable lazy value computed on first access, without synchronization.
 */
internal class UnsafeLazy<out T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var _value: Any? = UninitializedValue

    override val value: T
        get() {
            if (_value === UninitializedValue) {
                // If the initializer throws, nothing is cached and the initializer is kept, so the
                // next read calls it again.
                _value = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return _value as T
        }

    override fun isInitialized(): Boolean = _value !== UninitializedValue

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

}
