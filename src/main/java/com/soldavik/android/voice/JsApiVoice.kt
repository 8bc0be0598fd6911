/*
 * Exposes voice-chat controls to JavaScript through the bridge. Each JavascriptInterface method
 * reads JSONObject arguments, drives the VoiceEngine singleton and, where a JsCallback is given,
 * answers it through JsApiResponses with code 0 for success or -1 for failure. Every method but
 * init runs wholly inside postToHost. init comes first: it sets the app id, routes engine events
 * to its handler and registers this object as a lifecycle observer of a FragmentActivity host.
 * joinVoice may request RECORD_AUDIO, then waits in getAppToken for the engine before joining, and
 * the lifecycle callbacks refresh, pause and release engine tracking.
 */
package com.soldavik.android.voice

import android.annotation.SuppressLint
import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.android.schedulers.AndroidSchedulers
import app.webbridge.BridgeBase
import app.webbridge.JsBridge
import app.jsapi.JsApiResponses
import app.voice.ProgressListener
import app.voice.VoiceEngine
import bridge.JsCallback
import voicecore.VoiceManager
import logging.Logger
import app.permission.PermissionRequester
import org.json.JSONObject

/**
 * 提供给 js 调用的语聊接口
 */
class JsApiVoice(jsb: JsBridge) : BridgeBase(jsb), DefaultLifecycleObserver {

    @JavascriptInterface
    @Keep
    fun init(args: Any, handler: JsCallback<JSONObject>) {
        // A non-JSONObject argument throws ClassCastException here; an empty or missing appId
        // leaves the manager's app id unchanged.
        val arg = args as JSONObject
        val appId = arg.optString("appId")
        if (!TextUtils.isEmpty(appId)) {
            VoiceManager.getInstance().setAppId(appId)
        }
        // Engine progress events are reported through this handler, so it stays in use after init
        // returns.
        VoiceEngine.get().setEventSink(ProgressListener(handler))
        // 监听生命周期
        this.postToHost {
            val activity = this.getActivity()
            // Without a FragmentActivity no observer is added, and the resume, pause and destroy
            // hooks below never run.
            if (activity is FragmentActivity) {
                activity.lifecycle.addObserver(this)
            }
        }
    }

    /**
     * 绑定的 activity 销毁时移除生命周期监听
     */
    override fun onDestroy(owner: LifecycleOwner) {
        // Once the observer is removed, a later init must register it again to get lifecycle
        // events.
        owner.lifecycle.removeObserver(this)
        VoiceEngine.get().releaseTracker()
    }

