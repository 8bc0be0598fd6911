/*
 * Keeps a ViewPager2 and a TabLayout, both from a layout named by the pagerTabLayout attribute, in
 * step: a swipe selects the matching tab, and a tab selection moves the pager. Each tab's tag
 * holds its item, and key lookups read the tags that are TitledItem. Pages come from a
 * FragmentTabAdapter whose suppliers are added alongside the tabs, so tab and page indices match.
 * setAdapter must come before addTab and insertTabFirst, which skip the supplier when no adapter
 * is set. Subclasses build the tab views in createTab.
 */
package app.choice

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.util.Supplier
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.soldavik.android.R

abstract class PagerTabIndicatorLayout<ITEM>(context: Context, attr: AttributeSet?) : ConstraintLayout(context, attr) {

    private var suppressCallback: Boolean = false
    var smoothScroll = false
    private var onTabClick: ((String) -> Unit)? = null
    private var adapter: FragmentTabAdapter? = null

    // The layout must be inflated before the views below are looked up
    init {
        val a = context.obtainStyledAttributes(attr, R.styleable.PagerTabIndicator)
        // Both come from the PagerTabIndicator styleable; smoothScroll keeps its default when its
        // attribute is absent.
        smoothScroll = a.getBoolean(R.styleable.PagerTabIndicator_pagerTabSmoothScroll, smoothScroll)
        // Without the pagerTabLayout attribute the id falls back to 0, which names no layout, so
        // the attribute is required.
        View.inflate(context, a.getResourceId(R.styleable.PagerTabIndicator_pagerTabLayout, 0), this)
        // The typed array is recycled only after both values are read, since it can't be used
        // afterwards.
        a.recycle()
    }

    /**
     * Both ids must exist in the inflated layout; these properties are non-null, so a missing view
     * makes construction fail.
     */
    val mTabPager: ViewPager2 = findViewById(R.id.tab_viewpager)
    val mTabIndicator: TabLayout = findViewById(R.id.tab_indicator)

