package com.soldavik.android.im.chat.remind.call

import android.provider.Settings
import app.call.PhoneCallSession
import app.call.bean.CallingBean
import app.call.bean.PhoneCallInfo
import app.context.AppContextHolder
import com.soldavik.android.im.chat.phone.PhoneCallActivity

/**
 * The incoming-call windows: each call is handed to PhoneCallSession and its answer screen
 * (PhoneCallActivity, which shows the answer layout while the call rings) is put before the user.
 * While the windows are hidden as a group (the game screen hides them while a game runs) a call
 * waits here, one per channel, and its screen opens when they are shown again, if it still rings.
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
        PhoneCallSession.getInstance().onIncomingCall(bean.otherUserId, PhoneCallInfo(bean.token, bean.channelId, inComingData = bean))
        if (allVisible) openAnswerScreen(bean) else windows[bean.channelId] = bean
    }

    /** The caller cancelled: a waiting window is dropped; a shown screen closes on the call's hang-up. */
    @JvmStatic
    fun dismissWindow(channelId: String?) {
        windows.remove(channelId)
    }

    @JvmStatic
    fun setAllVisibility(visible: Boolean) {
        allVisible = visible
        if (!visible) return
        val manager = PhoneCallSession.getInstance()
        windows.values.filter { it.channelId == manager.getChannelIdOrNull() && manager.isWaitingForAnswer() }.forEach { openAnswerScreen(it) }
        windows.clear()
    }

    private fun openAnswerScreen(bean: CallingBean) = PhoneCallActivity.start(AppContextHolder.getContext(), bean.otherUserId)
}
