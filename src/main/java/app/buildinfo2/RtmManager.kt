/*
 * Singleton that ties together the application context, a lazily created RtmDatabase and the
 * RtmClient. init stores the context, posts database creation to the main handler and sets the
 * initialized flag at once, so isInitialized can be true before the database exists.
 * ensureInitialized runs init only once but calls the client's init on every call. initAsync does
 * the context and database steps without setting the flag.
 */
package app.buildinfo2

import android.content.Context
import app.context.AppContextHolder
import com.soldavik.rtm.db.RtmDatabase
import threading.MainHandler
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Global manager for Real-Time Messaging
 */
object RtmManager {

    private var database: RtmDatabase? = null
    private val initialized = AtomicBoolean(false)
    private var idStore = DefaultIdStore

    init {
        // Registers this object with the app component the first time RtmManager is touched.
        AppContextHolder.getAppComponent().provides(RtmManager::class.java, this)
    }

    @JvmStatic
    val instance: RtmManager
        get() = RtmManager

    fun getContext(): Context? {
        return AppContextHolder.getApplicationContext()
    }

    fun getIdStore(): IdStore {
        return idStore
    }

    fun getDatabase(context: Context?): RtmDatabase? {
        // Prefers the application context of the given context, then the one held by
        // AppContextHolder; if both are null, no database is created and null is returned.
        val ctx = context?.applicationContext ?: getContext()
        if (database == null && ctx != null) {
            // The database is created once, keyed by DefaultIdStore.id at that moment, so a later
            // change of id does not rebuild it.
            database = RtmDatabase.create(ctx, DefaultIdStore.id)
        }
        return database
    }

    fun isInitialized(): Boolean {
        return initialized.get()
    }

    fun getRtmClient(): BaseRtmClient {
        return RtmClient.instance
    }

    fun init(context: Context) {
        AppContextHolder.setContext(context)
        MainHandler.post {
            getDatabase(context)
        }
        initialized.set(true)
    }

    fun ensureInitialized(context: Context) {
        if (!isInitialized()) {
            init(context)
        }
        getRtmClient().init(context)
    }

    fun initAsync(context: Context) {
        AppContextHolder.setContext(context)
        MainHandler.post {
            getDatabase(context)
        }
    }
}
