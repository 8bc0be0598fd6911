/*
 * Names the string keys for ten emoji, which EmojiRegistry uses to map each to an image and a
 * description.
 */
package emoji

/**
 * 表情标识
 */
interface EmojiKeys {
    companion object{
        const val HANDCLAP = "handclap"
        const val FLOWER = "flower"
        const val LAUGH = "laugh"
        const val AWKWARD = "awkward"
        const val FACEOFF = "faceoff"
        const val ANGRY = "angry"
        const val BYE = "bye"
        const val CRY = "cry"
        const val COOL = "cool"
        const val KISS = "kiss"
    }
}
