package app.webbridge2

import android.content.Context

/**
 * Holds the app's handler for opening web links by mode (set up by WebViewManager): it gets the
 * context, the open mode and the link, and answers whether it opened it.
 */
class WebOpener private constructor() {

    fun interface OpenHandler {
        fun open(context: Context?, type: Int, params: OpenParams): Boolean
    }

    @Volatile
    var openHandler: OpenHandler? = null
        private set

    fun setOpenHandler(handler: OpenHandler?) {
        openHandler = handler
    }

    companion object {
        private val INSTANCE = WebOpener()

        @JvmStatic
        fun getInstance(): WebOpener = INSTANCE
    }
}
