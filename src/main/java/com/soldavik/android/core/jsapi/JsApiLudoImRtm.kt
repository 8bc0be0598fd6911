/*
 * Exposes instant-messaging and long-connection socket operations to JavaScript running in a web
 * view. Each asynchronous entry point hands its work to postToHost, then drives AccountSession,
 * ChatManager or LongConnection and reports back through the JsCallback with JsApiResponses or
 * sendError. The two status queries instead answer synchronously from AccountSession's config.
 * Sending has preconditions: message sends need a non-empty target and a logged-in client, and
 * socket sends need LongConnection to be connected. Rx results are moved with observeOnMain before
 * the callback is completed.
 */
package com.soldavik.android.core.jsapi

import bridge.JsCallback
import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import app.buildinfo2.LoginUser
import app.chat2.ChatManager
import codec.decodeBase64
import app.jsapi.JsApiResponses
import app.live.LongConnection
import app.rx.observeOnMain
import app.session.AccountSession
import app.webbridge.BridgeBase
import app.webbridge.JsBridge
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import logging.Logger
import message.ImProtocol.MessageBuilder
import org.json.JSONObject
import app.json2.toList

class JsApiLudoImRtm(jsb: JsBridge) : BridgeBase(jsb) {

    @JavascriptInterface
    @Keep
    fun initRtmClient(args: JSONObject) {
        // No response is sent, so readiness is only visible to JavaScript through isRtmInited.
        postToHost {
            initRtmClientInner()
        }
    }

    @JavascriptInterface
    @Keep
    fun initSocket(args: JSONObject, handler: JsCallback<JSONObject>) {
        postToHost {
            initSocketInner(handler)
        }
    }

    @JavascriptInterface
    @Keep
    fun isRtmInited(args: JSONObject) : Boolean {
        // Runs without postToHost, so the config is read on whichever thread invoked the bridge
        // method.
        return AccountSession.getConfig().isReady()
    }

    @JavascriptInterface
    @Keep
    fun isRtmLogined(args: JSONObject): Boolean {
        return AccountSession.getConfig().isLoggedIn()
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun loginRtm(args: JSONObject) {
        postToHost {
            Logger.log(logTag, "loginRtm $args")
            AccountSession.init(activity!!)
            val uid = args.optString("uid")
            // The login outcome is only logged; JavaScript gets no callback and has to check
            // isRtmLogined.
            AccountSession.saveUser(LoginUser(uid)).observeOnMain().subscribe({ result: Boolean? ->
                onLoginRtmResult(
                    result
                )
            }) { e: Throwable -> Logger.log(logTag, "loginRtm - error: $e") }
        }
    }

    @JavascriptInterface
    @Keep
    fun logoutRtm(args: JSONObject) {
        postToHost {
            Logger.log(logTag, "logoutRtm")
            AccountSession.getConfig().logout()
        }
    }

    @JavascriptInterface
    @Keep
    fun releaseRtm(args: JSONObject) {
        postToHost {
            Logger.log(logTag, "releaseRtm")
            AccountSession.getConfig().release()
        }
    }

    @JavascriptInterface
    @Keep
    fun sendRtmMessageInner(args: JSONObject, handler: JsCallback<JSONObject>?) {
        postToHost {
            Logger.log(logTag, "sendRtmMessageInner: $args")
            val uid = args.optString("target_uid")
            val client = AccountSession.getConfig()
            // A missing or empty target_uid, or a logged-out client, fails with "Not ready" before
            // any message is built.
            if (uid.isNullOrEmpty() || !client.isLoggedIn()) {
                sendError(handler, "Not ready")
                return@postToHost
            }
            // A missing type defaults to "text"; only "text" and "raw" are handled, and anything
            // else reports "unknown type".
            val type = args.optString("type", "text")
            // Shared by all four send paths: true completes with code 0 (only when a handler
            // exists), false reports "send fail", and an error reports the exception text.
            val commonHandler: Observer<Boolean> = object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(o: Boolean) {
                    if (o) {
                        handler?.let { JsApiResponses.completeResponse(it, 0, "", null) }
                    } else {
                        sendError(handler, "send fail")
                    }
                }

                override fun onError(e: Throwable) {
                    sendError(handler, "send error $e")
                }

                override fun onComplete() {}
            }

            // isChat picks the route: true builds a ChatManager message and sends it with sendTo,
            // false sends directly through the AccountSession client.
            val isChat = args.optBoolean("isChat", false)

            if ("text" == type) {
                if (isChat) {
                    ChatManager.instance().run {
                        val msg = args.optString("text")
                        val chatMessage = createTextMessage(uid, msg)
                        val result = this.sendTo(uid, chatMessage)
                        result.observeOnMain().subscribe(commonHandler)
                    }
                }else {
                    val message = args.optString("text")
                    val result = client.sendText(uid, message)
                    result.observeOnMain().subscribe(commonHandler)
                }
            } else if ("raw" == type) {
                val data = args.optString("data")
                // Only encoding "base64" is decoded; any other value sends the string's UTF-8
                // bytes, e.g. "hi" becomes the 2 bytes 0x68 0x69.
                val rawData: ByteArray = if ("base64" == args.optString("encoding")) {
                    decodeBase64(data)
                } else {
                    data.toByteArray()
                }

                if (isChat) {
                    ChatManager.instance().run {
                        val chatMessage = createBinaryMessage(uid, rawData)
                        val result = this.sendTo(uid, chatMessage)
                        result.observeOnMain().subscribe(commonHandler)
                    }
                }else {
                    val result = client.sendData(uid, rawData)
                    result.observeOnMain().subscribe(commonHandler)
                }
            } else {
                sendError(handler, "unknown type $type")
            }
        }
    }

