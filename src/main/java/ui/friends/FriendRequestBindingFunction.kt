/*
 * Creates the friend-request row binding from an already inflated view, for ViewBindingCreator in
 * ItemRegistration.
 */
package ui.friends

import android.view.View
import app.viewbinding.BindingFactory
import app.ui.binding2.FriendRequestListItemBinding

object FriendRequestBindingFunction : BindingFactory<FriendRequestListItemBinding> {
    override fun create(view: View): FriendRequestListItemBinding {
        return FriendRequestListItemBinding.bind(view)
    }
}
