package app.repository

/**
 * toString reads Success(data=...). A null data prints as null.
 */
data class SuccessResult(val data: Any?) : InvoiceSyncResult() {
    override fun toString(): String = "Success(data=$data)"
}
