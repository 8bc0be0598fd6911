package app.webbridge2

import android.content.Context

abstract class WebEngine {
    /**
     * 加载平台引导页
     */
    abstract fun openLandingPage(context: Context?, landingType: Int, params: LandingParams?)

    abstract fun getSetting(name: String?): String

    companion object {

        @JvmStatic
        fun create(): WebEngine {
            // Every call returns the object from OverlayGuideDialog.get(), so callers should not
            // expect a fresh engine each time.
            return OverlayGuideDialog.get()
        }
    }
}
