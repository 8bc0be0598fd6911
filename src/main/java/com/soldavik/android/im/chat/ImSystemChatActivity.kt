/*
 * Shows a system chat screen for one target user as a RecyclerView list. createIntent checks the
 * uid and packs it with extras. onCreate inflates the binding, reads the uid and attaches the
 * adapter, then subscribeLoader creates a ChatSession, connects it for live updates and starts the
 * first page load. Loaded pages are grouped by messageCache and either replace the list (first
 * load, then scroll to end) or go on top (load more). Live messages pass through upsertMessage,
 * which refreshes a shown message in place or inserts a new one in time order, and onDestroy
 * disconnects the session.
 */
package com.soldavik.android.im.chat

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Consumer
import androidx.recyclerview.widget.LinearLayoutManager
import account.AccountFacade
import app.welvotia.CallMenuAdapter
import com.uber.autodispose.AutoDispose
import app.bootstrap.AppInitiator
import chat.ChatSession
import chat.MessageGrouper
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.ui.binding2.SystemChatActivityBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import app.chat.item.MessageItemFactory
import app.chat.message.ChatMessageBase
import ui.toast.ToastUtil
import app.time.TimeFormatter
import app.time.scrollToLastItem

class ImSystemChatActivity : AppCompatActivity() {
    companion object {
        /** 目标用户 ID的 key */
        const val targetUidKey = "target_uid"

        /** 页面跳转来源的 key */
        const val pageFromKey = "page_from"

        /** 启动页面 */
        @JvmStatic
        fun start(context: Context, targetUid: String, extras: Bundle? = null, from: String = "other") {
            // Returns without starting anything when createIntent rejects the uid.
            val intent = createIntent(context, targetUid, extras, from) ?: return
            context.startActivity(intent)
        }

        /** 创建
         *
         * @param targetUid 目标用户 ID
         * @param extras 启动页面所需的各种附加信息
         *
         * @return 如果 id 有效返回 Intent 对象，否则返回 null
         */
        fun createIntent(
            context: Context,
            targetUid: String,
            extras: Bundle? = null,
            from: String = "other"
        ): Intent? {
            // Empty, "0" and "-1" are rejected as uids, so no Intent is built for them.
            if (targetUid.isEmpty() || targetUid == "0" || targetUid == "-1") {
                return null
            }
            val config = Bundle(9)
            // Caller extras go in first, so the uid and source keys written next replace any
            // entries with the same keys.
            extras?.let { config.putAll(it) }
            config.putString(targetUidKey, targetUid)
            config.putString(pageFromKey, from)

            val intent = Intent(context, ImSystemChatActivity::class.java)
            intent.putExtras(config)

            // A context that is not an Activity, such as an Application, needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    /** 加载数据 */
    @SuppressLint("CheckResult")
    fun loadMessages(isLoadMore: Boolean = false) {
        val activity = this
        // Skips the call while a page is still loading; with a null loader the whole chain does
        // nothing.
        if (loader?.isLoading() == true) return
        // Requests the page after the loader's next key and groups it before switching to the main
        // thread; AutoDispose ends the subscription with the activity lifecycle.
        loader?.loadMoreMessages(loader?.getNextKey())?.map { messageCache.groupMessages(it) }?.observeOn(
            AndroidSchedulers.mainThread()
        )
            ?.`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            ?.subscribe({ messages ->
                if (isLoadMore) {
                    val items = messageCache.buildItems(messages)
                    // Older pages are placed above the current items, at position 0.
                    adapter.dataSource.insertAll(0, items)
                } else {
                    // A fresh load clears the grouping state before it rebuilds the whole list,
                    // then scrolls to the newest item.
                    messageCache.reset()
                    adapter.dataSource.setItems(messageCache.buildItems(messages))
                    activity.postScrollToEnd()
                }
            }, { error ->
                ToastUtil.showToastLeft(activity, error.message)
            })
    }

    private fun scrollToEnd() {
        binding?.recyclerView?.let { recyclerView ->
            recyclerView.scrollToLastItem()
        }
    }

    /** 在主线程滚动到底部 */
    fun postScrollToEnd() {
        // runOnUiThread runs at once on the main thread and posts from any other thread.
        runOnUiThread { scrollToEnd() }
    }

    private val adapter = CallMenuAdapter()
    var targetUid = ""
    /**
     * Defaults to the current user's id as text and is passed to ChatSession as its second
     * argument.
     */
    var fromPage = AccountFacade.getCurrentUserId().toString()
    var loader: ChatSession? = null
    var binding: SystemChatActivityBinding? = null

    private val messageCache = MessageGrouper(true)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The app is started only when the screen is restored from saved state.
        if (savedInstanceState != null) {
            AppInitiator.startIfNotStarted()
        }
        binding = SystemChatActivityBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // A missing extra leaves the uid empty.
        targetUid = intent.getStringExtra(targetUidKey) ?: ""
        initRecyclerView()
        // Must run after initRecyclerView, because loaded items go into the adapter attached
        // there.
        subscribeLoader()
    }

    /** 初始化列表 */
    fun initRecyclerView() {
        binding?.recyclerView?.also { rv ->
            rv.adapter = adapter
            rv.layoutManager = LinearLayoutManager(this)
        }
    }

    override fun onDestroy() {
        // Clearing the field makes later loadMessages calls do nothing.
        loader?.disconnect()
        loader = null
        super.onDestroy()
    }

    @SuppressLint("CheckResult")
    fun subscribeLoader() {
        val activity = this
        // connect registers upsertMessage for live updates before the first page is loaded.
        loader = ChatSession(targetUid, fromPage)
        loader?.connect(
            this,
            onChatMessageUpdate = Consumer { message ->
                activity.upsertMessage(message)
            }
        )
        loadMessages()
    }

    /** 消息显示 */
    fun upsertMessage(message: ChatMessageBase?) {
        // Read status is updated even for messages that are already shown.
        message?.also {
            messageCache.updateReadStatus(it)
        }
        message ?: return

        // A message already in the list is refreshed in place with a change notification and is
        // not inserted again.
        if (updateMessage(message, true)) {
            return //消息已存在,就不重复插入了;
        }
        val dataSource = adapter.dataSource
        val sortTime = message.sortTime
        // The time label is built only when the gap from the last recorded time is exceeded, but
        // the last time is updated in either case.
        val guide = if (messageCache.isTimeGapExceeded(sortTime)) {
            //同步更新guide
            val text = TimeFormatter.formatMessageTime(sortTime)
            MessageItemFactory.createText(text)
        } else {
            null
        }
        messageCache.updateLastTime(sortTime)
        when {
            dataSource.isEmpty2() -> {
                guide?.also {
                    dataSource.add(it)
                }
                dataSource.add(MessageItemFactory.createItem(message, true))
            }
            else -> {
                //找到其中第一个时间不小于该消息的位置
                var targetIndex = -1
                // Takes the first message item whose sortTime is not below the new one and skips
                // label items. Example: with times 10, 20, 30 and a new message at 25, the index
                // of the 30 item is chosen.
                dataSource.items.forEachIndexed { index, dataModel ->
                    val dataValue = dataModel.value
                    if (dataValue is ChatMessageBase) {
                        if (dataValue.sortTime >= sortTime && targetIndex == -1) {
                            targetIndex = index
                        }
                    }
                }
                when {
                    targetIndex == -1 -> {
                        //没找到,放到末尾
                        guide?.also {
                            dataSource.add(it)
                        }
                        dataSource.add(MessageItemFactory.createItem(message, true))
                    }
                    else -> {
                        // An insert in the middle of the list adds no time label, even when one
                        // was built.
                        dataSource.insert(targetIndex, MessageItemFactory.createItem(message, true))
                    }
                }
            }
        }
        // Scrolls to the end after every insert, including inserts in the middle.
        postScrollToEnd()
    }

    /** 更新消息显示 */
    fun updateMessage(
        message: ChatMessageBase,
        update: Boolean = false
    ): Boolean {
        adapter.dataSource.items.forEachIndexed { index, dataModel ->
            if (dataModel.value == message) {
                MessageItemFactory.setMessage(dataModel, message)
                if (update) {
                    adapter.notifyItemChanged(index)
                }
                // A non-local return from the inline forEachIndexed, so only the first match is
                // updated.
                return true
            }
        }
        return false
    }
}
