package app.webbridge2

import android.content.Context

abstract class WebEngine {
    /**
     * 加载平台引导页
     */
    abstract fun openLandingPage(context: Context?, landingType: Int, params: BrowserIntentBuilder?) // LandingParams: the builder WebNavigator passes

    abstract fun getSetting(name: String?): String

    companion object {

        // Callers ask for getInstance (it was named create), and the engine is the one
        // WebEngineHolder keeps (it read OverlayGuideDialog.get(), a class that exists nowhere).
        @JvmStatic
        fun getInstance(): WebEngine {
            // Every call returns the held engine, so callers should not expect a fresh one.
            return WebEngineHolder.getEngine()
        }
    }
}
