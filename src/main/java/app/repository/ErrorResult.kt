package app.repository

/**
 * toString reads Error(message=...) rather than the class name.
 */
data class ErrorResult(val message: String) : InvoiceSyncResult() {
    override fun toString(): String = "Error(message=$message)"
}
