/*
 * Maps RecentPlayerInfo data to the recent-player row and EmptyViewItem data to the shared empty
 * view.
 */
package social.recent

import adapter.SetupAdapter
import app.feed.empty.EmptyViewItem
import app.friend.RecentPlayerInfo

class SocialRecentModule : SetupAdapter() {
    init {
        setupWith(RecentListItemDelegate(), RecentPlayerInfo::class.java)
        setupWith(EmptyViewItem.instance, EmptyViewItem::class.java)
    }

}
