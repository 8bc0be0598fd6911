/*
 * Maps handler names to EventHandlers in a concurrent map. Adding a name that is already present
 * replaces its handler. socketHandler and imHandler look up "socket" and "im" on every access, so
 * they stay null until those names are registered and again after removal.
 */
package app.longconnection

import bridge.JsCallback
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * 注册一个事件分发器，在不同时机调用dispatch给js发送自定义event
 * 事件名称见EventNames
 * 找到对应的分发名称，如调用socket相关（to：socketHandler）
 *  调用dispatch，dispatch（EventNames.FRIENDS_STATE_LIST_CHANGED，"刷新数据"）
 */
object HandlerRegistry {

    private var handlers: ConcurrentHashMap<String, EventHandler> = ConcurrentHashMap()

    fun addHandler(name: String, handler: JsCallback<JSONObject>) {
        // A new EventHandler is created on each add, so the JS callback stays reachable only
        // through the latest registration.
        handlers[name] = EventHandler(handler)
    }

    fun removeHandler(name: String) {
        handlers.remove(name)
    }

    fun getHandler(name: String): EventHandler? =
        handlers[name]

    val socketHandler: EventHandler?
        get() = getHandler("socket")

    /**
     * im的分发器
     */
    val imHandler: EventHandler?
        get() = getHandler("im")
}
