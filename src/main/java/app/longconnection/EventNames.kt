/*
 * Event names sent through EventHandler.dispatch; the JS side must listen for exactly these
 * strings.
 */
package app.longconnection

/**
 * 事件名称核心集合
 */
interface EventNames {

    /**
     * The JS listener names equal the constant values, so renaming a value breaks the JS
     * subscriptions.
     */
    companion object {
        /**
         * js监听的监听名称：EVENT_FRIENDS_STATE_LIST_CHANGED
         */
        const val FRIENDS_STATE_LIST_CHANGED: String = "EVENT_FRIENDS_STATE_LIST_CHANGED"

        /**
         * js监听的监听名称：EVENT_CHAT_LIST_CHANGED
         */
        const val CHAT_LIST_CHANGED: String = "EVENT_CHAT_LIST_CHANGED"

        /**
         * js监听的监听名称：EVENT_SOCKET_ON_RECEIVE
         * 触发时机：收到socket消息后
         */
        const val SOCKET_ON_RECEIVE: String = "EVENT_SOCKET_ON_RECEIVE"

        /**
         * 调用dispatch，dispatch（"EVENT_SOCKET_READY_STATE_CHANGED",{"readyState":0})
         * js监听的监听名称：EVENT_SOCKET_READY_STATE_CHANGED
         * 触发时机：socket连接状态改变后
         */
        const val SOCKET_READY_STATE_CHANGED: String = "EVENT_SOCKET_READY_STATE_CHANGED"
    }
}
