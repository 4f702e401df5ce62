package uz.smartpay.merchant.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/** The app's one local database; Room generates SmartPayDatabase_Impl from it. */
@Database(entities = [InvoiceEntity::class, AccountEntity::class], version = 1, exportSchema = false)
abstract class SmartPayDatabase : RoomDatabase() {
    abstract fun invoiceDao(): InvoiceDao

    abstract fun accountDao(): AccountDao
}
