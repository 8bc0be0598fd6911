package com.soldavik.android.main.social.block

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ui.BlockListViewHolder
import app.chat.ui.TargetUid
import app.model.LegacyBaseBean
import app.model.UserRequests
import app.rx.RxBus
import app.ui.binding2.UserBlockListBinding
import com.soldavik.android.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Users the current user has blocked, a page at a time; a row's remove button unblocks (BlockListViewHolder).
 */
class UserBlockListActivity : AppCompatActivity() {
    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, UserBlockListActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private var binding: UserBlockListBinding? = null
    private val users = mutableListOf<LegacyBaseBean>()
    private var cursor: String? = null
    private var isEnd = false
    private var loading = false
    private val disposables = CompositeDisposable()

    private val adapter = object : RecyclerView.Adapter<BlockListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            BlockListViewHolder.create(parent.context, parent)

        override fun onBindViewHolder(holder: BlockListViewHolder, position: Int) =
            holder.bind(users[position], position)

        override fun getItemCount() = users.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = UserBlockListBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        binding.navBar.setTitle(R.string.lago_settings_block_list)
        binding.navBar.setOnBackClick { finish() }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!recyclerView.canScrollVertically(1)) loadPage(false)
            }
        })
        binding.swipeRefresh.setOnRefreshListener { loadPage(true) }
        // An unblocked user leaves the list at once.
        disposables.add(RxBus.getInstance().subscribe(Consumer<TargetUid> { event ->
            if (users.removeAll { it.userId.toString() == event.targetUid }) {
                adapter.notifyDataSetChanged()
                showEmptyIfNeeded()
            }
        }))
        binding.includeLoading.loading.visibility = View.VISIBLE
        loadPage(true)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadPage(first: Boolean) {
        if (loading || (!first && isEnd)) return
        loading = true
        disposables.add(UserRequests.fetchBlockListPage(if (first) null else cursor)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                loading = false
                if (first) users.clear()
                users.addAll(page.items ?: emptyList())
                // PageState carries the end flag in "loading" and the next cursor in "label".
                isEnd = page.loading
                cursor = page.label
                adapter.notifyDataSetChanged()
                onLoaded()
            }, {
                loading = false
                onLoaded()
            }))
    }

    private fun onLoaded() {
        binding?.swipeRefresh?.isRefreshing = false
        binding?.includeLoading?.loading?.visibility = View.GONE
        showEmptyIfNeeded()
    }

    private fun showEmptyIfNeeded() {
        val blank = binding?.errorBlankLayout ?: return
        if (users.isEmpty()) {
            blank.visibility = View.VISIBLE
            blank.showEmptyState()
        } else {
            blank.visibility = View.GONE
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }
}
