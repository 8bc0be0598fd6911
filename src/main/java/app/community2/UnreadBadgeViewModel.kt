package app.community2

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.messages.CommunityNotices

/**
 * The unread count of community notices (likes and comments on my moments) for the tab's badge.
 */
class UnreadBadgeViewModel : ViewModel() {
    val unreadCount: LiveData<Int?> = CommunityNotices.unreadCount

    fun requestUnreadRefresh() = CommunityNotices.fetchUnreadCount()

    /** Empty when nothing is unread; counts above 99 show as "99+". */
    fun getUnreadText(): CharSequence {
        val count = unreadCount.value ?: 0
        return when {
            count <= 0 -> ""
            count > 99 -> "99+"
            else -> count.toString()
        }
    }
}
