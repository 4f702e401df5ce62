package app.network

import app.di.AppContainer
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends each request to the base URL stored at that moment, so a login to a newly typed server
 * reaches it, and adds the stored API key.
 */
class ApiKeyInterceptor(
    private val container: AppContainer,
    // An account's own server, which then stays fixed instead of following the setting.
    private val accountBaseUrl: String? = null,
) : Interceptor {
    // The base URL the client is built with; createApiService reads the same setting.
    private val clientBaseUrl = currentBaseUrl()

    private fun currentBaseUrl(): String = UrlUtils.normalizeBaseUrl(
        accountBaseUrl ?: container.preferences.prefs.getString("base_url", "https://merchant-api.example/") ?: ""
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url.toString()
        val builder = request.newBuilder()
        if (url.startsWith(clientBaseUrl)) {
            builder.url((currentBaseUrl() + url.substring(clientBaseUrl.length)).toHttpUrl())
        }
        val apiKey = container.preferences.prefs.getString("api_key", "").orEmpty()
        if (apiKey.isNotBlank()) {
            builder.header("X-Api-Key", apiKey)
        }
        return chain.proceed(builder.build())
    }
}
