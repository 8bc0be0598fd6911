/*
 * Registers the shared default module and the deep link routes, as the startup chains in
 * AppInitiator do.
 */
package app.bootstrap

import app.install.DeepLinkRouter
import module.registry.Module
import module.registry.ModuleRegistry

object AppLifecycleHelper {

    @JvmStatic
    fun startup() {
        ModuleRegistry.registerModule(DefaultHolder.instance)
        DeepLinkRouter.registerRoutes()
    }

    class DefaultHolder : Module {
        companion object {
            /**
             * One shared instance, so each startup call registers the same object.
             */
            val instance = DefaultHolder()
        }
    }
}
