/*
 * Fills one row of the block list with nickname, avatar, gender and age. Tapping the avatar opens
 * that user's profile, and the remove button asks UserBlockManager to confirm unblocking. bind
 * stores the row's item in currentItem, and the remove handler reads it from there, so a click
 * acts on the item most recently bound to this recycled holder.
 */
package app.chat.ui

import account.UserInfo
import account.applyTo
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import app.model.LegacyBaseBean
import app.ui.binding2.UserBlockListItemBinding
import viewholder.BindingViewHolder
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import res.ids.ViewTagIds

class BlockListViewHolder(itemView: View) : BindingViewHolder<LegacyBaseBean, UserBlockListItemBinding>(itemView) {
    companion object {
        fun create(context: Context, parent: ViewGroup): BlockListViewHolder {
            // createHolder does the inflation, using the generated inflate function and this
            // class.
            return BindingViewHolder.createHolder(context, parent, UserBlockListItemBinding::inflate, BlockListViewHolder::class.java)
        }
    }

    override fun bind(data: LegacyBaseBean, position: Int) {
        super.bind(data, position)
        currentItem = data
        val itemBinding = binding
        if (itemBinding != null) {
            itemBinding.avatar.setOnClickListener { view -> openUserInfo(view, data) }
            // When nickname is null, the numeric user id is shown instead, so a user with id 42
            // and no nickname shows "42".
            itemBinding.userNick.text = data.nickname ?: data.userId.toString()
            itemBinding.avatar.setAvatar(data.avatar)
            // Rows in this list always show the avatar as offline.
            itemBinding.avatar.setOnline(false)
            itemBinding.genderLabel.setGender(data.gender ?: 0)
            itemBinding.genderLabel.setAge(data.age ?: 0)
            itemBinding.remove.setOnClickListener { view -> blockUser(view) }
        }
    }

    override val binding: UserBlockListItemBinding?
        get() = itemView.getTag(ViewTagIds.bindingTag) as? UserBlockListItemBinding

    fun openUserInfo(view: View, info: LegacyBaseBean) {
        val context = view.context
        // Any context other than a FragmentActivity opens nothing.
        if (context is FragmentActivity) {
            UserInfoActivity.launchWithExtras(context, UserInfo().applyTo(info))
        }
    }

    var currentItem: LegacyBaseBean? = null

    fun blockUser(view: View) {
        val uid = currentItem?.userId?.toString()
        // isEmpty() != false is true both for a null uid and for an empty one, so either case
        // returns without showing a dialog.
        if (uid?.isEmpty() != false) {
            return
        }
        UserBlockManager.showRemoveConfirm(
            view.context,
            uid,
            "block_list",
        )
    }
}
