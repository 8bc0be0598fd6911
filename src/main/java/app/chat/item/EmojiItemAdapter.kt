/*
 * Shows one emoji in a list cell. createViewHolder inflates the emoji item binding. bind reuses
 * the binding stored in the item view's tag, or creates and stores it on first use. It then loads
 * the bean's drawable resource into the image view through GlideImageLoader.
 */
package app.chat.item

import android.view.ViewGroup
import app.feed.empty.BaseEmptyItem
import app.reward.EmojiBean
import app.time.GlideImageLoader
import app.ui.binding2.EmojiItemBinding
import app.viewbinding.ViewBindingCreator
import com.soldavik.android.R
import res.ids.ViewTagIds
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class EmojiItemAdapter : BaseEmptyItem(R.layout.ludo_im_chat_input_layout_emoji_item) {


    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // The binding is cached on the item view so it is only created once per view
        val binding = holder.itemView.getTag(ViewTagIds.VIEW_BINDING_TAG) as? EmojiItemBinding
            ?: ViewBindingCreator.bind(holder.itemView, EmojiItemBinding::bind).also {
                holder.itemView.setTag(ViewTagIds.VIEW_BINDING_TAG, it)
            }

        (data.value as? EmojiBean)?.let {
            val emojiResId = it.emojiIdRes
            GlideImageLoader.loadImage(binding.ivEmoji, emojiResId)
        }
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DataModel<*>> {
        return BaseViewHolder.create(parent, EmojiItemBinding::inflate)
    }
}
