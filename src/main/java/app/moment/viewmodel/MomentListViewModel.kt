/*
 * Loads recent players for the current account and publishes them to observers through liveItems.
 * Each player becomes a DataModel that carries the player and a priority taken from
 * RecentListItemDelegate.
 */
package app.moment.viewmodel

import account.AccountFacade
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ClickThrottle
import app.friend.FriendListApi
import app.friend.RecentPlayerInfo
import social.recent.RecentListItemDelegate
import ui.list.item.DataModel

class MomentListViewModel : ViewModel() {

    private val scope = FriendListApi()

    private val loadingFlag = ClickThrottle()

    val liveItems = MutableLiveData<List<DataModel<RecentPlayerInfo>>>()

    fun loadItems()
    {

        // The fetch is skipped whenever tryPass returns true.
        if (loadingFlag.tryPass())
            return

        scope.fetchRecentPlayers(userId = AccountFacade.getCurrentUserId()) {
            val items = it.map {
                val item = DataModel<RecentPlayerInfo>()
                item.value = it
                item.priority = RecentListItemDelegate().getPriority()
                item
            }
            // postValue lets the callback hand the list over even when it runs off the main
            // thread.
            liveItems.postValue(items)
        }

    }

}
