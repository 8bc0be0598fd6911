/*
 * Function object that shows the title bar's intimacy online icon when passed true and sets it to
 * GONE, taking no layout space, when false.
 */
package com.soldavik.android.im.chat

import android.view.View
import app.ui.binding2.ImChatTitleBarBinding

@Suppress("FunctionName")
private class IntimacyVisibilityListener(val binding: ImChatTitleBarBinding) : (Boolean) -> Unit {

    override fun invoke(show: Boolean) {
        binding.intimacyIvOnline.visibility = if (show) View.VISIBLE else View.GONE
    }
}
