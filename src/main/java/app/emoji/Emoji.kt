/*
 * Serializable data holder for an emoji name, which may be null.
 */
package app.emoji

import java.io.Serializable

data class Emoji(var name: String?): Serializable {

    override fun toString(): String {
        return "Emoji(name='$name')"
    }

    fun getEmojiName(): String? {
        return name
    }


}
