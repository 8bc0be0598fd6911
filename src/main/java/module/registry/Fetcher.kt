/*
 * Lookup contract for finding a Module implementation by its class.
 */
package module.registry

interface Fetcher {
    fun <T : Module> getModule(clazz: Class<T>): T?

    fun <T : Module> hasModule(clazz: Class<T>): Boolean
}
