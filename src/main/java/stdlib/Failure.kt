package stdlib

import java.io.Serializable

/**
 * A failed outcome holding the [exception] that caused it.
 */
public class Failure(public val exception: Throwable) : Serializable {

    /**
     * Equality and hash both follow the wrapped exception, so they stay consistent.
     */
    override fun equals(other: Any?): Boolean = other is Failure && exception == other.exception

    override fun hashCode(): Int = exception.hashCode()

    override fun toString(): String = "Failure($exception)"
}
