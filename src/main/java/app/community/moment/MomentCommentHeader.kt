/*
 * Renders a comment-header row for a moment list: a shared instance binds each holder by reusing
 * the view binding cached on the item view's tag, creating and caching it on the first bind, then
 * reads the row's MomentData when the model holds one.
 */
package app.community.moment

import android.annotation.SuppressLint
import androidx.viewbinding.ViewBinding
import app.community.MomentData
import app.feed.empty.BaseEmptyItem
import app.viewbinding.ViewBindingCreator
import res.ids.ViewTagIds
import app.ui.binding2.CommentHeaderBinding as LagoCommunityMomentCommentHeaderBinding
import com.soldavik.android.R
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class MomentCommentHeader : BaseEmptyItem(R.layout.lago_community_moment_comment_header) {
    companion object {
        val instance: MomentCommentHeader = MomentCommentHeader()
    }

    @SuppressLint("SetTextI18n")
    override fun bind(holder: BaseViewHolder<DataModel<*>>, item: DataModel<*>, position: Int) {
        // 优先复用缓存在 itemView tag 上的 binding
        val viewBinding: ViewBinding = if (holder.itemView.getTag(ViewTagIds.Id.BINDING_TAG) is LagoCommunityMomentCommentHeaderBinding) {
            holder.itemView.getTag(ViewTagIds.Id.BINDING_TAG) as LagoCommunityMomentCommentHeaderBinding
        } else {
            ViewBindingCreator.bind(holder.itemView, LagoCommunityMomentCommentHeaderBinding::bind).also {
                holder.itemView.setTag(ViewTagIds.Id.BINDING_TAG, it)
            }
        }
        val binding = viewBinding as LagoCommunityMomentCommentHeaderBinding
        item.getValueAs(MomentData::class.java)?.run {
            this.commentNumValue
        }
    }
}
