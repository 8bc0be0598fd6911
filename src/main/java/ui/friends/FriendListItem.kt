/*
 * Binds one friend row from a UserInfo: avatar, nickname, gender, age and online mark, with an
 * avatar tap opening that user's profile as a friend.
 */
package ui.friends

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.feed.empty.BaseEmptyItem
import app.friend.UserInfo
import app.friend.toFriendPayload
import app.relation.RelationHelper
import app.viewbinding.ViewBindingCreator
import app.ui.binding2.SocialFriendListItemBinding
import com.soldavik.android.R
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import res.ids.ViewTagIds
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class FriendListItem : BaseEmptyItem(R.layout.lago_social_friend_list_item) {

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // The binding is cached in the row view's tag, so it is created only on first bind or when
        // the tag holds another binding type.
        var bindingObj = holder.itemView.getTag(ViewTagIds.viewBindingTag)
        if (bindingObj is SocialFriendListItemBinding == false) {
            bindingObj = ViewBindingCreator.bind(holder.itemView, FriendListItemBindingFunction)
            holder.itemView.setTag(ViewTagIds.viewBindingTag, bindingObj)
        }
        val binding = bindingObj as SocialFriendListItemBinding

        // Non-UserInfo data returns here, leaving the views with what they showed before.
        val friendInfo = data.value as? UserInfo ?: return

        binding.ivAvatar.setAvatar(friendInfo.avatar)
        binding.ivAvatar.setOnClickListener {
            openUserInfo(it, friendInfo)
        }

        binding.tvUserNick.text = friendInfo.nickname

        // A missing gender or age is passed as 0.
        binding.genderLabel.setGender(friendInfo.gender ?: 0)
        binding.genderLabel.setAge(friendInfo.age ?: 0)
        binding.ivAvatar.setOnline(RelationHelper.getRelationOrDefault(friendInfo.userId, friendInfo.isOnline()))
    }

    fun openUserInfo(view: View, friendInfo: UserInfo) {
        val context = view.context
        // Only a FragmentActivity context launches the profile; any other context makes the tap do
        // nothing.
        if (context is FragmentActivity) {
            UserInfoActivity.launchWithExtras(
                context, friendInfo.toFriendPayload(),
                isFriend = true
            )
        }
    }

}
