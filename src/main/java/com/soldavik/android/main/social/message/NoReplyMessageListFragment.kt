/*
 * Lists secondary message sessions from a view model shared with the hosting activity. Each new
 * view registers an observer, and every emitted list replaces the adapter's items and updates the
 * empty state. Pull-to-refresh is turned off, and a refresh is forced instead.
 */
package com.soldavik.android.main.social.message

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import app.message.list.BaseMessageListFragment
import com.soldavik.android.main.social.message.models.MessageSessionFoldedViewModel
import ui.list.item.DataModel

class NoReplyMessageListFragment : BaseMessageListFragment() {

    // Shared with the hosting activity
    private val foldedViewModel: MessageSessionFoldedViewModel by activityViewModels()

    /**
     * Overrides the base fragment's view model with the shared, activity-scoped instance.
     */
    override val viewModel: MessageSessionFoldedViewModel
        get() = foldedViewModel

    override val isRefreshEnabled: Boolean
        get() = false

    fun onMessagesChanged(dataModels: MutableList<DataModel<*>>?) {
        hideLoadingView()
        // A null emission becomes an empty list, so the old items are cleared rather than kept.
        adapters.dataSource.dataSource.setItems( dataModels ?: emptyList<DataModel<*>>())
        updateEmptyState()
    }

    fun setupObservers() {
        showEmptyViewIfNeeded()
        // The view's lifecycle owner removes this observer when the view is destroyed, so a
        // recreated view does not stack duplicate observers.
        viewModel.secondarySessions.observe(getViewLifecycleOwner()) { list ->
            onMessagesChanged(list)
        }
        // Called after observing starts, so the refreshed result reaches onMessagesChanged.
        viewModel.forceRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupObservers()
    }
}
