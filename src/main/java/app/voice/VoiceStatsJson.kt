/*
 * Converts Agora callback objects into org.json values for VoiceEngine's sink events.
 * speakerInfosToJson maps an AudioVolumeInfo array to a JSONArray through speakerInfoToJson.
 * rtcStatsToJson copies selected RtcStats fields under their own names.
 */
package app.voice

import io.agora.rtc.IRtcEngineEventHandler
import org.json.JSONArray
import org.json.JSONObject

/**
 * 将说话者音量信息转换为 JSON 数组。
 */
fun speakerInfosToJson(infos: Array<IRtcEngineEventHandler.AudioVolumeInfo>): JSONArray {
    val array = JSONArray()
    // Order is kept, and an empty input gives an empty JSONArray.
    for (info in infos) {
        array.put(speakerInfoToJson(info))
    }
    return array
}

/**
 * 将 RTC 统计信息转换为 JSON 对象。
 */
fun rtcStatsToJson(stats: IRtcEngineEventHandler.RtcStats): JSONObject {
    val json = JSONObject()
    // Each key repeats its RtcStats field name, so consumers see the SDK's names. Fields not
    // listed here are left out.
    json.put("totalDuration", stats.totalDuration)
    json.put("txBytes", stats.txBytes)
    json.put("rxBytes", stats.rxBytes)
    json.put("txAudioBytes", stats.txAudioBytes)
    json.put("txVideoBytes", stats.txVideoBytes)
    json.put("rxAudioBytes", stats.rxAudioBytes)
    json.put("rxVideoBytes", stats.rxVideoBytes)
    json.put("txKBitRate", stats.txKBitRate)
    json.put("rxKBitRate", stats.rxKBitRate)
    json.put("txAudioKBitRate", stats.txAudioKBitRate)
    json.put("rxAudioKBitRate", stats.rxAudioKBitRate)
    json.put("txVideoKBitRate", stats.txVideoKBitRate)
    json.put("rxVideoKBitRate", stats.rxVideoKBitRate)
    json.put("users", stats.users)
    json.put("lastmileDelay", stats.lastmileDelay)
    json.put("txPacketLossRate", stats.txPacketLossRate)
    json.put("rxPacketLossRate", stats.rxPacketLossRate)
    json.put("cpuTotalUsage", stats.cpuTotalUsage)
    json.put("cpuAppUsage", stats.cpuAppUsage)
    json.put("gatewayRtt", stats.gatewayRtt)
    json.put("memoryAppUsageRatio", stats.memoryAppUsageRatio)
    json.put("memoryTotalUsageRatio", stats.memoryTotalUsageRatio)
    json.put("memoryAppUsageInKbytes", stats.memoryAppUsageInKbytes)
    return json
}

/**
 * 将单个说话者音量信息转换为 JSON 对象。
 *
 * @param info 音量信息
 * @return JSON 对象
 */
fun speakerInfoToJson(info: IRtcEngineEventHandler.AudioVolumeInfo): JSONObject {
    return JSONObject().apply {
        // If channelId is null, JSONObject.put drops the key instead of storing null, so the other
        // three keys are always present but channelId may be missing.
        put("channelId", info.channelId)
        put("uid", info.uid)
        put("volume", info.volume)
        put("vad", info.vad)
    }
}
