package com.soldavik.android.main.social.friends

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.SetupAdapter
import app.feed.empty.EmptyViewItem
import app.friend.FriendRequestInfo
import app.friend.FriendsManager
import app.ui.binding2.FriendRequestBinding
import com.soldavik.android.R
import io.reactivex.disposables.Disposable
import ui.friends.ItemRegistration
import ui.list.item.DataModel

/**
 * Friend requests sent to the current user; each row can be agreed or rejected (see ItemRegistration).
 */
class FriendRequestActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, FriendRequestActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var binding: FriendRequestBinding? = null
    private val requestItem = ItemRegistration()
    private val emptyItem = EmptyViewItem()
    private val adapter = SetupAdapter().apply {
        setupWith(requestItem, FriendRequestInfo::class.java)
        setupWith(emptyItem, String::class.java)
    }
    private var disposable: Disposable? = null
    private val loaded = mutableListOf<FriendRequestInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = FriendRequestBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        binding.navBar.setTitle(R.string.ludo_friends_title_friend_request)
        binding.navBar.setOnBackClick { finish() }
        binding.recycleView.layoutManager = LinearLayoutManager(this)
        binding.recycleView.adapter = adapter
        loadRequests()
    }

    @SuppressLint("CheckResult")
    private fun loadRequests() {
        binding?.loadingView?.loading?.visibility = View.VISIBLE
        loaded.clear()
        disposable?.dispose()
        // Pages arrive one by one; the list is shown when the last page (or an error) has come.
        disposable = FriendsManager.instance.getFriendRequests()
            .subscribe({ page -> loaded.addAll(page) }, { showRequests() }, { showRequests() })
    }

    private fun showRequests() {
        binding?.loadingView?.loading?.visibility = View.GONE
        val items = mutableListOf<DataModel<*>>()
        loaded.forEach { items.add(requestItem.createItem(it)) }
        if (items.isEmpty()) {
            items.add(emptyItem.createItem(getString(R.string.ludo_empty_page)))
        }
        adapter.dataSource.setAll(items)
    }

    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
