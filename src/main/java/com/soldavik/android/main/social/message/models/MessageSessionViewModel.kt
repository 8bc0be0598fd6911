package com.soldavik.android.main.social.message.models

import androidx.lifecycle.MutableLiveData
import app.chat.session.ChatSessionItem
import app.chat2.SessionUpdateListener
import app.message.list.HistoryRepository
import app.chat.session.SessionManager
import ui.list.item.DataModel

/**
 * The message tab: sessions of the normal tab, official and related accounts on top, the rest
 * below newest first, and the unread total of the no-reply (fold) list for its entry row.
 */
class MessageSessionViewModel : MessageSessionBaseViewModel() {

    private val normal = SessionManager.normalSessions
    private val folded = SessionManager.foldedSessions

    /** Rows under the entries: ordinary sessions, newest first. */
    val mainSessions = MutableLiveData<List<DataModel<*>>?>()

    /** Official and related accounts, shown above the other sessions. */
    val topSessions = MutableLiveData<List<DataModel<ChatSessionItem>>?>()

    /** Unread messages in the no-reply list. */
    val secondaryUnreadCount = MutableLiveData(0)

    private val normalObserver = androidx.lifecycle.Observer<List<DataModel<ChatSessionItem?>>?> { list ->
        @Suppress("UNCHECKED_CAST")
        onSessionsLoaded(list as List<DataModel<ChatSessionItem>>?)
    }

    private val foldedObserver = androidx.lifecycle.Observer<List<DataModel<ChatSessionItem?>>?> { list ->
        secondaryUnreadCount.postValue(list?.sumOf { it.getValue()?.status ?: 0 } ?: 0)
    }

    /** Messages stored or read change the sessions: both tabs are loaded again. */
    private val sessionListener = SessionUpdateListener { _ ->
        normal.load()
        folded.load()
    }

    init {
        normal.sessionsLiveData.observeForever(normalObserver)
        folded.sessionsLiveData.observeForever(foldedObserver)
        HistoryRepository.getInstance().addListener(sessionListener)
    }

    override fun onCleared() {
        normal.sessionsLiveData.removeObserver(normalObserver)
        folded.sessionsLiveData.removeObserver(foldedObserver)
        HistoryRepository.getInstance().removeListener(sessionListener)
    }

    override fun refreshData() {
        if (normal.isLoading()) return
        normal.load()
        folded.load()
    }

    override fun forceRefresh() {
        SessionManager.initialize()
        normal.refresh()
        folded.refresh()
    }

    override fun loadSessions() {
        if (normal.isLoading()) return
        normal.loadMore()
    }

    /** Reloads both tabs, as the profile screen does after a chat changed. */
    fun reloadSessions() = forceRefresh()

    override fun onSessionsLoaded(items: List<DataModel<ChatSessionItem>>?) {
        val list = items ?: emptyList()
        val top = list.filter { it.getValue()?.session?.isOfficial == true }
        val rest = list.filter { it.getValue()?.session?.isOfficial != true }
        foldedSessions.postValue(list)
        updateFoldedUnread(list)
        topSessions.postValue(top)
        mainSessions.postValue(rest)
        SessionManager.loadUserInfo(list.map {
            @Suppress("UNCHECKED_CAST")
            it as DataModel<ChatSessionItem?>
        })
    }
}
