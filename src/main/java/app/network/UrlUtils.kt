package app.network

object UrlUtils {
    /** Trims the address and makes it end with "/", as Retrofit's base URL must. */
    fun normalizeBaseUrl(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.endsWith("/")) trimmed else "$trimmed/"
    }
}
