/*
 * Wraps one payload; getTypedData casts it to the requested type and returns null when it doesn't
 * match.
 */
package app.voicecall

data class VoiceCallMessage<out T>(val data: T) {
    /**
     * 获取类型安全的 data
     */
    inline fun <reified R> getTypedData(): R? = data as? R
    override fun toString(): String {
        return "VoiceCallLiveMessage(data=$data)"
    }
}
