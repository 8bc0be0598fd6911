/*
 * Runs a share flow for the app, a friend invite or a typed share. Each flow reports a click,
 * shows a dialog, fetches share text from the server, hands that text to ShareActivityHandler and
 * then reports the outcome. The isSharing flag gates entry, so later calls return early while one
 * flow is pending. Each flow ends in one of the private result or error handlers. These clear the
 * flag through finishSharingState, report the result and invoke the caller's Boolean callback, and
 * for app and friend shares they notify TaskApi on success.
 */
package app.jsapi

import bridge.JsCallback
import android.annotation.SuppressLint
import android.app.Activity
import app.datepicker.DialogHelper
import app.headers.ClientInitializer
import app.report.StatReporter
import app.stats.StatEvents
import app.task.TaskApi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * @description 统一分享管理类：集成内部回调处理与统一日志上报
 */
object ShareHelper {
    // 硬编码锁与 Path
    private var isSharing = AtomicBoolean(false)
    /**
     * Server path queried by fetchShareText; the "text" field of the response becomes the shared
     * message.
     */
    private const val GET_TEXT_PATH = "/api/app/share/v1/get_text"

    /**
     * 分享 App 入口
     */
    @SuppressLint("CheckResult")
    fun shareApp(
        activity: Activity,
        callback: ((Boolean) -> Unit)? = null,
        from: String = "ludo_home_top",
        platform: String? = ""
    ) {
        // Returning early drops the call silently: neither the callback nor any report fires while
        // another share is pending.
        if (isSharing.get()) return
        reportShareClick("shareapp", from) // 点击时上报

        DialogHelper.showMessage(activity)
        isSharing.set(true)

        // An empty share type means only "from" is sent. Because observeOn comes before flatMap,
        // the share intent is started on the main thread.
        fetchShareText(from, "")
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { text -> createShareAppTextObservable(activity, platform, text) }
            .subscribe(
                { onShareAppResult(activity, from, callback, it) },
                { onShareAppError(activity, from, callback, it) }
            )
    }

    /**
     * 分享给好友
     */
    @SuppressLint("CheckResult")
    fun shareFriend(
        activity: Activity,
        callback: ((Boolean) -> Unit)? = null,
        from: String = "im_share_friend",
        platform: String? = ""
    ) {
        // Friend and typed shares show the dialog and set the flag before reporting the click,
        // unlike shareApp.
        if (isSharing.get()) return

        DialogHelper.showMessage(activity)
        isSharing.set(true)
        reportShareClick("share_friend", from) // 点击时上报

        fetchShareText(from, "share_friend")
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { text -> createShareFriendTextObservable(activity, platform, text) }
            .subscribe(
                { onShareFriendResult(activity, from, callback, it) },
                { onShareFriendError(activity, from, callback, it) }
            )
    }

    /**
     * 按分享类型分享入口
     */
    @SuppressLint("CheckResult")
    fun shareWithType(
        activity: Activity,
        shareType: String,
        extras: JSONObject?,
        callback: ((Boolean) -> Unit)? = null,
        from: String = "match_share_room",
        platform: String? = ""
    ) {
        if (isSharing.get()) return

        DialogHelper.showMessage(activity)
        isSharing.set(true)
        reportShareClick(shareType, from) // 点击时上报

        // This mutates the caller's JSONObject, and the added share_type travels inside the
        // serialized share_info parameter; a null extras sends no share_info.
        extras?.put("share_type", shareType)

        fetchShareText(from, shareType, extras?.toString())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { text -> createShareTypeTextObservable(activity, platform, text) }
            .subscribe(
                { onShareTypeResult(activity, shareType, from, callback, it) },
                { onShareTypeError(activity, shareType, from, callback, it) }
            )
    }

    // ================= 内部回调处理 =================

    /** 分享结果回调 (App) */
    private fun onShareAppResult(activity: Activity, from: String, callback: ((Boolean) -> Unit)?, success: Boolean) {
        // State is reset first, so the lock is free again before the callback runs and the
        // callback may start another share.
        finishSharingState(activity)
        reportShareResult("shareapp", from, if (success) "success" else "fail")
        callback?.invoke(success)
        if (success) {
            // Only app and friend shares call TaskApi.onShareSuccess; typed shares do not.
            TaskApi.onShareSuccess()
        }
    }

    /** 分享异常的回调 (App) */
    private fun onShareAppError(activity: Activity, from: String, callback: ((Boolean) -> Unit)?, error: Throwable) {
        // Network or parsing failures land here; they are reported as fail and the callback gets
        // false.
        finishSharingState(activity)
        reportShareResult("shareapp", from, "fail")
        callback?.invoke(false)
    }

