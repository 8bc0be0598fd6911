/*
 * Binds one friend-request row and handles its accept and reject buttons. bind stores the row's
 * binding and request in fields. When a button is tapped, the handler reads those fields and sends
 * the request through FriendsManager. Its callback marks the request with an agreed or rejected
 * text and redraws the buttons through updateButtons.
 */
package ui.friends

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.feed.empty.BaseEmptyItem
import app.friend.FriendRequestInfo
import app.friend.FriendsManager
import app.friend.toFriendPayload
import app.viewbinding.ViewBindingCreator
import app.ui.binding2.FriendRequestListItemBinding
import com.soldavik.android.R
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import res.ids.ViewTagIds
import ui.list.item.DataModel
import viewholder.BaseViewHolder

/**
 * Each view holder gets its own instance (see BaseEmptyItem.binder), so the binding and request
 * fields hold what that row shows now.
 */
class ItemRegistration : BaseEmptyItem(R.layout.lago_social_friend_request_list_item) {

    /**
     * Set on every bind and never cleared; the callbacks skip their update while it is still null.
     */
    private var binding: FriendRequestListItemBinding? = null
    /**
     * Last request bound; stays unchanged when bind gets data that is not a FriendRequestInfo.
     */
    private var friendInfo: FriendRequestInfo? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        var bindingObj = holder.itemView.getTag(ViewTagIds.viewBindingTag)
        if (bindingObj is FriendRequestListItemBinding == false) {
            bindingObj = ViewBindingCreator.bind(holder.itemView, FriendRequestBindingFunction)
            holder.itemView.setTag(ViewTagIds.viewBindingTag, bindingObj)
        }
        val itemBinding = bindingObj as FriendRequestListItemBinding
        binding = itemBinding

        // Returning here leaves the old request in friendInfo, so the buttons still act on it.
        val friendInfo = data.getValueAs(FriendRequestInfo::class.java) ?: return
        this.friendInfo = friendInfo
        with(itemBinding) {
            avatar.setAvatar(friendInfo.avatar)
            avatar.setOnClickListener {
                openUserInfo(avatar, friendInfo)
            }

            userNick.text = friendInfo.nickname
            genderLabel.setGender(friendInfo.gender?:0)
            genderLabel.setAge(friendInfo.age?:0)
            updateButtons(itemBinding, friendInfo)

            // The handlers take the request from the field at tap time, not from this bind's local
            // value.
            agreeButton.setOnClickListener {
                acceptRequest()
            }

            rejectButton.setOnClickListener {
                rejectRequest()
            }
        }
    }

    private fun updateButtons(binding: FriendRequestListItemBinding, friendInfo: FriendRequestInfo) {
        // Waiting requests show both buttons; any other request hides them and shows its state
        // text. INVISIBLE keeps the hidden views' space, so the row layout does not shift.
        if (friendInfo.isWaiting()) {
            binding.agreeButton.visibility = View.VISIBLE
            binding.rejectButton.visibility = View.VISIBLE
            binding.stateText.visibility = View.INVISIBLE
        } else {
            binding.agreeButton.visibility = View.INVISIBLE
            binding.rejectButton.visibility = View.INVISIBLE
            binding.stateText.visibility = View.VISIBLE
            binding.stateText.text = friendInfo.state
        }
    }

    fun openUserInfo(view: View, friendInfo: FriendRequestInfo) {
        val context = view.context
        if (context is FragmentActivity) {
            UserInfoActivity.launchWithExtras(
                context, friendInfo.toFriendPayload(),
                isFriend = false
            )
        }
    }

    /**
     * Does nothing if no request has been bound yet.
     */
    fun acceptRequest() {
        friendInfo?.let { info ->
            FriendsManager.instance.agreeFriendRequest(info.userId) {
                val binding = binding ?: return@agreeFriendRequest
                val text = binding.root.resources.getString(R.string.ludo_friends_request_agreed)
                // The state text is set on the request acted on, so updateButtons hides its buttons
                // without a reload; a row rebound meanwhile is redrawn with its own request.
                info.state = text
                // friendInfo is never reset to null once assigned, so the !! cannot throw.
                updateButtons(binding, friendInfo!!)
            }
        }
    }

    fun rejectRequest() {
        friendInfo?.let { info ->
            FriendsManager.instance.rejectFriendRequest(info.userId) {
                val binding = binding ?: return@rejectFriendRequest
                val text = binding.root.resources.getString(R.string.ludo_friends_request_rejected)
                // The rejected text is stored as the state of the request acted on, so later binds
                // show it as a non-waiting request.
                info.state = text
                // As in acceptRequest, this redraws with whichever request is bound now.
                updateButtons(binding, friendInfo!!)
            }
        }
    }
}
