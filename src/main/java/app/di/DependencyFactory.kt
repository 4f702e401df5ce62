/*
 * Builds the dependency that AppContainer's lazy property asks for, choosing it by index. Each
 * call constructs a new object; lazy holding the result makes it one per container. Most branches
 * build a fresh ApiService of their own.
 */
package app.di

import androidx.room.Room
import app.repository.InvoiceRepository
import app.repository.LoginRepository
import app.repository.MerchantRepository
import app.repository.PushRepository
import app.repository.UpdateChecker
import uz.smartpay.merchant.data.local.SmartPayDatabase

/**
 * Creates one of the container's lazily built dependencies; [index] selects which one.
 */
internal class DependencyFactory<T>(
    private val container: AppContainer,
    private val index: Int,
) : () -> T {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T {
        val result = when (index) {
            0 -> UpdateChecker(container.createApiService())
            1 -> LoginRepository(container.createApiService(), container.preferences)
            2 -> Room.databaseBuilder(container.appContext, SmartPayDatabase::class.java, "smartpay.db")
                .build()
            // Reading container.database here triggers index 2 if it has not run yet. The lambda
            // builds a new ApiService for each base URL it is given.
            3 -> InvoiceRepository(
                container.createApiService(), container.database.invoiceDao(), container.accountDao,
            ) { baseUrl -> container.createApiService(baseUrl) }
            4 -> MerchantRepository(container.createApiService())
            else -> PushRepository(container.createApiService(), container.preferences)
        }
        // The cast is unchecked, so a mismatch between T and index only fails where the caller
        // uses the value.
        return result as T
    }
}