    /** 分享好友后的回调 (Friend) */
    private fun onShareFriendResult(activity: Activity, from: String, callback: ((Boolean) -> Unit)?, success: Boolean) {
        finishSharingState(activity)
        reportShareResult("share_friend", from, if (success) "success" else "fail")
        callback?.invoke(success)
        if (success) {
            TaskApi.onShareSuccess()
        }
    }

    /** 分享异常的回调 (Friend) */
    private fun onShareFriendError(activity: Activity, from: String, callback: ((Boolean) -> Unit)?, error: Throwable) {
        finishSharingState(activity)
        reportShareResult("share_friend", from, "fail")
        callback?.invoke(false)
    }

    /** 按类型分享后的回调 (Type) */
    private fun onShareTypeResult(activity: Activity, shareType: String, from: String, callback: ((Boolean) -> Unit)?, success: Boolean) {
        finishSharingState(activity)
        reportShareResult(shareType, from, if (success) "success" else "fail")
        callback?.invoke(success)
    }

    /** 按类型分享异常的回调 (Type) */
    private fun onShareTypeError(activity: Activity, shareType: String, from: String, callback: ((Boolean) -> Unit)?, error: Throwable) {
        finishSharingState(activity)
        reportShareResult(shareType, from, "fail")
        callback?.invoke(false)
    }

    // ================= 内部辅助业务计算 =================

    /** 构建分享观测流 (分享 App) */
    private fun createShareAppTextObservable(activity: Activity, platform: String?, text: String): Observable<Boolean> {
        return createShareResultObservable(activity, text, platform)
    }

    /** 构建分享观测流 (分享好友) */
    private fun createShareFriendTextObservable(activity: Activity, platform: String?, text: String): Observable<Boolean> {
        return createShareResultObservable(activity, text, platform)
    }

    /** 构建分享观测流 (分享通用类型) */
    private fun createShareTypeTextObservable(activity: Activity, platform: String?, text: String): Observable<Boolean> {
        return createShareResultObservable(activity, text, platform)
    }

    /** 创建分享结果观测流 */
    private fun createShareResultObservable(
        activity: Activity,
        text: String,
        packageName: String? = null
    ): Observable<Boolean> {
        // The emitter completes from the handler's callback, and a missing "ok" or a null JSON
        // gives false. For WhatsApp targets this waits on onResult, so isSharing stays set until
        // an activity result arrives.
        val subscribeOn = Single.create { emitter: SingleEmitter<Boolean> ->
            ShareActivityHandler(text, packageName, object: JsCallback<JSONObject> {
                override fun setProgressData(p0: JSONObject?) {}
                override fun complete(p0: JSONObject?) {
                    val success = p0?.optBoolean("ok") ?: false
                    emitter.onSuccess(success)
                }
                override fun complete() {
                    complete(null)
                }
            }).startShare(activity)
        }
        // Results are delivered on the main thread, where the subscribe handlers touch the
        // activity and the dialog.
        return subscribeOn.toObservable().observeOn(AndroidSchedulers.mainThread())
    }

    /** 状态复位 */
    private fun finishSharingState(activity: Activity) {
        isSharing.set(false)
        DialogHelper.showDelayed(activity)
    }

    /** 抓取分享文本接口 */
    private fun fetchShareText(from: String, shareType: String, shareInfo: String? = null): Observable<String> {
        // For example, fetchShareText("im_share_friend", "share_friend") sends
        // {from=im_share_friend, share_type=share_friend}. An empty shareType, or an empty or null
        // shareInfo, leaves its key out, so no value in the map is null.
        val params = linkedMapOf<String, String?>("from" to from).apply {
            if (shareType.isNotEmpty()) put("share_type", shareType)
            if (shareInfo?.isNotEmpty() == true) put("share_info", shareInfo)
        }
        // The cast is unchecked, but it holds because only non-null strings are ever put into the
        // map.
        @Suppress("UNCHECKED_CAST")
        return ClientInitializer.jsonData()
            .get(GET_TEXT_PATH, params as Map<String, Any>)
            .map { it.extractText() }
    }

    /** 统一解析文本内容 */
    private fun JSONObject.extractText(): String = this.optString("text")

    /** 统一上报：外发分享结果 */
    private fun reportShareResult(shareType: String, from: String, shareResult: String) {
        // Result events carry from, share_type and share_result, where share_result is "success"
        // or "fail".
        StatReporter.dispatchByType(StatEvents.createEventWithAttribute("ludo_share_result", "ludo_share_result")
            .putString("from", from)
            .putString("share_type", shareType)
            .putString("share_result", shareResult))
    }

    /** 统一上报：外发点击分享 */
    private fun reportShareClick(shareType: String, from: String) {
        // Click events use the same attributes as the result event minus share_result, and they
        // are fired before any network call.
        StatReporter.dispatchByType(StatEvents.createEventWithAttribute("ludo_share_click", "ludo_share_click")
            .putString("from", from)
            .putString("share_type", shareType))
    }

}
