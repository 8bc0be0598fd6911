package app.context

import android.app.Application
import android.content.Context
import android.content.res.Resources
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the application context for code that has none at hand, and a registry where singletons
 * record themselves under their class. Filled by init/setContext during the application's start.
 */
object AppContextHolder {
    @Volatile
    private var appCtx: Context? = null

    /** Singletons register themselves here under their class. */
    class Registry {
        private val entries = ConcurrentHashMap<Class<*>, Any>()

        fun register(type: Class<*>, instance: Any) {
            entries[type] = instance
        }

        fun provides(type: Class<*>, instance: Any) = register(type, instance)

        fun <T> lookup(type: Class<T>): T? = type.cast(entries[type])
    }

    private val registry = Registry()

    @JvmStatic
    fun init(context: Context) = setContext(context)

    @JvmStatic
    fun setContext(context: Context) {
        appCtx = context.applicationContext ?: context
    }

    /** The context, or null before the application has set it. */
    @JvmStatic
    fun peekContext(): Context? = appCtx

    @JvmStatic
    fun getContext(): Context = appCtx ?: throw IllegalStateException("AppContextHolder not initialised")

    @JvmStatic
    fun get(): Context = getContext()

    @JvmStatic
    fun getAppContext(): Context = getContext()

    @JvmStatic
    fun appContext(): Context = getContext()

    @JvmStatic
    fun getApplicationContext(): Context = getContext()

    @JvmStatic
    fun getBaseContext(): Context = getContext()

    @JvmStatic
    fun getApplication(): Application = getContext() as Application

    @JvmStatic
    fun getResources(): Resources = getContext().resources

    @JvmStatic
    fun getInstance(): Registry = registry

    @JvmStatic
    fun getRegistry(): Registry = registry

    @JvmStatic
    fun getAppComponent(): Registry = registry

    // Kotlin callers also read these as properties.
    val context: Context
        @JvmName("contextValue") get() = getContext()
    val appContext: Context
        @JvmName("appContextValue") get() = getContext()
    val applicationContext: Context
        @JvmName("applicationContextValue") get() = getContext()
}