    @JavascriptInterface
    @SuppressLint("CheckResult")
    @Keep
    fun sendSocketMessage(args: JSONObject, handler: JsCallback<JSONObject>) {
        postToHost {
            sendSocketMessageInner(args, handler)
        }
    }

    /**
     * startSession is called first, then the connection state read at that moment is returned as
     * isConnected alongside code 0.
     */
    private fun initSocketInner(handler: JsCallback<JSONObject>) {
        Logger.log(logTag, "initRtmClient")
        AccountSession.startSession(activity!!)
        val data = JSONObject()
        data.put("isConnected", LongConnection.isConnected())
        JsApiResponses.completeResponse(handler, 0, "", data)
    }

    private fun initRtmClientInner() {
        Logger.log(logTag, "initRtmClient")
        AccountSession.init(activity!!)
    }

    private fun sendSocketMessageInner(args: JSONObject, handler: JsCallback<JSONObject>) {
        val data = args.optJSONObject("data")

        // A missing "data" key, or one that is not a JSON object, answers -1 "no data" without
        // touching the connection.
        if (data == null) {
            JsApiResponses.completeResponse(handler, -1, "no data")
        } else {
            if (LongConnection.isConnected()) {
                //构造packet
                val builder = MessageBuilder()
                val sname = data.optString("sname", "") // 服务名称
                builder.withName(sname)

                //from
                val fromUid = data.optLong("from_uid", 0)
                builder.withFromUid(fromUid)

                //to
                val toArray =  data.optJSONArray("to_uid")
                if (toArray != null) {
                    // Each entry is turned into text and parsed, so numbers and numeric strings
                    // both work; non-numeric entries and 0 are dropped, e.g. [12, "34", "x", 0]
                    // gives [12, 34].
                    val toUids = toArray.toList<Any?>().map {
                        it.toString().toLongOrNull()
                    }.filter { it != null && it != 0L }
                    builder.withToUids(toUids.filterNotNull().toTypedArray())
                }else {
                    // When to_uid is a single value, optLong yields 0 if it is missing or not
                    // numeric, and that value is passed on unfiltered.
                    val toUid = data.optLong("to_uid")
                    builder.withToUids(arrayOf(toUid))
                }

                //msg
                val msg = data.optJSONObject("msg")
                // Without a msg object no body is set on the builder, and the packet.msg check
                // below is what reports the request as invalid.
                if (msg != null) {
                    builder.withStringMsg(msg.optString("method"), msg.optString("body"))
                }

                val packet = builder.build()
                //send
                if (packet.msg == null){
                    sendError(handler, "socket request params error")
                }else if (LongConnection.sendMessage(packet)) {
                    JsApiResponses.completeResponse(handler, 0, "", null)
                } else {
                    sendError(handler, "send fail")
                }
            } else {
                sendError(handler, "socket not connected!!")
            }
        }
    }

    companion object {
        const val logTag = "JsApi"
        const val rtmModuleName = "ludo.client.im.rtm"
        /**
         * Only logs the result; nothing is forwarded to JavaScript.
         */
        private fun onLoginRtmResult(result: Boolean?) {
            Logger.log(logTag, "loginRtm - result = $result")
        }
    }
}
