/*
 * Creates the friend-row view binding from an already inflated view, for ViewBindingCreator in
 * FriendListItem.
 */
package ui.friends

import android.view.View
import app.viewbinding.BindingFactory
import app.ui.binding2.SocialFriendListItemBinding

object FriendListItemBindingFunction : BindingFactory<SocialFriendListItemBinding> {
    override fun create(view: View): SocialFriendListItemBinding = SocialFriendListItemBinding.bind(view)
}
