package com.soldavik.android.main.social.message.models

import android.annotation.SuppressLint

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.chat.session.ChatSessionItem
import app.chat.session.IntimacyFriendItem
import app.chat.session.IntimacyFriendPage
import app.friend.FriendListApi
import app.json.JsonUtils
import app.storage2.GameStorage
import account.AccountFacade
import ui.list.item.DataModel

class IntimacyFriendViewModel : ViewModel(), DefaultLifecycleObserver {

    var sessionViewModel: MessageSessionViewModel? = null

    private val friendsSizeKey = "key_intimacy_friends_size"
    
    // 是否有更多数据
    val hasMore = MutableLiveData<Boolean>(true)
    val sessions = MutableLiveData<List<DataModel<ChatSessionItem>>>(emptyList())
    val friendCount = MutableLiveData<Int>(GameStorage.getDailyUserStore(AccountFacade.getCurrentUserId()).getInt("key_intimacy_friends_size",0))

    private val friends: MutableLiveData<MutableList<IntimacyFriendItem>?> =
        MutableLiveData<MutableList<IntimacyFriendItem>?>(ArrayList<IntimacyFriendItem>())

    // 当前页码
    private var currentPage = 1

    val totalIntimacy = MutableLiveData(0)

    private val repository = FriendListApi()

    val isLoading = MutableLiveData(false)

    fun loadMore() {
        if (hasMore.value == true) {
            loadPage(currentPage + 1)
        }
    }

    fun attachSession(owner: LifecycleOwner? = null, sessionViewModel: MessageSessionViewModel? = null) {
        this.sessionViewModel = sessionViewModel
        if (sessionViewModel != null && owner != null) {
            sessionViewModel.mainSessions.observe(owner)  {
                @Suppress("UNCHECKED_CAST")
                onSessionsChanged(it as List<DataModel<ChatSessionItem>>?)
            }
        }
    }

    private fun onSessionsChanged(list: List<DataModel<ChatSessionItem>>?) {
        mergeSessions()
    }

    fun saveFriendsSize(size: Int) {
        friendCount.postValue(size)
        GameStorage.getDailyUserStore(AccountFacade.getCurrentUserId()).putInt(friendsSizeKey,size)
    }

    private fun onPageLoaded(page: Int, friendPage: IntimacyFriendPage) {
        // 加载第一页时刷新本地存储的数据
        if (page == 1) {
            GameStorage.getStore().putString(CACHE_KEY, JsonUtils.toJsonString(friendPage))
        }

        hasMore.postValue(!friendPage.isEnd)
        friendPage.items?.let {
            friends.value?.addAll(it)
        }

        mergeSessions()
    }

    private fun onLoadError(page: Int, e: Throwable) {
        if (page == 1) {
            try {
                val cacheData = GameStorage.getStore().getString(CACHE_KEY, "")
                val cachedPage = JsonUtils.fromJson2(
                    cacheData,
                    IntimacyFriendPage::class.java
                )

                hasMore.postValue(false)
                cachedPage?.items?.let {
                    friends.value?.addAll(it)
                }
            } catch (ignored: Exception) {
            }
        } else {
            currentPage = page - 1
        }
        mergeSessions()
    }

    // 合并会话列表和好友列表
    private fun mergeSessions() {
        try {
            val allSessionList = mutableListOf<DataModel<ChatSessionItem>>()
            @Suppress("UNCHECKED_CAST")
            val value = (sessionViewModel?.mainSessions?.value ?: emptyList()) as List<DataModel<ChatSessionItem>>
            allSessionList.addAll(value)

            if (friends.value.isNullOrEmpty()) return

            val intimacyMap = mutableMapOf<String, Int>()
            friends.value?.let {
                for (f in it) {
                    intimacyMap[f.uid] = f.level
                }
            }

            val filtered = allSessionList.filter { dm ->
                val key = dm.value?.uid.toString()
                intimacyMap.keys.contains(key)
            }

            var totalIntimacy = 0

            val allList = filtered.map { dm ->
                val key = dm.value?.uid?.toString() ?: ""
                val value = intimacyMap[key] ?: 0
                dm.value?.apply {
                    badgeCount = value ?: 0
                }
                totalIntimacy += value
                dm
            }.sortedWith(FriendOrderComparator())

            this.totalIntimacy.postValue(totalIntimacy)
            sessions.postValue(allList)
            isLoading.postValue(false)
            saveFriendsSize(allList.size)
        } catch (ignored: Exception) {
        }

    }

    @SuppressLint("CheckResult")
    fun loadPage(page: Int = currentPage) {
        isLoading.postValue(true)
        currentPage = page
        if (page == 1) {
            friends.value?.clear()
        }

        repository.fetchIntimacyFriends(page).subscribe (
                { friendPage -> onPageLoaded(page, friendPage) },
                { e -> onLoadError(page, e) }
            )
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    companion object {
        private val CACHE_KEY = "key_cache_intimacy"

        fun getCacheKey() = CACHE_KEY
    }

}
