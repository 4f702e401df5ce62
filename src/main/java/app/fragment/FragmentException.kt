/*
 * A runtime exception that also carries the fragment it concerns.
 */
package app.fragment

class FragmentException
constructor(
    val fragment: BaseFragment,
    message: String,
) : RuntimeException(message)
