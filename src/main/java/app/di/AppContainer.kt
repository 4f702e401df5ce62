package app.di

import android.content.Context
import app.api.ApiService
import app.network.ApiKeyInterceptor
import app.network.UrlUtils
import app.repository.InvoiceRepository
import app.repository.LoginRepository
import app.repository.MerchantRepository
import app.repository.PushRepository
import app.repository.SecurePrefs
import app.repository.UpdateChecker
import uz.smartpay.merchant.data.local.SmartPayDatabase
import com.google.gson.Gson
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds the app-wide dependencies. Apart from the preferences, every dependency
 * is created lazily on first use.
 */
class AppContainer(context: Context) {

    val appContext: Context = context.applicationContext

    /**
     * Built eagerly because createApiService reads the base URL from these preferences.
     */
    val preferences = SecurePrefs(appContext)

    /**
     * lazy() with no mode is synchronized, so each dependency is built at most once, even across
     * threads.
     */
    val database: SmartPayDatabase by lazy(DependencyFactory<SmartPayDatabase>(this, 2))

    val sessionRepository: LoginRepository by lazy(DependencyFactory<LoginRepository>(this, 1))

    val invoiceRepository: InvoiceRepository by lazy(DependencyFactory<InvoiceRepository>(this, 3))

    val cacheRepository: MerchantRepository by lazy(DependencyFactory<MerchantRepository>(this, 4))

    val authRepository: PushRepository by lazy(DependencyFactory<PushRepository>(this, 5))

    val updateChecker: UpdateChecker by lazy(DependencyFactory<UpdateChecker>(this, 0))

    /**
     * Builds a new API client against the base URL stored in the preferences.
     */
    fun createApiService(): ApiService {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.addInterceptor(loggingInterceptor)
        clientBuilder.addInterceptor(ApiKeyInterceptor(this))
        val client = clientBuilder.build()
        val storedBaseUrl: String? =
            preferences.prefs.getString("base_url", "https://merchant-api.example/")
        // A stored null is treated as an empty string.
        val baseUrlString = UrlUtils.normalizeBaseUrl(storedBaseUrl ?: "")
        // Retrofit checks that the base URL ends in / and that ApiService is an interface free of
        // type parameters; every call on the returned ApiService goes through the client above.
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrlString)
            .addConverterFactory(GsonConverterFactory.create(Gson()))
            .build()
        return retrofit.create(ApiService::class.java)
    }
}
