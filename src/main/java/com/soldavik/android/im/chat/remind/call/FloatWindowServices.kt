package com.soldavik.android.im.chat.remind.call

import android.provider.Settings
import app.call.bean.CallingBean
import app.context.AppContextHolder

/**
 * The floating windows of incoming calls, one per call channel, shown over other screens. They
 * can be hidden all at once (the game screen hides them while a game runs) and shown again.
 */
object FloatWindowServices {
    private val windows = LinkedHashMap<String, CallingBean>()

    /** False while the windows are hidden as a group. */
    @JvmStatic
    var allVisible: Boolean = true
        private set

    @JvmStatic
    fun hasOverlayPermission(): Boolean = Settings.canDrawOverlays(AppContextHolder.getContext())

    @JvmStatic
    fun show(bean: CallingBean) {
        windows[bean.channelId] = bean
    }

    @JvmStatic
    fun dismissWindow(channelId: String?) {
        windows.remove(channelId)
    }

    @JvmStatic
    fun setAllVisibility(visible: Boolean) {
        allVisible = visible
    }

}
