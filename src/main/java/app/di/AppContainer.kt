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
import uz.smartpay.merchant.data.local.AccountDao
import uz.smartpay.merchant.data.local.SmartPayDatabase
import uz.smartpay.merchant.push.NotificationHelper
import com.google.gson.Gson
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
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

    val loginRepository: LoginRepository by lazy(DependencyFactory<LoginRepository>(this, 1))

    val invoiceRepository: InvoiceRepository by lazy(DependencyFactory<InvoiceRepository>(this, 3))

    val merchantRepository: MerchantRepository by lazy(DependencyFactory<MerchantRepository>(this, 4))

    val pushRepository: PushRepository by lazy(DependencyFactory<PushRepository>(this, 5))

    val updateChecker: UpdateChecker by lazy(DependencyFactory<UpdateChecker>(this, 0))

    /** The merchant accounts table. */
    val accountDao: AccountDao get() = database.accountDao()

    /** Channels and posting of the app's notifications. */
    val notificationHelper: NotificationHelper by lazy { NotificationHelper(appContext, preferences) }

    /**
     * Builds a new API client against the base URL stored in the preferences.
     * An [accountBaseUrl] (an account's own server) is used instead when given.
     */
    fun createApiService(accountBaseUrl: String? = null): ApiService {
        val loggingInterceptor = HttpLoggingInterceptor()
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
        val clientBuilder = OkHttpClient.Builder()
        clientBuilder.interceptors().add(loggingInterceptor)
        clientBuilder.interceptors().add(ApiKeyInterceptor(this, accountBaseUrl))
        val client = clientBuilder.build()
        val converterFactories = ArrayList<Converter.Factory>()
        val storedBaseUrl: String? =
            accountBaseUrl ?: preferences.prefs.getString("base_url", "https://merchant-api.example/")
        // A stored null is treated as an empty string.
        val baseUrlString = UrlUtils.normalizeBaseUrl(storedBaseUrl ?: "")
        Objects.requireNonNull(baseUrlString, "baseUrl == null")
        val baseUrl = baseUrlString.toHttpUrl()
        val pathSegments = baseUrl.pathSegments
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        converterFactories.add(GsonConverterFactory.create(Gson()))

        val retrofitBuilder = Retrofit.Builder().client(client).baseUrl(baseUrl)
        // Retrofit tries its built-in converters first, then Gson, then the platform defaults.
        converterFactories.forEach { retrofitBuilder.addConverterFactory(it) }
        val retrofit = retrofitBuilder.build()

        val service = ApiService::class.java
        if (!service.isInterface) {
            throw IllegalArgumentException("API declarations must be interfaces.")
        }
        // The service and all of its super-interfaces must be free of type parameters.
        val pending = ArrayDeque<Class<*>>(1)
        pending.add(service)
        while (!pending.isEmpty()) {
            val candidate = pending.removeFirst()
            if (candidate.typeParameters.isNotEmpty()) {
                val message = StringBuilder("Type parameters are unsupported on ")
                message.append(candidate.name)
                if (candidate != service) {
                    message.append(" which is an interface of ")
                    message.append(service.name)
                }
                throw IllegalArgumentException(message.toString())
            }
            Collections.addAll(pending, *candidate.interfaces)
        }
        // Every call on the returned ApiService is routed through the client above.
        return retrofit.create(service)
    }
}
