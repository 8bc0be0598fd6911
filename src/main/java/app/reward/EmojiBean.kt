/*
 * Groups an emoji's symbol string with its name and an Int id.
 */
package app.reward

data class EmojiBean(
    //表情字符
    val symbols: String,
    val emojiName: String,
    val emojiIdRes: Int,
)
