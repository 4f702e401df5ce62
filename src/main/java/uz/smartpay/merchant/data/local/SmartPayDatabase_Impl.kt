/*
 * Supplies the concrete database behind SmartPayDatabase. It builds the SQLite open helper from
 * the given config through that config's factory and sets up change tracking for the invoices
 * table. It also reports an empty converter list for SyncDao and no auto-migrations. One shared
 * SyncDao is created lazily on first request and reused afterwards.
 */
package uz.smartpay.merchant.data.local

import android.content.Context
import dao.SyncDao
import java.util.Collections
import roomcore.ChangeTracker
import roomcore.DatabaseConfig
import roomopen.OpenHelperCallback
import sqlitehelper.OpenHelper
import sqlitehelper.OpenHelperConfig
import support.DatabaseOpenCallback

class SmartPayDatabase_Impl : SmartPayDatabase() {
    @Volatile
    @JvmField
    var _syncDao: SyncDao? = null

    public override fun createOpenDelegate(config: DatabaseConfig): OpenHelper {
        val _openCallback = OpenHelperCallback(config, DatabaseOpenCallback(this),
                "dd9ea41748c32d587240261590126c9e", "7dd7d908ad2f6f0f6339d7e84b57c89c")
        val context: Context = config.context
        val _helperConfig = OpenHelperConfig(context, config.name, _openCallback, false, false)
        return config.openHelperFactory.create(_helperConfig)
    }

    public override fun createInvalidationTracker(): ChangeTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        // Only the invoices table is watched, with no shadow tables or views to map.
        return ChangeTracker(this, _shadowTablesMap, _viewTables, "invoices")
    }

    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap.put(SyncDao::class.java, Collections.emptyList())
        return _typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<*>> {
        val _autoMigrationSpecsSet: HashSet<Class<*>> = HashSet<Class<*>>()
        return _autoMigrationSpecsSet
    }

    public override fun createAutoMigrations(autoMigrationSpecs: LinkedHashMap<Class<*>, Any>): List<Any> {
        val _autoMigrations: MutableList<Any> = ArrayList()
        return _autoMigrations
    }

    /**
     * Double-checked creation: the fast path reads the volatile field without locking. The second
     * null check inside the lock stops two racing threads from each building a SyncDao; without
     * it, both could pass the first check and one instance would overwrite the other.
     */
    public override fun syncDao(): SyncDao {
        _syncDao?.let { return it }
        synchronized(this) {
            if (_syncDao == null) {
                _syncDao = SyncDao(this)
            }
            return _syncDao!!
        }
    }
}
