package com.soldavik.android.main.social.message.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import app.chat.event.ChatSessionEvent
import app.chat.session.ChatSessionItem
import app.chat.session.SessionManager
import app.message.list.HistoryRepository
import app.storage2.GameStorage
import account.AccountFacade
import account.SessionListener
import io.reactivex.disposables.Disposable
import ui.list.item.DataModel

class IntimacyFriendSessionViewModel : MessageSessionBaseViewModel() {

    private val sessionLoader = SessionManager.getInstance()
    private val sessionList = sessionLoader.intimacySessions

    val friendCount = MutableLiveData<Int>(GameStorage.getDailyUserStore(AccountFacade.getCurrentUserId()).getInt(FRIENDS_SIZE_KEY,0))

    private fun onFriendCountEvent(event: ChatSessionEvent) {
        markSessionRead(event.sessionId)
    }

    private fun onSessionsChanged(list: List<DataModel<ChatSessionItem>>?) {
        onSessionsLoaded(list)
        val data = sessionList.sessionsLiveData.value ?: emptyList()
        updateFoldedUnread(data)
    }

    private val sessionsObserver: Observer<List<DataModel<ChatSessionItem?>>?>
    private val sessionListener: SessionListener
    private val sessionEvents: Disposable

    init {
        sessionsObserver = Observer { list ->
            // The source's rows are typed DataModel<ChatSessionItem?>; this model's handlers take the non-null form.
            @Suppress("UNCHECKED_CAST")
            onSessionsChanged(list as List<DataModel<ChatSessionItem>>?)
        }
        sessionList.sessionsLiveData.observeForever(sessionsObserver)
        sessionListener = object : SessionListener {
            override fun onSessionEnded() {
                sessionLoader.clearAll()
            }

            override fun onUserChanged() {

            }

            override fun onStateChanged() {

            }
        }
        AccountFacade.getSessionHub2().addSessionListener(sessionListener)

        sessionEvents = HistoryRepository.getInstance().subscribe(
            ChatSessionEvent::class.java,
            { event: ChatSessionEvent -> onFriendCountEvent(event) }
        )

    }

    override fun onCleared() {
        sessionList.sessionsLiveData.removeObserver(sessionsObserver)
        AccountFacade.getSessionHub2().removeSessionListener(sessionListener)
        sessionEvents.dispose()
    }


    override fun refreshData() {
        if (sessionList.isLoading()) {
            return
        }
        sessionList.load()
    }

    override fun forceRefresh() {
        sessionLoader.ensureDataSources()
        sessionList.refresh()
    }

    override fun onSessionsLoaded(items: List<DataModel<ChatSessionItem>>?) {
        if (items.isNullOrEmpty()) {
            foldedUnreadCount.postValue(0)
            foldedSessions.postValue(null)
            return
        }
        var unreadTotal = 0
        for (dm in items) {
            val item = dm.getValueAs(ChatSessionItem::class.java)
            unreadTotal += item?.status ?: 0
        }
        val nonSpecial = mutableListOf<DataModel<ChatSessionItem>>()
        for (item in items) {
            if (item.getValue()?.isOfficialOrRelated == true) continue
            nonSpecial.add(item)
        }
        foldedSessions.postValue(nonSpecial)
        foldedUnreadCount.postValue(unreadTotal)
        @Suppress("UNCHECKED_CAST")
        sessionLoader.loadUserInfo(nonSpecial as List<DataModel<ChatSessionItem?>>)

        saveFriendsSize(nonSpecial.size)

    }

    fun saveFriendsSize(size: Int) {
        friendCount.postValue(size)
        GameStorage.getDailyUserStore(AccountFacade.getCurrentUserId()).putInt(FRIENDS_SIZE_KEY,size)
    }


    override fun loadSessions() {
        if (sessionList.isLoading()) {
            return
        }
        sessionList.loadMore()
    }


    companion object {
        const val FRIENDS_SIZE_KEY = "key_intimacy_friends_size"
    }
}
