/*
 * Exposes the game's JavaScript-facing entry points. Each annotated method is called from the web
 * view's script bridge. The methods that touch the engine re-post their work through postToHost
 * before calling the matching GameEngine method. The engine is read from the host on every call,
 * and the call is skipped when the host is not a GameEngine.
 */
package com.soldavik.android.game.engine

import bridge.JsCallback
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import app.json.JsonUtils
import app.jsapi.completeResponse
import app.webbridge.BridgeBase
import ralvitix.RalviTixManager
import org.json.JSONObject

internal class JsApiLudoClientMatch(
    jsb: GameEngine,
) : BridgeBase(jsb) {
    private val engine: GameEngine?
        get() = this.host as? GameEngine

    @JavascriptInterface
    @Keep
    fun onEvent(args: JSONObject) {
        // Events with an empty or missing name are dropped before they reach GameEngine.onEvent.
        postToHost {
            val name = args.optString("name")
            if (name.isNotEmpty()) {
                engine?.onEvent(args)
            }
        }
    }

    @JavascriptInterface
    @Keep
    fun onLoad(args: JSONObject) {
        // The payload is ignored, and only the fact of loading reaches handleLoad.
        postToHost {
            engine?.handleLoad()
        }
    }

    @JavascriptInterface
    @Keep
    fun showLocalEntryScene(args: JSONObject?) {
        postToHost {
            engine?.showLocalEntryScene(args)
        }
    }

    @JavascriptInterface
    @Keep
    fun showMatchEntryScene(args: JSONObject?) {
        postToHost {
            engine?.showMatchEntryScene(args)
        }
    }

    @JavascriptInterface
    @Keep
    fun showPrivateEntryScene(args: JSONObject?) {
        postToHost {
            engine?.showPrivateEntryScene(args)
        }
    }

    @JavascriptInterface
    @Keep
    fun showTeamEntryScene(args: JSONObject?) {
        postToHost {
            engine?.showTeamEntryScene(args)
        }
    }

    @JavascriptInterface
    @Keep
    fun getRalviTixData(args: Any?, handler: JsCallback<JSONObject>) {
        val data = RalviTixManager.getCachedStatus()
        if (data != null) {
            handler.completeResponse(0, "", JsonUtils.toJsonObject(data))
        } else {
            handler.completeResponse(-1, "No data", null)
        }
    }

    companion object {
        const val API_NAME: String = "ludo.client.match"
    }
}
