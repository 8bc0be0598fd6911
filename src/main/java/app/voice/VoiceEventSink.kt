package app.voice

/**
 * 语音事件输出接口。
 *
 * [VoiceEngine] 通过此接口将 Agora 回调事件转发给外层。
 * 外层需实现此接口以完成事件投递。
 */
interface VoiceEventSink {

    /**
     * 事件回调。
     *
     * @param name 事件名称（如 "onJoinChannelSuccess"）
     * @param data 事件数据，通常为 JSONObject 或 JSONArray
     */
    fun onEvent(name: String, data: Any?)
}
