/*
 * A lazily built, synchronized singleton whose emojis list is filled once, at construction, from
 * the integer code points in resource array rc_emoji_code. SPAN_COUNT is the picker grid's column
 * count.
 */
package emoji

import app.emoji.Emoji
import com.soldavik.android.R
import app.context.AppContextHolder

/**
 * 表情的所有对象
 */
class EmojiRepository {
    val emojis: ArrayList<Emoji>

    /** 单例 */
    companion object {
        const val SPAN_COUNT = 8
        val instance: EmojiRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            EmojiRepository()
        }
    }
    init {
        emojis = ArrayList()
        load()
    }
    fun load() {
        loadEmojis()
    }

    /**
     * 加载一般表情
     */
    fun loadEmojis() {
        val resources = AppContextHolder.getContext().resources
        val codes = resources.getIntArray(R.array.rc_emoji_code)
        for (code in codes) {
            // toChars gives two chars, a surrogate pair, for code points above U+FFFF.
            val emoji = Emoji(String(Character.toChars(code)))
            if (!emoji.getEmojiName().isNullOrEmpty()) {
                emojis.add(emoji)
            }
        }
    }


}
