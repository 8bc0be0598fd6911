package com.soldavik.android.main.social.message.models

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.chat.session.MessageTopEntryItem
import app.common.ClickThrottle
import app.common.TextFormatter
import app.friend.FriendRequestInfo
import app.friend.FriendsManager
import app.live.MessageDispatcher
import app.message.list.EntryItem
import ui.list.item.DataModel

import com.google.protobuf.Empty

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class FriendsRequestViewModel : ViewModel(), DefaultLifecycleObserver {

    private val pendingCount = MutableLiveData(0)
    fun getPendingCount(): MutableLiveData<Int> = pendingCount

    private var disposable: Disposable? = null
    fun refreshIfNeeded() {
        loadRequests(true)
    }


    // 防抖Gate
    val gate = ClickThrottle()

    // 已处理的好友请求，按identifier保存
    var handledById: HashMap<Long, FriendRequestInfo> = hashMapOf()

    // 加载到的好友请求
    @Volatile
    var requests: List<FriendRequestInfo> = emptyList()

    private val adapter = DataModel<MessageTopEntryItem>()


    init {
        adapter.value = buildCountHeader()
        adapter.priority = EntryItem().entry
    }

    fun getAdapter(): DataModel<MessageTopEntryItem> {
        adapter.value = buildCountHeader()
        return adapter
    }

    fun indexRequests() {
        for (req in requests) {
            handledById[req.userId] = req
        }
        pendingCount.postValue(countUnhandled())
    }


    fun loadRequests(needCheck:Boolean = true) {
        // 拦截
        if (needCheck) {
            if (gate.tryPass()) {
                return
            }
        }
        disposable= FriendsManager.instance
            .getFriendRequests(false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { list -> onRequestsLoaded(list) },  // onNext: 接收返回的列表
                { e -> onLoadError(e) },               // onError: 接收错误
                { clearDisposable() }          // onComplete
            )
    }

    private fun clearDisposable() {
        this.disposable = null
    }

    // Built as a class (not an invokedynamic lambda): MessageDispatcher reads the parameter type it
    // parses the message into (Empty) from the receiver's class.
    private val applyCallback: (Empty) -> Unit = @JvmSerializableLambda { loadRequests(false) }

    override fun onCreate(owner: LifecycleOwner) {
        MessageDispatcher.instance.register("friend_request_apply", applyCallback)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        MessageDispatcher.instance.unregister("friend_request_apply", applyCallback)
    }

    override fun onResume(owner: LifecycleOwner) {
        refreshIfNeeded()
    }


    private fun onRequestsLoaded(list: List<FriendRequestInfo>) {
        // 更新内存数据
        if (list.isEmpty()) {
            handledById.clear()
        }
        requests = list
        pendingCount.postValue(countUnhandled())

    }

    private fun onLoadError(e: Throwable) {
        disposable=null
        pendingCount.postValue(countUnhandled())
    }


    fun buildCountHeader(): MessageTopEntryItem {
        val sum = countUnhandled()
        val formatted = TextFormatter.formatUnread(sum)
        return MessageTopEntryItem(2, formatted)
    }

    fun countUnhandled(): Int {
        var sum = 0
        for (r in requests) {
            if (handledById.get(r.userId)==null) sum++
        }
        return sum
    }


}
