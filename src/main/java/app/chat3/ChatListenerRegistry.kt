/*
 * Keeps a set of SessionUpdateListener objects and passes each session update on to all of them,
 * acting as a listener itself.
 */
package app.chat3

import androidx.lifecycle.LifecycleOwner
import com.soldavik.rtm.chat.internal.OnMessageChangedListenerLifecycleObserver
import app.chat2.SessionUpdateListener

/** 监听器注册表（带生命周期感知） */

class ChatListenerRegistry : SessionUpdateListener {
    private var listeners: MutableSet<SessionUpdateListener> = mutableSetOf()


    /** 添加带生命周期感知的监听器（包装为 OnMessageChangedListenerLifecycleObserver） */
    fun addListener(lifecycleOwner: LifecycleOwner, listener: SessionUpdateListener?) {
        listener ?: return
        // The set stores the lifecycle wrapper built around the listener, with this registry
        // handed to it, rather than the listener itself.
        listeners.add(
            OnMessageChangedListenerLifecycleObserver(
                lifecycleOwner,
                listener,
                this
            )
        )
    }

    /** 移除监听器 */
    fun removeListener(listener: SessionUpdateListener?) {
        listener?.let { listeners.remove(it) }
    }

    override fun onSessionUpdate(sessions: Set<String>) {
        // 先快照再通知，避免遍历中集合被修改
        val snapshot = listeners.toList()
        snapshot.forEach { it.onSessionUpdate(sessions) }
    }

    /** 直接添加非包装监听器（不经过生命周期包装） */
    fun addListenerDirect(listener: SessionUpdateListener?) {
        // Entries added here are the listener object itself, so removeListener with that same
        // object removes them.
        listener?.let { listeners.add(it) }
    }


}
