package app.core

import android.app.Activity
import android.content.Intent
import app.device.DeviceIdProvider

abstract class PlatformBridge {

    companion object {
        /**
         * Computed on each access, not cached.
         */
        @JvmStatic
        val platformName: String get() = DeviceIdProvider.readSummary()
        /**
         * Looked up again on every access, so callers always get the locator's current instance.
         */
        // @JvmStatic dropped: its static final getInstance() clashed with GameCore.getInstance(), which
        // the login and web screens call; Kotlin callers read PlatformBridge.instance as before.
        val instance: PlatformBridge get() = CoreLocator.getCore()
    }

    abstract val debugInfo: DebugInfoProvider
    abstract val listener: VersionProvider

    abstract fun onActivityResult(
        activity: Activity?,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    )
}
