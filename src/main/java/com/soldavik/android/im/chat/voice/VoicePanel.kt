package com.soldavik.android.im.chat.voice

import android.content.Context
import android.util.AttributeSet
import app.panel.BasePanel
import com.soldavik.android.im.chat.keyboard.KeyboardHelper

/**
 * The panel the chat opens in voice mode, in place of the keyboard (key "panel_voice").
 */
class VoicePanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasePanel(context, attrs, defStyleAttr) {

    override fun getPanelKey(): String = "panel_voice"

    override fun getPanelHeight(): Int = KeyboardHelper.getSoftInputHeightOrDefault()
}
