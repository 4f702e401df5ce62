package app.repository

/** The outcome of a repository call: a [SuccessResult] with its data or an [ErrorResult]. */
sealed class RepositoryResult<out T>
