/*
 * Keeps a global list of fetchers and answers module lookups by class from the first fetcher able
 * to supply one. registerModule wraps a single instance in an InstanceFetcher, whose equality
 * follows the wrapped module, so registering the same module twice adds it once.
 */
package module.registry

import java.util.Objects
import java.util.concurrent.CopyOnWriteArrayList

object ModuleRegistry {
    /**
     * Copy-on-write, so lookups iterate a snapshot while other threads add fetchers.
     */
    val fetchers: CopyOnWriteArrayList<Fetcher> = CopyOnWriteArrayList()

    /**
     * Searches fetchers in the order added and returns the first result that is an instance of
     * clazz, or null if none is.
     */
    fun <T : Module> getModule(clazz: Class<T>): T? {
        for (fetcher in fetchers) {
            if (fetcher.hasModule(clazz)) {
                val module = fetcher.getModule(clazz)
                if (clazz.isInstance(module)) {
                    return clazz.cast(module)
                }
            }
        }
        return null
    }

    fun addFetcher(fetcher: Fetcher) {
        if (!fetchers.contains(fetcher)) {
            fetchers.add(fetcher)
        }
    }

    fun registerModule(module: Module) {
        addFetcher(InstanceFetcher(module))
    }

    class InstanceFetcher(mInstance: Module) : Fetcher {
        var module: Module = mInstance

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other != null && InstanceFetcher::class.java == other::class.java) {
                val that = other as InstanceFetcher
                return Objects.equals(module, that.module)
            }
            return false
        }

        override fun hashCode(): Int {
            return Objects.hash(module)
        }

        override fun <T : Module> getModule(clazz: Class<T>): T? {
            if (clazz.isInstance(this.module)) {
                return clazz.cast(this.module)
            }
            return null
        }

        override fun <T : Module> hasModule(clazz: Class<T>): Boolean {
            return clazz.isInstance(this.module)
        }
    }
}
