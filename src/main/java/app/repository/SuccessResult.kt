/*
 * A successful repository outcome with its data, whose toString prints Success(data=...).
 */
package app.repository

data class SuccessResult<out T>(val data: T) : RepositoryResult<T>() {
    override fun toString(): String = "Success(data=$data)"
}
