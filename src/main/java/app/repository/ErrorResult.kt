package app.repository

/**
 * toString reads Error(message=...) rather than the class name.
 * [code] is the HTTP status (0 when the server answered), [reason] the server's error code, and
 * [retryable] marks a failure of the connection or of the server itself.
 */
data class ErrorResult<out T>(
    val message: String,
    val code: Int = 0,
    val reason: String? = null,
    val retryable: Boolean = false,
) : RepositoryResult<T>() {
    override fun toString(): String = "Error(message=$message)"
}
