/*
 * Callback that switches the activity's keyboard helper to the "panel_image" panel when passed
 * true; false does nothing.
 */
package com.soldavik.android.im.chat

@Suppress("FunctionName")
internal class PanelImageListener(val activity: ImChatActivity) : (Boolean) -> Unit {

    override fun invoke(isShow: Boolean) {
        if (isShow) {
            activity.keyboardHelper.switchPanelByKey("panel_image")
        }
    }
}
