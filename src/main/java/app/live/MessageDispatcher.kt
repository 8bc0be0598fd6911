/*
 * Routes incoming socket messages to receivers registered under their method name. The
 * LongConnection listener posts each message to the main thread and looks up the receivers for its
 * method. It parses the body once per receiver into that receiver's parameter class, then posts
 * the call to the main looper. The eager singleton registers its listener when first loaded.
 */
package app.live

import android.os.Handler
import android.os.Looper
import connection.ConnectionListener
import threading.MainHandler
import java.lang.reflect.ParameterizedType
import java.util.LinkedList
import app.json.JsonUtils
import logging.Logger
import message.ImProtocol
import app.time.ignoreException

class MessageDispatcher {
    private val handler = Handler(Looper.getMainLooper())

    private val messageListener = object :ConnectionListener {
        override fun onStatusChanged(status: Int) {
        }

        override fun onMessage(msg: ImProtocol.PrivateMessage) {
            // A message without an inner msg gives a null method, which dispatchMessage logs and
            // drops.
            MainHandler.post { dispatchMessage(msg.msg?.method, msg.msg?.body) }
        }
    }

    init {
        LongConnection.addListener(messageListener)
    }

    private fun dispatchMessage(messageType: String?, message: String?) {
        if (messageType == null || messageType.isEmpty()) {
            Logger.d(logTag, "method is null")
            return
        }
        Logger.d(logTag, "method : $messageType ; body:$message")
        var list = handlers[messageType] ?: return
        if (list.isEmpty()) {
            return
        }
        // An exception for one receiver ends the loop, so the receivers after it in the list are
        // not called for that message.
        try {
            for (item in list) {
                val jsonObj: Any? = JsonUtils.fromJson2(message, getReceiverType(item))
                handler.post { item.invoke(jsonObj) }
            }
        } catch (e: Exception) {
            e.ignoreException()
        }
    }

    /**
     * Reads the first generic interface of the receiver's class and returns its first type
     * argument when that argument is a plain class. Any other shape, such as a parameterized List,
     * gives null.
     */
    private fun getReceiverType(receiver: Function1<*, *>): Class<*>? {
        val type = receiver.javaClass.genericInterfaces[0]
        return if (type is ParameterizedType) {
            var args = type.actualTypeArguments
            if (args[0] is Class<*>) args[0] as Class<*>
            else null
        } else null
    }

    companion object {
        val instance: MessageDispatcher = MessageDispatcher()
        private const val logTag = "LudoMessageHandler"
    }

    val handlers = HashMap<String, LinkedList<(Any?) -> Unit>>()

    /**
     * 注册接收 IM 消息的处理方法，最终是在主线程回调
     * @param messageType IM 消息的类型
     * @param receiver 回调方法
     */
    fun <T> register(messageType: String, receiver: (T) -> Unit) {
        try {
            if (handlers[messageType] == null) {
                handlers[messageType] = LinkedList<(Any?) -> Unit>()
            }
            @Suppress("UNCHECKED_CAST")
            handlers[messageType]?.add(receiver as (Any?) -> Unit)
        } catch (e: Exception) {
            e.ignoreException()
        }
    }

    /**
     * LinkedList.remove takes out one matching occurrence, and the key is dropped once its list is
     * empty or missing.
     */
    fun <T> unregister(messageType: String, receiver: (T) -> Unit) {
        @Suppress("UNCHECKED_CAST")
        handlers[messageType]?.remove(receiver as (Any?) -> Unit)
        val collection = handlers[messageType]
        if (collection == null || collection.isEmpty()) {
            handlers.remove(messageType)
        }
    }
}
