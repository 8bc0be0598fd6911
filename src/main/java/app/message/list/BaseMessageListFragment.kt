/*
 * Base fragment for a message-session screen: it inflates the list binding, wires a
 * pull-to-refresh control and a RecyclerView fed by one MessageAdapters instance, and ties the
 * subclass's view model to its lifecycle. onCreateView assigns the binding before setupViews and
 * registerObservers run, since both read it through requireBinding; observers are removed again in
 * onDestroy. A session-start event from HistoryRepository removes the matching session from the
 * view model and the history list. updateEmptyState then keeps an empty placeholder in the session
 * list only while history has no items.
 */
package app.message.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import app.chat.event.ChatSessionStartEvent
import app.chat.session.ChatSessionItem
import app.feed.empty.EmptyDataItem
import app.feed.empty.EmptyMediumItem
import decoration.ListItemSpacingDecoration
import app.time.dpToPx
import app.ui.binding2.MessageListBinding
import com.soldavik.android.R
import com.soldavik.android.main.social.message.models.MessageSessionBaseViewModel
import ui.list.item.DataModel

abstract class BaseMessageListFragment : Fragment() {
    abstract val viewModel: MessageSessionBaseViewModel
    abstract val isRefreshEnabled: Boolean

    /**
     * Built lazily by updateEmptyState and reused, so the same instance can later be found and
     * removed from the session list.
     */
    var emptyItem: DataModel<EmptyDataItem>? = null
    var binding: MessageListBinding? = null

    /**
     * Throws if called before onCreateView assigns the binding.
     */
    fun requireBinding() = binding!!

    @CallSuper
    open fun registerObservers() {
        // The view model receives this fragment's lifecycle callbacks until unregisterObservers
        // removes it.
        lifecycle.addObserver(viewModel)
        viewModel.subscribeToEvents(this)
    }

    @CallSuper
    open fun unregisterObservers() {
        lifecycle.removeObserver(viewModel)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = MessageListBinding.inflate(layoutInflater)
        setupViews()
        registerObservers()
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterObservers()
    }

    fun hideLoadingView() {
        requireBinding().include.loading.isVisible = false
    }

    fun showEmptyViewIfNeeded() {
        // Returns early when history has any rows, so only an empty history makes the loading
        // include visible.
        if (adapters.dataSource.dataSource.size > 0) {
            return
        }
        binding?.include?.loading?.isVisible = true
    }

    fun removeSession(sessionId: String?) {
        if (sessionId.isNullOrEmpty()) {
            return
        }
        viewModel.removeSession(sessionId)
        // History rows are matched by comparing each ChatSessionItem title with the session id;
        // rows of other types are kept.
        adapters.dataSource.dataSource.removeItems { (it.value as? ChatSessionItem)?.title == sessionId }
        updateEmptyState()
    }

    fun stopRefreshing() {
        requireBinding().swipeRefresh.isRefreshing = false
    }

    // Called on pull to refresh; does nothing unless a subclass overrides it.
    open fun onRefresh() {
    }

    fun updateEmptyState() {
        if (emptyItem == null) {
            emptyItem = EmptyMediumItem.instance.createItem(
                EmptyDataItem(
                    getText(R.string.ludo_play_empty_message),
                    R.drawable.commonui_blank_ic_message
                )
            )
        }
        val item = emptyItem!!
        // When history is empty the item is removed and added again, moving it to the end of the
        // session list; otherwise it is removed.
        if (adapters.dataSource.itemCount == 0) {
            adapters.sessionAdapter.dataSource.modifyWith {
                this.remove(item)
                this.add(item)
            }
        } else {
            adapters.sessionAdapter.dataSource.remove(item)
        }
    }

    fun setupViews() {
        // Whether pull-to-refresh is available is fixed by the subclass's isRefreshEnabled.
        requireBinding().swipeRefresh.isEnabled = isRefreshEnabled
        requireBinding().swipeRefresh.setColorSchemeResources(R.color.lago_brand_accent_color)
        requireBinding().swipeRefresh.setOnRefreshListener { onRefresh() }
        (requireBinding().listMessage.itemAnimator as? SimpleItemAnimator)?.let { animator ->
            animator.supportsChangeAnimations = false
        }
        // Session rows come first and history rows after them, in the order MessageAdapters gives
        // its ConcatAdapter.
        requireBinding().listMessage.adapter = adapters.concatAdapter
        requireBinding().listMessage.layoutManager = LinearLayoutManager(context)
        // Only the third spacing argument is non-zero: 24 dp converted to pixels.
        val itemSpacing = ListItemSpacingDecoration(
            0,
            0,
            24.dpToPx(),
        )
        binding?.listMessage?.addItemDecoration(itemSpacing)
        // The subscription is bound to viewLifecycleOwner, so it follows the view's lifecycle
        // rather than the fragment's.
        HistoryRepository.getInstance().subscribe(ChatSessionStartEvent::class.java, {
            removeSession(it.sessionId)
        }, viewLifecycleOwner)
    }

    val adapters = MessageAdapters()
}
