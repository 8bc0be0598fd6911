/*
 * Binds image chat messages into list rows, with one layout for the user's own messages and
 * another for messages from the other side. bind picks the view binding that matches isSelf,
 * caches it on the row's tag, and then fills in the avatar, image and side-specific extras.
 * bindImage sizes the frame from the image dimensions, loads it with Glide and makes a tap open
 * the media browser. The companion holds shared self and other instances, which Factory hands out.
 */
package app.chat.item

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import app.chat.message.ChatMessageImpl
import app.hub.ImageUrlHelper
import app.media2.MediaItem
import app.media2.setRawUrlAndResolveFallback
import app.media2.updateVisibleRect
import app.time.KeyValueCache
import app.time.dpToPx
import app.ui.binding2.ChatConversationImageBinding
import app.ui.binding2.ConversationImageSelfBinding
import app.viewbinding.BindingFactory
import app.viewbinding.ViewBindingCreator
import res.ids.ViewTagIds
import album.AlbumItem
import chat.ImageMessage
import com.bumptech.glide.Glide
import com.soldavik.android.R
import com.soldavik.android.mediabrowse.MediaBrowseActivity
import com.xl.basic.xlui.widget.AspectRatioFrameLayout
import ui.list.item.DataModel
import viewholder.BaseViewHolder

/**
 * Chat list item that shows an image message, either in the layout for the user's own
 * messages or in the layout for messages from the other side.
 */
class ChatImageItem(override val isSelf: Boolean) : ChatGemItem() {
    /**
     * Upper bound in pixels for the frame width, and the clamp for both sides of portrait or
     * square images.
     */
    private val maxSize = dpToPx(195) // px

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // If the data is not a chat message with an image payload, the method returns early and
        // the row keeps whatever it showed before.
        val chatMsg = data.value as? ChatMessageImpl ?: return
        val imgMsg = chatMsg.getImpl() as? ImageMessage ?: return

        if (isSelf) {
            // The binding is created once per row view and stored under a tag, so a recycled row
            // reuses it; the cast relies on layoutId giving the self layout here.
            val ssb = holder.itemView.getTag(ViewTagIds.CHAT_IMAGE_BINDING) as? ConversationImageSelfBinding
                ?: ViewBindingCreator.bind(holder.itemView, SelfImageBinder).also {
                    holder.itemView.setTag(ViewTagIds.CHAT_IMAGE_BINDING, it)
                }
            setAvatar(ssb.userAvatar, chatMsg.senderId)
            bindImage(ssb.flImage, ssb.ivImage, imgMsg.getPayloadLoaded())
            bindSendingStatus(
                ssb.sendingStatus.root, chatMsg
            )
        } else {
            // Same tag caching as the self branch; a binding of the wrong type fails the cast and
            // a new one is bound.
            val sb = holder.itemView.getTag(ViewTagIds.CHAT_IMAGE_BINDING) as? ChatConversationImageBinding
                ?: ViewBindingCreator.bind(holder.itemView, ImageBinder).also {
                    holder.itemView.setTag(ViewTagIds.CHAT_IMAGE_BINDING, it)
                }
            setAvatar(sb.userAvatar, chatMsg.senderId)
            bindImage(sb.imageFrame, sb.image, imgMsg.getPayloadLoaded())

            bindGemView(sb.earnMoneyLayout, chatMsg)
            applyLinkSpans(sb.moderation, chatMsg)
        }
    }

    fun openImageBrowser(view: View, url: String?) {
        url ?: return
        val mediaItem = MediaItem()
        mediaItem.setRawUrlAndResolveFallback(url)
        mediaItem.updateVisibleRect(view)
        MediaBrowseActivity.LAUNCHER.launch(view.context, arrayListOf(mediaItem))
    }


    // AlbumItem's size is width/height
    @SuppressLint("ResourceType")
    fun bindImage(ivFl: AspectRatioFrameLayout, ivEmoji: ImageView, image: AlbumItem?) {
        // Without a usable URL, the row takes the default size and has no click listener.
        if (image == null || image.url.isNullOrEmpty()) {
            Glide.with(ivEmoji.context).load("").into(ivEmoji)
            ivFl.aspectRatio = 1f
            ivFl.layoutParams.width = maxSize
            ivEmoji.setOnClickListener(null)
            return
        }
        // Landscape images keep their own ratio; otherwise both sides are clamped to maxSize first
        ivFl.aspectRatio =
            if (image.width > 0 && image.height > 0) {
                // Landscape keeps its true ratio; for example, 800x400 gives 2.0.
                if (image.width > image.height) {
                    image.width / image.height.toFloat()
                } else {
                    // With maxSize at 390px, a 300x600 image gives 300/390, which is about 0.77,
                    // rather than its true 0.5.
                    minOf(image.width, maxSize) / minOf(image.height, maxSize).toFloat()
                }
            } else 1f
        // Width is the image width capped at maxSize, or maxSize if the width is unknown; the
        // aspect ratio then sets the height.
        ivFl.layoutParams.width = minOf(maxSize, if (image.width > 0) image.width else maxSize)

        // A cached entry for this URL replaces it; otherwise the original URL is used.
        val toLoadUrl = KeyValueCache.get(image.url) ?: image.url

        //设置URL
        Glide.with(ivEmoji.context)
            .load(ImageUrlHelper.toLongSideUrlDefault(toLoadUrl))
            .override(-1)
            .into(ivEmoji)

        // The browser gets toLoadUrl, not the long-side URL that Glide loaded.
        ivEmoji.setOnClickListener { v: View -> openImageBrowser(v, toLoadUrl) }
    }

    /**
     * Must agree with the binding type that bind casts for the same isSelf value.
     */
    override val layoutId: Int get() {
        return if (isSelf) R.layout.lago_im_chat_conversation_image_self else R.layout.lago_im_chat_conversation_image
    }

    fun isSelfRow(): Boolean {
        return isSelf
    }

    object SelfImageBinder : BindingFactory<ConversationImageSelfBinding> {
        override fun create(view: View): ConversationImageSelfBinding {
            return ConversationImageSelfBinding.bind(view)
        }
    }

    object ImageBinder : BindingFactory<ChatConversationImageBinding> {
        override fun create(view: View): ChatConversationImageBinding {
            return ChatConversationImageBinding.bind(view)
        }
    }

    companion object {
        @JvmField
        val factory = Factory()
        @JvmField
        val selfItem = ChatImageItem(true)
        @JvmField
        val otherItem = ChatImageItem(false)

        @JvmStatic
        fun obtainSelfItem(): ChatImageItem {
            return factory.provideSelfItem()
        }

        @JvmStatic
        fun getSelfItem(): ChatImageItem {
            return selfItem
        }

        @JvmStatic
        fun getOtherItem(): ChatImageItem {
            return otherItem
        }
    }

    class Factory {
        fun provideSelfItem(): ChatImageItem {
            return getSelfItem()
        }

        fun provideOtherItem(): ChatImageItem {
            return getOtherItem()
        }

        companion object {
            @JvmStatic
            fun warmUp() {
            }
        }
    }
}