    /**
     * 加入语聊房
     *
     * @param args    param
     * @param handler 回调
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun joinVoice(args: Any, handler: JsCallback<JSONObject>) {
        this.postToHost {
            Logger.log(LOG_TAG, "joinVoice call $args")
            // The "token" field is held in appId and passed on as the join token.
            val appId = (args as JSONObject).optString("token")
            // If token or channelId is missing, the call ends here and the handler is never
            // answered.
            if (TextUtils.isEmpty(appId)) {
                return@postToHost
            }

            val channelName = args.optString("channelId")
            if (TextUtils.isEmpty(channelName)) {
                return@postToHost
            }
            // Defaults to false, in which case the join starts at once.
            val needRequestRecordPermission = args.optBoolean("requestPermission")

            // 无论是否授权都继续加入
            val start = Runnable {
                getAppToken(args, appId, channelName, handler)
            }
            if (needRequestRecordPermission) {
                // If the request throws IllegalStateException, the join is not started and the
                // handler gets no answer.
                try {
                    PermissionRequester(getActivity() as FragmentActivity).request(android.Manifest.permission.RECORD_AUDIO)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                            {
                                start.run()
                            }
                    ) {
                        start.run()
                    }
                } catch (e: IllegalStateException) {
                }
            } else {
                start.run()
            }
        }
    }

    /**
     * 加入频道
     *
     * @param args      param
     * @param token     token
     * @param channelId 频道
     * @param handler   回调
     */
    private fun getAppToken(args: Any, token: String, channelId: String, handler: JsCallback<JSONObject>) {
        val arg = args as JSONObject
        // A missing field gives uid 0, role 1 or an empty roundId.
        val uid = arg.optInt("uid")
        val role = arg.optInt("role", 1)
        val roundId = arg.optString("roundId")
        // Waits for engine initialization. Ready true joins and answers 0, ready false answers -1
        // without joining, and an error answers -1; the answer goes out right after
        // joinVoiceChannel is called, not after the channel is joined.
        VoiceEngine.get().createInitObservable().observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { ready: Boolean ->
                            var value = 0
                            if (ready) {
                                VoiceEngine.get().joinVoiceChannel(token, channelId, uid, role,
                                        roundId)
                            } else {
                                value = -1
                            }
                            JsApiResponses.completeResponse(handler, value, "", null)
                        }
                ) { e: Throwable? ->
                    JsApiResponses.completeResponse(handler, -1, "", null)
                }
    }

    /**
     * 退出语聊
     *
     * @param args param
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun exitVoice(args: Any) {
        this.postToHost {
            Logger.log(LOG_TAG, "exitVoice call $args")
            // No callback is taken, so JavaScript gets no confirmation.
            VoiceEngine.get().leave()
        }
    }

    /**
     * 获取当前语聊房信息
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun getVoiceState(args: Any, handler: JsCallback<JSONObject>) {
        this.postToHost {
            val engine = VoiceEngine.get()
            // The current status is serialized to JSON and returned with code 0.
            val ret = engine.getVoiceStatus().toJson()
            JsApiResponses.completeResponse(handler, 0, "", ret)
        }
    }

    /**
     * 静音
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun adjustMicrophoneRecordingVolumeMute(args: Any, handler: JsCallback<JSONObject>) {
        this.postToHost {
            val arg = args as JSONObject
            // Defaults: mute false, volume 100, requestPermission false.
            val muted = arg.optBoolean("mute", false)
            val volume = arg.optInt("volume", 100)
            val requestPermission = arg.optBoolean("requestPermission")
            // Muting, or calling without requestPermission, applies the setting at once and
            // answers 0. For example, mute false with requestPermission true and the permission
            // denied answers -1 and leaves the volume unchanged.
            if (muted || !requestPermission) {
                VoiceEngine.get().adjustMicrophoneRecordingVolumeMute(muted, volume)
                JsApiResponses.completeResponse(handler, 0, "", null)
                return@postToHost
            }
            // 需要动态获取麦克风权限
            val permissionRequest2 = PermissionRequester(
                    getActivity() as FragmentActivity
            )
            permissionRequest2.request("android.permission.RECORD_AUDIO")
                    .subscribe(
                            { granted: Boolean ->
                                if (granted) {
                                    VoiceEngine.get().adjustMicrophoneRecordingVolumeMute(muted, volume)
                                    JsApiResponses.completeResponse(handler, 0, "", null)
                                } else {
                                    JsApiResponses.completeResponse(handler, -1, "", null)
                                }
                            }
                    ) { error: Throwable? ->
                        JsApiResponses.completeResponse(handler, -1, "", null)
                    }
        }
    }

    /**
     * 调整本地音量
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun adjustPlaybackSignalVolume(args: Any) {
        this.postToHost {
            // A missing volume means 100; no response is sent.
            val volume = (args as JSONObject).optInt("volume", 100)
	        VoiceEngine.get().adjustPlaybackSignalVolume(volume)
        }
    }

    /**
     * 设置远程用户音量
     */
    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun adjustUserPlaybackSignalVolume(args: Any) {
        this.postToHost {
            val arg = args as JSONObject
            // A missing uid becomes 0 and a missing volume 100.
            val userId = arg.optInt("uid")
            val volume = arg.optInt("volume", 100)
            val engine = VoiceEngine.get()
            engine.adjustUserPlaybackVolume(userId, volume)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {
        // Resuming the activity refreshes engine tracking; pausing pauses channel tracking.
        VoiceEngine.get().refreshTracker()
    }

    override fun onPause(owner: LifecycleOwner) {
        VoiceEngine.get().pauseChannelTracking()
    }

    override fun onStop(owner: LifecycleOwner) {}

    companion object {
        const val MODULE_NAME = "ludo.client.voice"
        /**
         * Tag for the call logs written by joinVoice and exitVoice.
         */
        const val LOG_TAG = "JsApi"
    }
}
