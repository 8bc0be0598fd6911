/*
 * Abstract base for chat list rows: each subclass supplies a layout, an isSelf flag and its own
 * bind, while this class inflates the row view, hands out fresh binders by reflection, and offers
 * helpers for avatars and for turning colored text fragments into clickable actions. Because the
 * binder property calls newInstance on every read, each subclass needs a public constructor taking
 * a single Boolean. In applyLinkSpans the order of ForegroundColorSpan fragments picks the action:
 * the first opens a report prompt, the second a block prompt.
 */
package app.chat.item

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import adapter.ItemBinder
import adapter.LayoutItem
import app.chat.ui.ReferBuilder
import app.chat.ui.UserBlockManager
import com.soldavik.android.R
import com.soldavik.android.im.chat.widget.view.AvatarView
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import app.chat.message.ChatMessageBase
import ui.list.item.DataModel
import app.relation.RelationHelper
import viewholder.BaseViewHolder

abstract class BaseChatItem : LayoutItem(), ItemBinder<DataModel<*>> {

    /**
     * 设置头像和点击事件，跳转UserInfoActivity
     */
    fun setAvatar(
        avatarView: AvatarView?,
        uid: String,
        onClickListener: View.OnClickListener? = null
    ) {
        // Related uids get a fixed drawable and skip the name lookup, and the click listener below
        // ignores them as well.
        if (RelationHelper.isRelatedUid(uid)) {
            avatarView?.setAvatar(R.drawable.lago_official_avatar)
        } else {
            // The return value is the name cached right now, and the callback sets the avatar from
            // the name it receives; an empty return leaves the avatar to the callback.
            val cachedName = RelationHelper.getCachedUserName(uid) { name ->
                avatarView?.setAvatar(name)
            }
            if (cachedName.isNotEmpty()) {
                avatarView?.setAvatar(cachedName)
            }
        }

        // The profile is opened before the caller's own listener runs, so a passed listener cannot
        // stop the navigation.
        avatarView?.setOnClickListener(View.OnClickListener { v ->
            if (RelationHelper.isRelatedUid(uid)) return@OnClickListener
            // A uid that is not a number, such as "abc", is launched as user id 0.
            UserInfoActivity.Navigator.launchByUserId(v.context, uid.toLongOrNull() ?: 0L)
            onClickListener?.onClick(v)
        })
    }

    override fun createViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<DataModel<*>> {
        return BaseViewHolder(BaseViewHolder.inflateView(parent.context, layoutId, parent))
    }

    abstract override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int)

    abstract val isSelf: Boolean

    /**
     * 通过反射以相同的 isSelf 创建新实例
     */
    // ItemViewFactory asks for the binder as a property: each row type gets its binder from newInstance.
    override val binder: ItemBinder<DataModel<*>>? get() = newInstance()

    fun newInstance(): ItemBinder<DataModel<*>>? {
        // Looks up a constructor with a primitive boolean parameter, which a Kotlin (isSelf:
        // Boolean) constructor compiles to; a subclass without one makes getConstructor throw
        // NoSuchMethodException.
        return this.javaClass.getConstructor(
            Boolean::class.javaPrimitiveType
        ).newInstance(isSelf) as ItemBinder<DataModel<*>>
    }

    /**
     * 检查文本中是否包含 ForegroundColorSpan，为匹配的片段添加单独的点击事件
     */
    fun applyLinkSpans(textView: TextView?, msg: ChatMessageBase) {
        if (textView == null) return
        // The view is shown only for a review-rejected message, but the span processing below
        // still runs when it is hidden.
        val isRejected = msg.getImpl()?.isReviewRejected() == true
        textView.visibility = if (isRejected) View.VISIBLE else View.GONE

        textView.movementMethod = LinkMovementMethod.getInstance()

        // The index comes from the IndexedClickableSpan that was tapped, so it matches the
        // fragment order assigned below; other indices do nothing.
        val handler = OnWidgetClickListener { v: View, index: Int ->
            val userId = msg.senderId

            when (index) {
                0 -> {
                    UserBlockManager.showReportConfirm(
                        v.context,
                        "chat_msg",
                        ReferBuilder("chat_msg").fromMessage(msg)
                    )
                }

                1 -> {
                    UserBlockManager.showBlockConfirm(
                        v.context,
                        userId,
                        "chat_msg"
                    )
                }
            }
        }


        // Only a SpannableString is processed; a plain String or any other text type returns here
        // with no links added.
        val spannableString = textView.text as? SpannableString ?: return
        val clickableSpans = spannableString.getSpans(
            0, spannableString.length, ForegroundColorSpan::class.java
        )

        // Indices follow the order getSpans returns: with three colored fragments they get 0, 1
        // and 2, and the third does nothing when tapped.
        var index = 0
        // The copy keeps the original spans, including the colors, and the clickable spans are
        // laid over the same ranges.
        val spannableStringBuilder = SpannableStringBuilder(spannableString)
        clickableSpans.forEach {
            spannableStringBuilder.setSpan(
                IndexedClickableSpan(index, handler),
                spannableString.getSpanStart(it),
                spannableString.getSpanEnd(it),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            index++
        }
        // The text is replaced only when at least one colored fragment was found.
        if (clickableSpans.isNotEmpty()) {
            textView.text = spannableStringBuilder
        }
    }

}
