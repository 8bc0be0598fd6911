package com.soldavik.android.main.social.message.models

import androidx.lifecycle.MutableLiveData
import app.chat.session.ChatSessionItem
import app.chat.session.SessionManager
import ui.list.item.DataModel

/**
 * The no-reply list: sessions of the fold tab (chats the other side has not answered).
 */
class MessageSessionFoldedViewModel : MessageSessionBaseViewModel() {

    private val source = SessionManager.foldedSessions

    /** The rows the no-reply list shows. */
    val secondarySessions = MutableLiveData<MutableList<DataModel<*>>?>()

    private val observer = androidx.lifecycle.Observer<List<DataModel<ChatSessionItem?>>?> { list ->
        @Suppress("UNCHECKED_CAST")
        onSessionsLoaded(list as List<DataModel<ChatSessionItem>>?)
    }

    init {
        source.sessionsLiveData.observeForever(observer)
    }

    override fun onCleared() {
        source.sessionsLiveData.removeObserver(observer)
    }

    override fun refreshData() {
        if (source.isLoading()) return
        source.load()
    }

    override fun forceRefresh() {
        SessionManager.ensureDataSources()
        source.refresh()
    }

    override fun loadSessions() {
        if (source.isLoading()) return
        source.loadMore()
    }

    override fun onSessionsLoaded(items: List<DataModel<ChatSessionItem>>?) {
        val list = items ?: emptyList()
        foldedSessions.postValue(list)
        updateFoldedUnread(list)
        secondarySessions.postValue(list.toMutableList<DataModel<*>>())
        SessionManager.loadUserInfo(list.map {
            @Suppress("UNCHECKED_CAST")
            it as DataModel<ChatSessionItem?>
        })
    }
}
