@file:JvmName("VoiceConfig")

package app.voice

/** 日志 TAG */
const val TAG = "GameVoice"
