/*
 * String callback that does nothing, for callers that must pass one.
 */
package app.invoices

object IgnoreStringCallback : (String) -> Unit {
    override fun invoke(it: String) {}
}
