/*
 * Binds one row of the recent-players list from a RecentPlayerInfo. Each bind reuses or creates a
 * view binding cached on the item view, keeps the friend and binding in fields, and then fills the
 * nickname, play time, avatar and gender/age views. Tapping the row opens a chat with that player,
 * and tapping the avatar opens their profile.
 */
package social.recent

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.feed.empty.BaseEmptyItem
import app.friend.RecentPlayerInfo
import app.friend.toPacket
import app.time.TimeFormatter
import account.AccountFacade
import app.viewbinding.ViewBindingCreator
import app.ui.binding2.SocialRecentListItemBinding as LudoSocialRecentListItemBinding
import com.soldavik.android.R
import com.soldavik.android.im.chat.ImChatActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import res.ids.ViewTagIds
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class RecentListItemDelegate : BaseEmptyItem(R.layout.ludo_social_recent_list_item) {
    private var friend: RecentPlayerInfo? = null
    private var binding: LudoSocialRecentListItemBinding? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // Reuse the binding cached on the item view, otherwise bind and cache it
        val tag = holder.itemView.getTag(ViewTagIds.Z1)
        // The binding is cached under a tag id on the item view, so a recycled view skips binding
        // its views again.
        binding = if (tag is LudoSocialRecentListItemBinding) {
            tag
        } else {
            ViewBindingCreator.bind(holder.itemView, LudoSocialRecentListItemBinding::bind).also {
                holder.itemView.setTag(ViewTagIds.Z1, it)
            }
        }
        // When the data does not hold a RecentPlayerInfo, the method returns and leaves the row
        // showing its earlier content.
        val friend: RecentPlayerInfo = data.getValueAs(RecentPlayerInfo::class.java) ?: return
        this.friend = friend
        binding?.root?.setOnClickListener { openChat() }
        bindName()
        bindTime()
        bindAvatar()
        bindGenderAge()
    }

    private fun bindName() {
        binding?.tvUserNick?.text = friend?.nickname
    }

    private fun bindTime() {
        // A null timestamp leaves the previous time text in place.
        friend?.timestamp?.let { binding?.tvPlayTime?.text = TimeFormatter.formatDate(it) }
    }

    private fun bindAvatar() {
        binding?.ivAvatar?.setAvatar(friend?.avatar)
        binding?.ivAvatar?.setOnClickListener { openUserInfo(it,friend!!) }
    }

    private fun openUserInfo(view: View, friendInfo: RecentPlayerInfo) {
        // The profile opens only when the view's context is a FragmentActivity; otherwise the tap
        // does nothing.
        if (view.context is FragmentActivity) {
            UserInfoActivity.launchWithExtras(view.context as FragmentActivity, friendInfo.toPacket())
        }
    }

    private fun openChat() {
        val context = binding?.root?.context ?: return
        ImChatActivity.LAUNCHER.openChat(
            context = context,
            targetUid = friend?.userId?.toString().orEmpty(),
            selfUid = AccountFacade.getCurrentUserId().toString(),
            from = "recent_tab"
        )
    }

    private fun bindGenderAge() {
        // A null gender or age is passed on as 0.
        binding?.genderLabel?.setGender(friend?.gender ?: 0)
        binding?.genderLabel?.setAge(friend?.age ?: 0)
    }

}
