/*
 * Builds the name-to-implementation tables that a JsBridge host exposes to web pages as JS APIs.
 * There are two sets, a base set and an IM set, and each call builds a fresh map with every
 * host-bound object constructed against the given JsBridge. Callers pick one map and register its
 * entries. The singleton keeps none of these maps.
 */
package app.jsapi

import app.webbridge.ClipboardBridge
import app.webbridge.JsBridge
import com.soldavik.android.core.jsapi.JsApiClientMedia
import com.soldavik.android.core.jsapi.JsApiGeolocation
import com.soldavik.android.core.jsapi.JsApiGooglePay
import com.soldavik.android.core.jsapi.JsApiLagoClient
import com.soldavik.android.core.jsapi.JsApiLudoClient
import com.soldavik.android.core.jsapi.JsApiLudoIM
import com.soldavik.android.core.jsapi.JsApiLudoImRtm
import com.soldavik.android.core.jsapi.JsApiPermission
import com.soldavik.android.core.jsapi.JsApiSysShare
import com.soldavik.android.network.jsapi.JsApiOkHttp
import com.soldavik.android.voice.JsApiVoice
import com.dallerel.library.webview.JsApiWebViewCustomEvents
import com.belmetor.basic.library.ixdato.core.impls.jvm.BridgeRouter

/**
 * @description 统一 JSb API 注册表
 */
object JsApiRegistry {

    /**
     * Java callers get the same singleton object through this static accessor; it holds no state.
     */
    @JvmStatic
    fun getInstance(): JsApiRegistry = this

    /**
     * 创建基础 JSb API 映射
     *
     * @param jsbApiHost JsBridge 宿主
     * @return API 名称 → 实现对象 的映射
     */
    fun createBaseApis(jsbApiHost: JsBridge): Map<String, Any?> {
        // A linked map keeps insertion order, so entries are registered in the order listed; a
        // repeated key would replace the earlier one.
        return linkedMapOf(
            "sys" to ClipboardBridge(),
            "ludo.client" to JsApiLudoClient(jsbApiHost),
            "ludo.client.share.sys" to JsApiSysShare(jsbApiHost),
            "client.media" to JsApiClientMedia(jsbApiHost),
            "ludo.client.googlepay" to JsApiGooglePay(jsbApiHost),
            "client.geolocation" to JsApiGeolocation(jsbApiHost),
            "lago.client" to JsApiLagoClient(jsbApiHost),
            "client.permission" to JsApiPermission(jsbApiHost),
            "webview.custom" to JsApiWebViewCustomEvents(),
            "okhttp" to JsApiOkHttp(),
        )
    }

    /**
     * 创建 IM 相关 JSb API 映射（含 voice / im / rtm，不含 webview.custom / okhttp）
     *
     * @param jsbApiHost JsBridge 宿主
     * @return API 名称 → 实现对象 的映射
     */
    fun createImApis(jsbApiHost: JsBridge): Map<String, Any?> {
        // Differs from the base set by adding voice, im and im.rtm entries and by wrapping the im
        // implementation in BridgeRouter.of; webview.custom and okhttp are absent.
        return linkedMapOf(
            "sys" to ClipboardBridge(),
            "ludo.client" to JsApiLudoClient(jsbApiHost),
            "ludo.client.googlepay" to JsApiGooglePay(jsbApiHost),
            "ludo.client.share.sys" to JsApiSysShare(jsbApiHost),
            "ludo.client.voice" to JsApiVoice(jsbApiHost),
            "client.media" to JsApiClientMedia(jsbApiHost),
            "ludo.client.im" to BridgeRouter.of(JsApiLudoIM(jsbApiHost)),
            "ludo.client.im.rtm" to JsApiLudoImRtm(jsbApiHost),
            "client.geolocation" to JsApiGeolocation(jsbApiHost),
            "lago.client" to JsApiLagoClient(jsbApiHost),
            "client.permission" to JsApiPermission(jsbApiHost),
        )
    }
}
