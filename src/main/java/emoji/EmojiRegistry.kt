/*
 * Maps each EmojiKeys key to a drawable resource id and a localized description, both filled once
 * when the object is first used. The descriptions are read through AppContextHolder at that
 * moment, so its resources must be available by then. Lookups give 0 or an empty string for
 * unknown keys, and getEmojiEntries pairs both maps into EmojiBean items.
 */
package emoji

import androidx.annotation.DrawableRes
import com.soldavik.android.R
import app.context.AppContextHolder
import app.reward.EmojiBean
import kotlin.jvm.JvmStatic

/**
 * 表情注册表
 */
object EmojiRegistry {
    /**
     * Insertion order is kept, so getEmojiEntries lists emoji in the order set in init, starting
     * with laugh.
     */
    @JvmField
    var drawableMap: MutableMap<String, Int> =
        LinkedHashMap()
    /**
     * The order of this map does not affect the entries, which follow drawableMap.
     */
    @JvmField
    var descriptionMap: MutableMap<String, String> =
        LinkedHashMap()

    init {
        drawableMap[EmojiKeys.LAUGH] = R.drawable.ludo_im_emoji_laugh
        drawableMap[EmojiKeys.COOL] = R.drawable.ludo_im_emoji_cool
        drawableMap[EmojiKeys.HANDCLAP] = R.drawable.ludo_im_emoji_handclap
        drawableMap[EmojiKeys.FLOWER] = R.drawable.ludo_im_emoji_flower
        drawableMap[EmojiKeys.KISS] = R.drawable.ludo_im_emoji_kiss
        drawableMap[EmojiKeys.CRY] = R.drawable.ludo_im_emoji_cry
        drawableMap[EmojiKeys.FACEOFF] = R.drawable.ludo_im_emoji_faceoff
        drawableMap[EmojiKeys.AWKWARD] =
            R.drawable.ludo_im_emoji_awkward
        drawableMap[EmojiKeys.ANGRY] = R.drawable.ludo_im_emoji_angry
        drawableMap[EmojiKeys.BYE] = R.drawable.ludo_im_emoji_bye

        descriptionMap[EmojiKeys.ANGRY] =
            getStringFromResource(R.string.ludo_im_emoji_angry)
        descriptionMap[EmojiKeys.AWKWARD] =
            getStringFromResource(R.string.ludo_im_emoji_cold_sweat)
        descriptionMap[EmojiKeys.BYE] =
            getStringFromResource(R.string.ludo_im_emoji_goodbye)
        descriptionMap[EmojiKeys.COOL] =
            getStringFromResource(R.string.ludo_im_emoji_be_cool)
        descriptionMap[EmojiKeys.CRY] =
            getStringFromResource(R.string.ludo_im_emoji_cry)
        descriptionMap[EmojiKeys.FACEOFF] =
            getStringFromResource(R.string.ludo_im_emoji_facepalm)
        descriptionMap[EmojiKeys.HANDCLAP] =
            getStringFromResource(R.string.ludo_im_emoji_applaud)
        descriptionMap[EmojiKeys.KISS] =
            getStringFromResource(R.string.ludo_im_emoji_kiss)
        descriptionMap[EmojiKeys.LAUGH] =
            getStringFromResource(R.string.ludo_im_emoji_laughing)
        descriptionMap[EmojiKeys.FLOWER] =
            getStringFromResource(R.string.ludo_im_emoji_send_flowers)
    }

    @JvmStatic
    @DrawableRes
    fun getDrawableRes(symbol: String): Int {
        val res: Int? = drawableMap.get(symbol)
        // An unknown key yields 0, which Android never uses as a resource id.
        return res ?: 0
    }

    fun getDescription(symbol: String): String {
        val res: String? = descriptionMap.get(symbol)
        return res ?: ""
    }

    fun getEmojiDrawables(): Map<String, Int> {
        // Returns the mutable map itself, so changes made to it show in later lookups.
        return drawableMap
    }

    fun getEmojiEntries(): List<EmojiBean> {
        val map = getEmojiDrawables()
        val list: MutableList<EmojiBean> = java.util.ArrayList<EmojiBean>(map.size)
        // A key present only in drawableMap gets an empty description.
        for ((key, value) in map) {
            list.add(
                EmojiBean(key, getDescription(key), value)
            )
        }
        return list
    }

    /**
     * Reads through the app-wide resources, so strings follow the locale in effect at load time.
     */
    private fun getStringFromResource(res: Int): String {
        return AppContextHolder.getResources().getString(res)
    }
}
