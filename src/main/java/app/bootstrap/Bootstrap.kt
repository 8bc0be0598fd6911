package app.bootstrap

import app.context.AppContextHolder
import app.network.NetworkManager

/** Brings up what the API client needs before its first request: the shared request queue. */
object Bootstrap {
    @JvmStatic
    fun start() {
        NetworkManager.init(AppContextHolder.getContext())
    }
}
