package com.soldavik.android.main.social.message.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.common.TextFormatter
import app.message.list.FriendSessionFragment
import app.message.list.MessageListFragment
import app.ui.binding2.MessageTabIndicatorBinding
import app.ui.binding2.MessageTabItemBinding
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.soldavik.android.R

/**
 * The message tab's header and pages: a tab strip over two pages, the session list and the
 * intimate-friend sessions, each tab showing its unread count.
 */
class MessageTabIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val binding: MessageTabIndicatorBinding = MessageTabIndicatorBinding.inflate(LayoutInflater.from(context), this)

    private val tabs = mutableListOf<MessageTabItemBinding>()

    /** Puts the two pages under the host fragment and links them to the tab strip. */
    fun setup(host: Fragment) {
        binding.tabViewpager.adapter = object : FragmentStateAdapter(host) {
            override fun getItemCount(): Int = 2

            override fun createFragment(position: Int): Fragment =
                if (position == 0) MessageListFragment.create() else FriendSessionFragment.newInstance()
        }
        tabs.clear()
        TabLayoutMediator(binding.tabIndicator, binding.tabViewpager) { tab, position ->
            val item = MessageTabItemBinding.inflate(LayoutInflater.from(context))
            item.tvTabName.setText(if (position == 0) R.string.lago_message_tab_messages else R.string.lago_message_tab_friends)
            item.tabUnread.visibility = View.GONE
            tab.customView = item.root
            tabs.add(item)
        }.attach()
        binding.tabIndicator.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = markSelected(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        markSelected(binding.tabViewpager.currentItem)
        binding.ivFriends.setOnClickListener {
            // Opened by name: the friends screen belongs to the friends part of the app.
            context.startActivity(Intent().setClassName(context, "com.soldavik.android.main.social.friends.FriendsActivity"))
        }
    }

    /** Shows the unread count of a page on its tab (hidden at zero). */
    fun bindUnread(position: Int, owner: LifecycleOwner, unread: LiveData<Int>) {
        unread.observe(owner) { count -> setUnread(position, count ?: 0) }
    }

    fun setUnread(position: Int, count: Int) {
        val item = tabs.getOrNull(position) ?: return
        item.tabUnread.visibility = if (count > 0) View.VISIBLE else View.GONE
        item.tabUnread.text = TextFormatter.formatUnread( count)
    }

    private fun markSelected(position: Int) {
        tabs.forEachIndexed { index, item ->
            item.ivSelectStatus.visibility = if (index == position) View.VISIBLE else View.INVISIBLE
            item.tvTabName.isSelected = index == position
        }
    }
}