    init {
        mTabIndicator.tabGravity = TabLayout.GRAVITY_CENTER
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            val tab = mTabIndicator.getTabAt(position)
            // The isSelected check avoids selecting a tab that is already selected, which would
            // fire onTabReselected instead of doing nothing.
            if (tab != null && !tab.isSelected) {
                tab.select()
            }
        }
    }
    private val tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            if (tab != null) {
                mTabPager.setCurrentItem(tab.position, smoothScroll)
            }
            // suppressCallback starts false and turns true after the first selection, so only that
            // first one (such as the first tab, which is selected automatically when added) skips
            // onTabClick; later selections by tap, swipe or selectTab report the key, with a null
            // key sent as an empty string.
            if (suppressCallback) {
                val itemTab = tab?.tag
                if (itemTab is TitledItem) {
                    onTabClick?.invoke(itemTab.key ?: "")
                }
            }
            suppressCallback = true
            onTabSelectedHook(tab)
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            onTabUnselectedHook(tab)
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            onTabReselectedHook(tab)
        }
    }

    init {
        mTabPager.registerOnPageChangeCallback(pageChangeCallback)
        mTabIndicator.addOnTabSelectedListener(tabSelectedListener)
    }

    /**
     * The index is a page index, which matches the tab index as long as tabs and suppliers are
     * added together.
     */
    fun getTabFragment(index: Int): Fragment? {
        return adapter?.getFragment(index)
    }

    fun selectTab(tabIndex: Int) {
        val tab = mTabIndicator.getTabAt(tabIndex)
        tab?.let {
            mTabIndicator.selectTab(it)
        }
    }

    fun getCurrentTabFragment(): Fragment? {
        return adapter?.getFragment(mTabPager.currentItem)
    }

    fun getSelectedTabIndex(): Int {
        return mTabIndicator.selectedTabPosition
    }

    /**
     * Returns 0 when no tab matches, so a missing key can't be told apart from the first tab.
     */
    fun indexOfTabKey(tabKey: String): Int {
        val length = mTabIndicator.tabCount
        for (i in 0 until length) {
            val tab = mTabIndicator.getTabAt(i)
            val itemTab = tab?.tag
            if (itemTab is TitledItem && itemTab.key == tabKey) {
                return i
            }
        }
        return 0
    }

    /**
     * Selects the first tab whose TitledItem key matches; a null or empty key does nothing.
     */
    fun selectTabByKey(tabKey: String?) {
        if (tabKey.isNullOrEmpty()) {
            return
        }
        val length = mTabIndicator.tabCount
        for (i in 0 until length) {
            val tab = mTabIndicator.getTabAt(i)
            if (tab != null) {
                val itemTab = tab.tag
                if (itemTab is TitledItem && tabKey == itemTab.key) {
                    tab.select()
                    break
                }
            }
        }
    }

    open fun onTabSelectedHook(tab: TabLayout.Tab?) {
        // no impl
    }

    fun findTabByKey(tabKey: String?): TabLayout.Tab? {
        if (tabKey.isNullOrEmpty()) {
            return null
        }
        val length = mTabIndicator.tabCount
        for (i in 0 until length) {
            val tab = mTabIndicator.getTabAt(i)
            if (tab != null) {
                val itemTab = tab.tag
                if (itemTab is TitledItem && tabKey == itemTab.key) {
                    return tab
                }
            }
        }
        return null
    }

    open fun onTabReselectedHook(tab: TabLayout.Tab?) {
        // no impl
    }

    /**
     * addTab and insertTabFirst overwrite the tag after this returns, so any tag set here is lost.
     */
    abstract fun createTab(itemTab: ITEM): TabLayout.Tab

    /**
     * Only the first adapter is kept; later calls are ignored.
     */
    fun setAdapter(tabsAdapter: FragmentTabAdapter) {
        if (adapter == null) {
            adapter = tabsAdapter
            mTabPager.adapter = tabsAdapter
        }
    }

    fun setTabClickListener(listener: (String) -> Unit) {
        onTabClick = listener
    }

    fun setUserScrollEnabled(enabled: Boolean) {
        mTabPager.isUserInputEnabled = enabled
    }

    /**
     * Adding to an empty TabLayout also selects the new tab, which runs the selection listener.
     */
    fun addTab(itemTab: ITEM, factory: Supplier<Fragment>) {
        adapter?.addSupplier(factory)
        val tab = createTab(itemTab)
        tab.tag = itemTab
        mTabIndicator.addTab(tab)
    }

    /**
     * Tags are compared with equals, and the first match is removed from both the adapter and the
     * indicator at the same index.
     */
    fun removeTab(item: ITEM) {
        val length = mTabIndicator.tabCount
        for (i in 0 until length) {
            val tab = mTabIndicator.getTabAt(i)
            if (tab?.tag == item) {
                adapter?.removeFragment(i)
                mTabIndicator.removeTabAt(i)
                break
            }
        }
    }

    open fun onTabUnselectedHook(tab: TabLayout.Tab?) {
        // no impl
    }

    fun unregisterListeners() {
        mTabPager.unregisterOnPageChangeCallback(pageChangeCallback)
        mTabIndicator.removeOnTabSelectedListener(tabSelectedListener)
    }

    fun insertTabFirst(itemTab: ITEM, factory: Supplier<Fragment>) {
        adapter?.prependSupplier(factory)
        val tab = createTab(itemTab)
        tab.tag = itemTab
        mTabIndicator.addTab(tab, 0)
    }

    fun containsTab(item: ITEM): Boolean {
        val length = mTabIndicator.tabCount
        for (i in 0 until length) {
            val tab = mTabIndicator.getTabAt(i)
            if (tab?.tag == item) {
                return true
            }
        }
        return false
    }


}
