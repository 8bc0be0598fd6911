/*
 * Shows the user's friends in a list and opens a chat when a friend is tapped. setupViews wires
 * the list, buttons and click handler, then observes the view model's results, which flow through
 * onFriendsChanged into the adapter. showEmptyMessage then adds or removes one empty-state row,
 * decided by the view model's item count. The list is reloaded on every resume as well as during
 * setup.
 */
package com.soldavik.android.main.social.friends

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import account.AccountFacade
import app.chat.list.ChatListViewModel
import app.feed.empty.EmptyViewItem
import app.friend.UserInfo
import app.jsapi.ShareHelper
import app.report3.UserStatusReporterHelper as UserStatusReporter
import app.ui.binding2.SocialFriendsActivityBinding
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import ui.friends.AddFriendDialog as FriendSearchDialog
import ui.friends.FriendListAdapter as FriendsAdapter
import ui.list.item.DataModel

class FriendsActivity : AppCompatActivity() {
    companion object {
        /**
         * Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
         * is not itself an activity, such as an application or service context.
         */
        fun start(context: Context) {
            val intent = Intent(context, FriendsActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Built once on first use by showEmptyMessage and reused afterwards, so the same row instance
     * is added back each time the list is empty.
     */
    private var headerItem: DataModel<String>? = null

    private val viewModel: ChatListViewModel by viewModels()

    /**
     * Rows whose value is not a UserInfo, such as the String-valued empty-state row, are ignored
     * on tap.
     */
    private val adapter = FriendsAdapter { user ->
        val info = user.value as? UserInfo
        if (info != null) {
            onItemClick?.invoke(info)
        }
    }

    /**
     * Stays null until setupViews assigns it, so taps before that are dropped.
     */
    private var onItemClick: ((UserInfo) -> Unit)? = null

    private var binding: SocialFriendsActivityBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SocialFriendsActivityBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        setupViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground. On first start, setupViews has already called it
        // once.
        viewModel.loadChats()
    }

    fun onBackClick(view: View?) {
        FriendSearchDialog.show(this)
    }

    fun onInviteClick(view: View?) {
        ShareHelper.shareApp(this)
        val lastIsHost = UserStatusReporter.lastIsHost
        // Comparing with false rather than negating means a null value, where the type allows one,
        // does not trigger the update.
        if (lastIsHost == false) {
            UserStatusReporter.updateFreeStatus(false)
        }
    }

    /**
     * Replaces the adapter contents wholesale. A null list leaves the adapter empty, and the
     * empty-state check still runs afterwards.
     */
    fun onFriendsChanged(dataModels: MutableList<DataModel<*>>?) {
        hideEmptyView()
        adapter.dataSource.clear()

        if (dataModels != null) {
            adapter.dataSource.addAll(dataModels)
        }
        showEmptyMessage(R.string.empty_no_friends)
    }


    fun hideEmptyView() {
        binding?.includeLoading?.loading?.setVisibility(View.GONE)
    }

    fun applyFriendsTitle() {
        binding?.navigationTitle?.setTitle(R.string.ludo_user_friends)
    }

    /**
     * Turns the loading view on only while the adapter holds no rows. hideEmptyView turns it off
     * once results arrive.
     */
    fun showEmptyViewIfNeeded() {
        if (adapter.dataSource.isEmpty()) {
            binding?.includeLoading?.loading?.setVisibility(View.VISIBLE)
        }
    }

    fun setupViews() {
        binding?.recycleView?.adapter = adapter
        binding?.recycleView?.layoutManager = LinearLayoutManager(this)
        binding?.tvShare?.setOnClickListener { v: View? -> onInviteClick(v) }
        binding?.tvAddFriend?.setOnClickListener { v: View? -> onBackClick(v) }
        // Opens a chat with the tapped user's id, paired with the current account id and the
        // "friend_tab" source.
        onItemClick = { user ->
            ImChatActivity.LAUNCHER.openChat(
                this,
                user.userId.toString(),
                AccountFacade.getCurrentUserId().toString(),
                source = "friend_tab"
            )
        }
        // Observing with the activity as lifecycle owner delivers results only while it is started
        // and removes the observer on destroy.
        viewModel.resultsLiveData.observe(this) { list ->
            onFriendsChanged(list?.toMutableList<DataModel<*>>())
        }
        showEmptyViewIfNeeded()
        viewModel.loadChats()
        applyFriendsTitle()
    }

    /**
     * The msg argument only matters on the first call. After that the cached headerItem keeps its
     * original text.
     */
    fun showEmptyMessage(@StringRes msg: Int = R.string.ludo_empty_page) {
        if (headerItem == null) {
            val header = DataModel<String>()
            header.value = (getString(msg))
            header.setPriority(EmptyViewItem.instance.getPriority())
            headerItem = header
        }
        // The decision uses the view model's count, not the adapter's, so the row follows the
        // source data. With a count of 0 the row is added; with 3 any empty-state rows are
        // removed.
        if (viewModel.itemCount <= 0) {
            // Adds the empty-state item only when the list does not hold one yet
            adapter.dataSource.modifyList { dataModels ->
                var append = true
                // An existing row with the empty-state priority counts as already present, so a
                // repeat call does not add a second one.
                for (dataModel in dataModels) {
                    if (dataModel.getPriority() == EmptyViewItem.instance.getPriority()) {
                        append = false
                    }
                }
                if (append) dataModels.add(
                    headerItem!!
                )
                // The lambda reports whether it changed the list.
                append
            }
        } else {
            adapter.dataSource.removeIf { dataModel: DataModel<*> ->
                dataModel.getPriority() == EmptyViewItem.instance.getPriority()
            }
        }
    }
}
