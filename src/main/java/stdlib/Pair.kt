package stdlib

import java.io.Serializable

/**
 * A pair of two values; two pairs are equal if both components are equal.
 *
 * @property first First value.
 * @property second Second value.
 */
public data class Pair(public val first: Any?, public val second: Any?) : Serializable {

    /**
     * Returns string representation of the [Pair] including its [first] and [second] values.
     */
    public override fun toString(): String = "($first, $second)"
}
