/*
 * Fetches the friend list and publishes it as LiveData, with each friend wrapped in a DataModel
 * that carries a priority and the count kept in itemCount.
 */
package app.chat.list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.common.ClickThrottle
import app.friend.FriendListApi
import app.friend.UserInfo
import ui.friends.FriendPriorityProvider
import ui.list.item.DataModel

class ChatListViewModel : ViewModel() {

    val resultsLiveData = MutableLiveData<List<DataModel<UserInfo>>>()

    private val loader = FriendListApi()
    var itemCount = 0
        private set
    val pageState = ClickThrottle()

    fun loadChats() {
        // Skips the fetch whenever pageState.tryPass() returns true.
        if (pageState.tryPass()) return
        loader.fetchFriends { results ->
            itemCount = results?.size ?: 0
            resultsLiveData.postValue(
                results?.map { DataModel<UserInfo>().apply { value = it; priority = FriendPriorityProvider().priority() } }
            )
        }
    }
}
