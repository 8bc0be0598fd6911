package initializer

import android.content.Context
import app.startup.AppInitializer

/**
 * The first setup step of the app's start: the full setup (preferences, web views, launch count,
 * database) in the app's own process, the basic one for background starts.
 */
object Initializer {
    @JvmStatic
    fun setup(context: Context) = AppInitializer.initFull(context)

    @JvmStatic
    fun setupBackground(context: Context) = AppInitializer.initBasic(context)
}
