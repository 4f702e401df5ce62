package app.di

import C0.C_2
import C3.q_2
import C3.w_2
import C3.x_2
import S3.M_2
import S3.U_2
import S3.V_2
import android.content.Context
import app.network.ApiService
import app.repository.InvoiceRepository
import app.repository.LoginRepository
import app.repository.MerchantRepository
import app.repository.PushRepository
import app.repository.SecurePrefs
import app.repository.UpdateChecker
import uz.smartpay.merchant.data.local.SmartPayDatabase
import java.lang.reflect.Modifier
import java.lang.reflect.Proxy
import java.util.ArrayDeque
import java.util.Collections
import java.util.Objects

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
        val loggingInterceptor = P3.b_2()
        loggingInterceptor.b = 2
        val clientBuilder = w_2()
        clientBuilder.c.add(loggingInterceptor)
        clientBuilder.c.add(H3.a_2(this))
        val client = x_2(clientBuilder)
        val converterFactories = ArrayList<Any>()
        val callAdapterFactories = ArrayList<Any>()
        val storedBaseUrl: String? =
            preferences.sharedPreferences.getString("base_url", "https://merchant-api.example/")
        // A stored null is treated as an empty string.
        val baseUrlString = C_2.a(storedBaseUrl ?: "")
        Objects.requireNonNull(baseUrlString, "baseUrl == null")
        val urlBuilder = q_2()
        urlBuilder.d(null, baseUrlString)
        val baseUrl = urlBuilder.a()
        val pathSegments = baseUrl.f
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $baseUrl")
        }
        converterFactories.add(T3.a_2(V_2()))

        val callbackExecutor = M_2.a
        val platform = M_2.c
        val allCallAdapterFactories = ArrayList<Any>(callAdapterFactories)
        allCallAdapterFactories.addAll(platform.a(callbackExecutor))
        val defaultConverterFactories = platform.b()
        val allConverterFactories =
            ArrayList<Any>(converterFactories.size + 1 + defaultConverterFactories.size)
        // Factories are tried in list order: this built-in one first, then the ones added above,
        // then the platform defaults.
        allConverterFactories.add(S3.c_2(0))
        allConverterFactories.addAll(converterFactories)
        allConverterFactories.addAll(defaultConverterFactories)
        val retrofit = V_2(
            client,
            baseUrl,
            Collections.unmodifiableList(allConverterFactories),
            Collections.unmodifiableList(allCallAdapterFactories),
        )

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
        // When l is set, every declared method except static and synthetic ones goes through d()
        // now, not on its first call.
        if (retrofit.l) {
            val methodPlatform = M_2.b
            for (method in service.declaredMethods) {
                if (!methodPlatform.e(method) && !Modifier.isStatic(method.modifiers) && !method.isSynthetic) {
                    retrofit.d(method)
                }
            }
        }
        // Every call on the returned ApiService is routed through U_2.
        return Proxy.newProxyInstance(service.classLoader, arrayOf<Class<*>>(service), U_2(retrofit)) as ApiService
    }
}
