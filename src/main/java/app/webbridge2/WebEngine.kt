package app.webbridge2

import android.content.Context

abstract class WebEngine {
    /**
     * 加载平台引导页
     */
    abstract fun openLandingPage(context: Context?, landingType: Int, params: BrowserIntentBuilder?)

    abstract fun getSetting(name: String?): String

    companion object {

        // The engine is the one WebEngineHolder keeps.
        @JvmStatic
        fun getInstance(): WebEngine {
            // Every call returns the held engine, so callers should not expect a fresh one.
            return WebEngineHolder.getEngine()
        }
    }
}
