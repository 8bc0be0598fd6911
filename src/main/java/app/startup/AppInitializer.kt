/*
 * Runs startup in two stages guarded by flags, each running at most once until reset. initBasic
 * sets up preferences and the WebView manager; initFull does those only if initBasic has not, then
 * increments launchTimes (e.g. 4 to 5), stores the version code and initializes the database.
 */
package app.startup

import android.content.Context
import app.core.AppInfo
import app.database.DatabaseProvider
import app.storage2.AppPrefs
import app.webbridge2.WebViewManager

object AppInitializer {
    private var initialized: Boolean = false
    private var fullInitialized: Boolean = false

    var isInitialized: Boolean
        get() {
            return initialized
        }
        set(value) {
            // Setting false also clears the full flag, so the next initBasic and initFull both run
            // again; setting true leaves fullInitialized unchanged.
            initialized = value
            if (!value) fullInitialized = false
        }

    fun initBasic(context: Context) {
        if (!initialized) {
            AppPrefs.init(context)
            WebViewManager.setup(context)
            initialized = true
        }
    }

    fun initFull(context: Context) {
        if (!fullInitialized) {
            if (!initialized) {
                AppPrefs.init(context)
                WebViewManager.setup(context)
            }
            val launchTimes: Int = AppPrefs.launchTimes
            AppPrefs.launchTimes = launchTimes + 1
            AppPrefs.setVersionCode(AppInfo.versionCode)
            DatabaseProvider.initDatabase(context)
            initialized = true
            fullInitialized = true
        }
    }
}
