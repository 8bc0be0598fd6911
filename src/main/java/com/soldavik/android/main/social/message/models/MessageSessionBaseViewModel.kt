package com.soldavik.android.main.social.message.models

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.chat.event.ChatSessionEvent
import app.chat.session.ChatSessionItem
import app.message.list.HistoryRepository
import ui.list.item.DataModel

/**
 * Base of the session-list view models: holds one list of sessions and its unread total, and clears
 * a session's badge when its chat is opened (ChatSessionEvent).
 */
abstract class MessageSessionBaseViewModel : ViewModel(), DefaultLifecycleObserver {

    /** The sessions this list shows, newest first. */
    val foldedSessions = MutableLiveData<List<DataModel<ChatSessionItem>>?>()

    /** Unread messages over all sessions of this list. */
    val foldedUnreadCount = MutableLiveData(0)

    /** Reloads from the store and the server if no load is running. */
    abstract fun refreshData()

    /** Reloads from the first page. */
    abstract fun forceRefresh()

    /** Loads the next page. */
    abstract fun loadSessions()

    abstract fun onSessionsLoaded(items: List<DataModel<ChatSessionItem>>?)

    /** Listens, while the owner lives, for chats being opened, to clear their unread badges. */
    fun subscribeToEvents(owner: LifecycleOwner) {
        HistoryRepository.getInstance().subscribe(ChatSessionEvent::class.java, { event ->
            markSessionRead(event.sessionId)
        }, owner)
    }

    /** Drops a session (by session key) from the list. */
    open fun removeSession(sessionId: String) {
        val list = foldedSessions.value ?: return
        val kept = list.filter { it.getValue()?.title != sessionId }
        if (kept.size != list.size) {
            foldedSessions.value = kept
            updateFoldedUnread(kept)
        }
    }

    /** Clears the unread badge of a session (by session key). */
    fun markSessionRead(sessionId: String?) {
        if (sessionId.isNullOrEmpty()) return
        val list = foldedSessions.value ?: return
        var changed = false
        for (model in list) {
            val item = model.getValue() ?: continue
            if (item.title == sessionId && item.status > 0) {
                item.clearBadge()
                changed = true
            }
        }
        if (changed) {
            foldedSessions.postValue(list.toList())
            updateFoldedUnread(list)
        }
    }

    fun updateFoldedUnread(data: List<DataModel<out ChatSessionItem?>>) {
        foldedUnreadCount.postValue(data.sumOf { it.getValue()?.status ?: 0 })
    }
}
