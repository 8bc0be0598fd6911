/*
 * Hosts an emoji picker fragment inside a panel whose height follows the soft keyboard.
 * Construction adds the picker to the host activity's emoji_panel container and forwards each
 * picked emoji to itemClickListener, which is read at pick time, so it can be set after
 * construction.
 */
package com.soldavik.android.im.chat.emoji

import android.content.Context
import android.util.AttributeSet
import androidx.fragment.app.FragmentActivity
import com.soldavik.android.R
import com.soldavik.android.im.chat.keyboard.KeyboardHelper
import emoji.EmojiPickerFragment
import emoji.EmojiRepository
import app.emoji.Emoji
import app.panel.BasePanel

class EmojiPanel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BasePanel(context, attrs, defStyleAttr) {

    override fun getPanelKey(): String {
        return "panel_emoji"
    }

    var itemClickListener: ((Emoji?) -> Unit)? = null

    init {
        initFragment()
    }

    override fun getPanelHeight(): Int {
        return KeyboardHelper.getSoftInputHeightOrDefault()
    }

    fun initFragment() {
        // Layout previews have no host activity to add a fragment to, so the fragment is only
        // added at runtime.
        if (isInEditMode) return
        val fragment = EmojiPickerFragment.newInstance(
            EmojiRepository.instance.emojis,
        ) {
            itemClickListener?.invoke(it)
        }
        (context as FragmentActivity)
            .supportFragmentManager
            .beginTransaction()
            .add(R.id.emoji_panel, fragment)
            .commitAllowingStateLoss()
    }
}
