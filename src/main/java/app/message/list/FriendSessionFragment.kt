/*
 * Shows the friend chat sessions of an activity-scoped view model in a swipe-refreshable list.
 * Creating the view inflates the binding, then wires the list and an event subscription, then
 * observes foldedSessions, so the binding must exist before either step runs. Each emitted list
 * replaces the adapter items, stops both refresh indicators, hides the loading view and rechecks
 * the empty-state item. A ChatSessionStartEvent removes the matching session from both the view
 * model and the adapter.
 */
package app.message.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.chat.event.ChatSessionStartEvent
import app.chat.session.ChatSessionItem
import app.feed.empty.EmptyDataItem
import app.feed.empty.EmptyMediumItem
import app.time.dpToPx
import app.ui.binding2.IntimacyFriendsListBinding
import com.soldavik.android.R
import com.soldavik.android.main.social.message.models.IntimacyFriendSessionViewModel
import decoration.ListItemSpacingDecoration
import ui.list.item.DataModel

class FriendSessionFragment : Fragment() {
    val adapter = HistoryAdapter()
    /**
     * Set in onCreateView; lazyBinding throws if it is read while this is still null.
     */
    private var binding: IntimacyFriendsListBinding? = null
    private val viewModel: IntimacyFriendSessionViewModel by activityViewModels()

    companion object {
        fun newInstance(): FriendSessionFragment {
            return FriendSessionFragment()
        }
    }
    /**
     * Built once by updateEmptyState and then reused, so remove() finds the same instance in the
     * adapter.
     */
    var emptyStateItem: DataModel<EmptyDataItem>? = null

    /** The binding of the current view, read anew on each use. */
    private val lazyBinding: IntimacyFriendsListBinding
        get() = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = IntimacyFriendsListBinding.inflate(layoutInflater)
        setupRecyclerView()
        observeViewModel()
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so on first display a refresh is requested twice: here and at the
        // end of observeViewModel.
        viewModel.forceRefresh()
    }

    private fun observeViewModel() {
        showPlaceholder()

        viewModel.foldedSessions.observe(viewLifecycleOwner) { sessions ->
            lazyBinding.listMessage.setLoadMoreRefreshing(false)
            lazyBinding.swipeRefresh.isRefreshing = false
            // A null emission clears the list; updateEmptyState then adds or drops the empty-state
            // item.
            adapter.dataSource.setItems(sessions ?: emptyList())
            hideLoading()
            updateEmptyState()
        }
        viewModel.forceRefresh()
    }

    private fun setupRecyclerView() {
        lazyBinding.swipeRefresh.setColorSchemeResources(R.color.lago_brand_accent_color)
        binding?.listMessage?.setLoadMoreRefreshEnabled(false)
        lazyBinding.listMessage.setAdapter(adapter)
        lazyBinding.listMessage.setLayoutManager(LinearLayoutManager(context))
        val sideGap = 24.dpToPx()
        val spacingDecoration = ListItemSpacingDecoration(
            0,
            0,
            sideGap
        )
        lazyBinding.listMessage.addItemDecoration(spacingDecoration)
        lazyBinding.swipeRefresh.setOnRefreshListener {
            viewModel.refreshData()
        }
        // Tied to viewLifecycleOwner, the same owner the LiveData observer uses; each event
        // removes that session from the list.
        HistoryRepository.getInstance().subscribe(ChatSessionStartEvent::class.java, {
            openSession(it.sessionId)
        }, viewLifecycleOwner)
    }


    fun openSession(sessionId:String?){
        if(sessionId.isNullOrEmpty()){
            return
        }
        viewModel.removeSession(sessionId)
        // Matches on the item's title rather than any id field, so only items whose title equals
        // sessionId are dropped.
        adapter.dataSource.removeWhere { it.value is ChatSessionItem && (it.value as ChatSessionItem).title==sessionId }
        updateEmptyState()
    }
    private fun updateEmptyState(){
        if(emptyStateItem == null){
            emptyStateItem = EmptyMediumItem.instance.createItem(
                EmptyDataItem(
                    getText(R.string.ludo_play_empty_message),
                    R.drawable.commonui_blank_ic_message
                )
            )

        }
        val emptyItem = emptyStateItem!!
        val friendCount = viewModel.friendCount.value
        // A null count takes the else branch and removes the empty item.
        if(friendCount==0){
            // 空状態の項目を常に末尾に置く
            adapter.dataSource.modify {
                // Removing first keeps a single copy and moves it last, e.g. [A, E, B] becomes [A,
                // B, E].
                it.remove(emptyItem)
                it.add(emptyItem)
                true
            }
        }else{
            adapter.dataSource.remove(emptyItem)
        }
    }
    private fun showPlaceholder() {
        // The adapter is a fragment field, so it can still hold items when the view is recreated;
        // in that case no spinner is shown.
        if (adapter.dataSource.itemCount() >0) {
            return
        }
        binding?.includeLoading?.loading?.isVisible = true
    }
    fun hideLoading() {
        // Goes through lazyBinding, so calling this without an inflated view throws.
        lazyBinding.includeLoading.loading.isVisible = false
    }
}
