/*
 * Defines the four main-screen tabs. Each has a string id and a fragment factory. buildTabs pairs
 * each tab's indicator item, made from its id, a localized title and an icon, with a Supplier that
 * builds the fragment only when asked. The list order is home, community, message, me.
 */
package analytics

import android.content.Context
import androidx.core.util.Supplier
import androidx.fragment.app.Fragment
import app.community2.MomentsFragment
import app.home.explore.ExploreFragment
import app.message.list.MessageFragment
import com.soldavik.android.R
import com.soldavik.android.main.widget.MainTabIndicator.HomeTabItem
import ui.me.MeFragment

object MainTabs {
    /**
     * These ids are passed as the first argument to HomeTabItem.create, and the same constants can
     * be used to refer to a tab elsewhere.
     */
    const val TAB_HOME = "home"
    const val TAB_COMMUNITY = "community"
    const val TAB_MESSAGE = "message"
    const val TAB_ME = "me"

    fun createHomeFragment() = ExploreFragment.newInstance()

    fun createCommunityFragment() = MomentsFragment.newInstance()

    fun createMessageFragment() = MessageFragment.newInstance()

    fun createMeFragment() = MeFragment.newInstance()

    /**
     * Titles are read from the given context when the list is built. Each Supplier.get() calls
     * newInstance again instead of returning a cached fragment.
     */
    fun buildTabs(context: Context): List<Pair<HomeTabItem, Supplier<Fragment>>> = arrayListOf(
        HomeTabItem.create(
            TAB_HOME,
            context.getString(R.string.lago_main_tab_home),
            R.drawable.lago_main_tab_ic_home
        ) to Supplier<Fragment> { createHomeFragment() },
        HomeTabItem.create(
            TAB_COMMUNITY,
            context.getString(R.string.lago_main_tab_community),
            R.drawable.lago_main_tab_ic_community
        ) to Supplier<Fragment> { createCommunityFragment() },
        HomeTabItem.create(
            TAB_MESSAGE,
            context.getString(R.string.lago_main_tab_message),
            R.drawable.lago_main_tab_ic_message
        ) to Supplier<Fragment> { createMessageFragment() },
        HomeTabItem.create(
            TAB_ME,
            context.getString(R.string.lago_main_tab_me),
            R.drawable.lago_main_tab_ic_me
        ) to Supplier<Fragment> { createMeFragment() }
    )
}
