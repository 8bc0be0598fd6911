/*
 * Lets paged lists match rows by userId and rebind a row only when the old and new beans are not
 * equal.
 */
package app.chat.ui

import androidx.recyclerview.widget.DiffUtil
import app.model.LegacyBaseBean

class UserDiffCallback : DiffUtil.ItemCallback<LegacyBaseBean>() {
    override fun areItemsTheSame(
        oldItem: LegacyBaseBean,
        newItem: LegacyBaseBean
    ): Boolean {
        return oldItem.userId == newItem.userId
    }

    override fun areContentsTheSame(
        oldItem: LegacyBaseBean,
        newItem: LegacyBaseBean
    ): Boolean {
        return oldItem == newItem
    }
}
