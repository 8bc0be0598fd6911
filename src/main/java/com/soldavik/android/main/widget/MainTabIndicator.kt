/*
 * Shows the main screen's tabs, each built from a HomeTabItem that is stored as the tab's tag and
 * drawn in a custom item layout. createTab inflates that layout and then calls bindTab, which
 * copies the item's title, icon and badge into it. Selecting a tab scales its icon and label to
 * 1.2x, and unselecting scales them back to 1x. Reselecting a tab calls onAction on its fragment
 * if that fragment is an ActionCallback. updateTab lets a caller change an item found by its key
 * and then binds it again so the view shows the change.
 */
package com.soldavik.android.main.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import app.choice.ActionCallback
import app.choice.PagerTabIndicatorLayout
import app.choice.TitledItem
import com.google.android.material.tabs.TabLayout
import com.soldavik.android.R

class MainTabIndicator(context: Context, attrs: AttributeSet?) : PagerTabIndicatorLayout<MainTabIndicator.HomeTabItem>(
    context, attrs
) {

    /**
     * Holds the tab title (through TitledItem), the icon drawable resource and an optional badge
     * text that can be changed later through updateTab.
     */
    class HomeTabItem(
        title: CharSequence?, val icon: Int,
        var badge: String? = null
    ) : TitledItem(title) {
        companion object {

            /**
             * Builds an item and sets its key, which indexOfTabKey and findTabByKey use later to
             * find the tab.
             */
            fun create(
                tabKey: String,
                title: CharSequence?,
                @DrawableRes icon: Int
            ): HomeTabItem {
                return HomeTabItem(title, icon).apply {
                    this.key = tabKey
                }
            }
        }


    }

    init {
        // GRAVITY_FILL makes the tabs share the indicator's width.
        mTabIndicator.tabGravity = TabLayout.GRAVITY_FILL
        setUserScrollEnabled(false)
        smoothScroll = false
        mTabPager.offscreenPageLimit = 3
    }

    fun bindTab(tab: TabLayout.Tab, itemTab: HomeTabItem) {
        tab.tag = itemTab
        tab.text = itemTab.title
        // View tooltips exist only from API 26, so the call is guarded by version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            tab.view.tooltipText = null
        }
        // The icon is set as the view's background, not as an image source.
        tab.customView?.findViewById<View>(R.id.tab_icon)?.setBackgroundResource(itemTab.icon)
        tab.customView?.findViewById<TextView>(android.R.id.text1)?.text = itemTab.title
        val tag = tab.customView?.findViewById<TextView>(R.id.tab_tag)
        // The else branch matters because bindTab runs again on an already bound view: when a
        // badge is cleared to null or "", the earlier badge view must be hidden again.
        if (!itemTab.badge.isNullOrEmpty()) {
            tag?.text = itemTab.badge
            tag?.visibility = View.VISIBLE
        } else {
            tag?.visibility = View.GONE
        }

    }

    override fun onTabSelectedHook(tab: TabLayout.Tab?) {
        // Icon and label are scaled together so the selected tab stands out, and
        // onTabUnselectedHook undoes it.
        super.onTabSelectedHook(tab)
        tab?.customView?.findViewById<View>(R.id.tab_icon)?.apply {
            scaleX = 1.2f
            scaleY = 1.2f
        }
        tab?.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
            scaleX = 1.2f
            scaleY = 1.2f
        }
    }

    override fun onTabUnselectedHook(tab: TabLayout.Tab?) {
        super.onTabUnselectedHook(tab)
        tab?.customView?.findViewById<View>(R.id.tab_icon)?.apply {
            scaleX = 1f
            scaleY = 1f
        }
        tab?.customView?.findViewById<TextView>(android.R.id.text1)?.apply {
            scaleX = 1f
            scaleY = 1f
        }
    }

    override fun createTab(itemTab: HomeTabItem): TabLayout.Tab {
        val tab = mTabIndicator.newTab()
        tab.tag = itemTab
        // The custom view must be set before bindTab, because bindTab looks up the icon, label and
        // badge views inside it.
        tab.setCustomView(R.layout.lago_main_tab_item)
        bindTab(tab, itemTab)
        return tab
    }

    override fun onTabReselectedHook(tab: TabLayout.Tab?) {
        super.onTabReselectedHook(tab)
        val item = tab?.tag as? HomeTabItem
        item?.let {
            val tabIndex = indexOfTabKey(it.key ?: "")
            val fragment: Fragment? = getTabFragment(tabIndex)
            // Only fragments that implement ActionCallback respond to a reselect, and all others
            // ignore it.
            if (fragment is ActionCallback) {
                fragment.onAction()
            }
        }
    }

    fun updateTab(tabKey: String?, action: (tab: HomeTabItem) -> Unit) {
        // A null or empty key returns at once without calling action.
        if (tabKey.isNullOrEmpty()) {
            return
        }
        val tab = findTabByKey(tabKey)
        // If no tab matches the key, or its tag is not a HomeTabItem, action is not called.
        if (tab != null && tab.tag is HomeTabItem) {
            val item = tab.tag as HomeTabItem
            action.invoke(item)
            // Binds the item again so its changes show, e.g. setting badge to "3" makes the badge
            // view visible with that text.
            bindTab(tab, item)
        }
    }

}
