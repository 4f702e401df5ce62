/*
 * Returns the fragment it was built with. All three kind branches return that same fragment, so
 * kind never changes the result.
 */
package app.auth

import androidx.fragment.app.Fragment

/** Supplies the fragment it was created with. */
class TargetProvider(
    private val kind: Int,
    private val target: Fragment,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> {
                target
            }
            1 -> {
                target
            }
            else -> {
                target
            }
        }
}
