package app.repository

/**
 * toString reads Error(message=...) rather than the class name.
 */
data class ErrorResult<out T>(val message: String) : InvoiceSyncResult<T>() {
    override fun toString(): String = "Error(message=$message)"
}
