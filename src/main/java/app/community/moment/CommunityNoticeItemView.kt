/*
 * Renders one community notice row, which can be a comment, a like or a reply, with the acting
 * user, the time, an image and the read state, and opens the moment or the user profile on tap.
 * bind caches the view binding on the item view's tag and stores the notice, then bindData fills
 * the row. User details arrive through asynchronous user cache callbacks. The notice is stored as
 * the content text's tag, and each callback compares that tag by identity so that a recycled row
 * keeps its newer data. The fields binding, userInfo and noticeData hold whatever the latest bind
 * call set, and the click handlers read them when the user taps.
 */
package app.community.moment

import account.UserInfo
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import app.common.ClickUtils
import app.common.TextFormatter
import app.feed.empty.BaseEmptyItem
import app.hub.ImageUrlHelper
import app.image3.ImageLoader
import app.notice.BizNotice
import app.online.UserInfoRepository
import app.options.ImageOptions
import app.ui.binding2.CommunityNoticeItemBinding
import app.viewbinding.BindingFactory
import app.viewbinding.ViewBindingCreator
import com.soldavik.android.R
import com.soldavik.android.main.community.MomentDetailActivity
import com.soldavik.android.main.settings.userinfo.UserInfoActivity
import res.ids.ViewTagIds
import ui.list.item.DataModel
import viewholder.BaseViewHolder

class CommunityNoticeItemView : BaseEmptyItem(R.layout.lago_community_notice_item_view) {
    /**
     * Wraps the inflated row view in its generated binding; ViewBindingCreator uses it only the
     * first time a row view is bound.
     */
    object ViewBindingFactory : BindingFactory<CommunityNoticeItemBinding> {
        override fun create(view: View): CommunityNoticeItemBinding {
            return CommunityNoticeItemBinding.bind(view)
        }
    }

    /**
     * Set by bind; bindNoticeContent, applyReadState and loadAvatar return early while it is still
     * null.
     */
    private var binding: CommunityNoticeItemBinding? = null
    /**
     * Filled by the acting-user callback; while it is null, openUserProfile falls back to the
     * notice's actor id.
     */
    private var userInfo: UserInfo? = null
    private var noticeData: BizNotice? = null

    override fun bind(holder: BaseViewHolder<DataModel<*>>, data: DataModel<*>, position: Int) {
        // Reuse the binding cached on the item view, creating it on first use
        val viewBinding =
            holder.itemView.getTag(ViewTagIds.bindingTag) as? CommunityNoticeItemBinding
                ?: ViewBindingCreator.bind(holder.itemView, ViewBindingFactory).also {
                    holder.itemView.setTag(ViewTagIds.bindingTag, it)
                }
        binding = viewBinding
        // If getValueAs yields null, bindData returns at once and the row keeps its previous
        // content.
        noticeData = data.getValueAs(BizNotice::class.java)
        bindData(viewBinding, noticeData)
    }

    private fun bindData(binding: CommunityNoticeItemBinding, data: BizNotice?) {
        if (data == null) {
            return
        }
        // Clears the old text and tags the view with this notice; every user callback below checks
        // this tag by identity before it writes.
        binding.contentText.text = ""
        binding.contentText.tag = data
        binding.time.text = TextFormatter.formatTimestamp(data.createTimeSeconds)

        // The callback may run after the row is rebound to another notice; it then leaves the row
        // alone.
        UserInfoRepository.userCache.loadUser(data.actionUserIdValue) { loadedUser ->
            if (binding.contentText.tag !== data) return@loadUser
            // Kept so a later avatar tap can open the profile from the loaded user.
            userInfo = loadedUser
            bindUserInfo(binding, loadedUser)
        }

        // These helpers read the binding field, which bind sets just before this call, so they
        // must run after that assignment.
        bindNoticeContent(data)
        loadAvatar(data.parsedPayload?.firstImage)
        // A read notice dims the image to half alpha and switches the nickname and content text to
        // auxiliary colours.
        applyReadState(data.isReadFlag)

        binding.root.setOnClickListener {
            openMomentDetail(it)
        }
    }

    /**
     * Chooses content by notice kind, checked in the order comment, thumbs-up, reply; a notice
     * that matches more than one kind takes the first matching branch.
     */
    private fun bindNoticeContent(data: BizNotice?) {
        val viewBinding = binding ?: return
        val contentText = viewBinding.contentText
        val ivLike = viewBinding.ivLike

        if (data == null) {
            contentText.visibility = View.GONE
            return
        }

        when {
            data.isComment -> {
                contentText.visibility = View.VISIBLE
                ivLike.visibility = View.GONE
                contentText.text = data.parsedPayload?.decodedCommentContent
            }

            data.isThumbsUp -> {
                ivLike.visibility = View.VISIBLE
                contentText.visibility = View.GONE
                // A missing payload or comment user id gives 0, and only ids above 0 start a user
                // lookup.
                val commentUserId = data.parsedPayload?.commentUserId ?: 0L
                if (commentUserId > 0) {
                    UserInfoRepository.userCache.loadUser(commentUserId) { loadedUser ->
                        if (contentText.tag !== data) return@loadUser
                        // Fall back to "U<id>" when the user has no nickname
                        val userName = loadedUser?.nickname ?: "U${data.parsedPayload?.commentUserId}"
                        // The name gets a fixed colour span, then a space and the comment text
                        // follow. For example, nickname "Ann" and text "hi" give "Ann hi", with
                        // only "Ann" coloured.
                        val spannable = SpannableStringBuilder().apply {
                            append(userName, ForegroundColorSpan(Color.parseColor("#FE4A6B")), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                            append(" ")

                            append(data.parsedPayload?.commentText)
                        }
                        contentText.visibility = View.VISIBLE
                        contentText.text = spannable
                    }
                } else {
                    contentText.text = ""
                }
            }

            data.isReply -> {
                contentText.visibility = View.VISIBLE
                ivLike.visibility = View.GONE
                val commentUserId = data.parsedPayload?.commentUserId ?: 0L
                if (commentUserId > 0) {
                    UserInfoRepository.userCache.loadUser(commentUserId) { loadedUser ->
                        if (contentText.tag !== data) return@loadUser
                        var userName = ""
                        // The nickname is used only when the loaded user's id matches the
                        // requested id; otherwise, for id 42, the name is " U42". The leading
                        // space separates the name from the reply title.
                        if (loadedUser != null && loadedUser.userId == commentUserId) {
                            userName = " " + loadedUser.nickname
                        } else {
                            userName = " U$commentUserId"
                        }

                        val replyTitle =
                            binding?.root?.context?.getString(R.string.lago_moment_comment_reply)
                        // The text reads: reply title, coloured name, ": ", then the decoded reply
                        // content.
                        val spannable2 = SpannableStringBuilder(replyTitle).apply {
                            append(
                                userName,
                                ForegroundColorSpan(Color.parseColor("#FE4A6B")),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                            append(": ")
                            append(data.parsedPayload?.decodedReplyContent)
                        }
                        contentText.text = spannable2
                    }
                }
            }

            else -> {
                // Notices of any other kind show neither content text nor the like icon.
                contentText.text = ""
                ivLike.visibility = View.GONE
                contentText.visibility = View.GONE
            }
        }
    }

    private fun applyReadState(isRead: Boolean) {
        val viewBinding = binding ?: return
        val resources = viewBinding.root.resources
        if (isRead) {
            viewBinding.image.alpha = 0.5f
            viewBinding.tvNickname.setTextColor(resources.getColor(R.color.lago_text_color_auxiliary))
            viewBinding.contentText.setTextColor(resources.getColor(R.color.lago_text_color_auxiliary))
        } else {
            viewBinding.image.alpha = 1f
            viewBinding.tvNickname.setTextColor(resources.getColor(R.color.lago_text_color_primary))
            viewBinding.contentText.setTextColor(resources.getColor(R.color.lago_text_color_primary))
        }
    }

    private fun bindUserInfo(binding: CommunityNoticeItemBinding, userInfo: UserInfo?) {
        binding.userAvatar.setAvatar(userInfo?.avatar)
        // The online indicator is always switched off in this row.
        binding.userAvatar.setOnline(false)
        binding.tvNickname.text = userInfo?.nickname
        // Tapping the avatar opens the profile; the click handler reads the userInfo field at tap
        // time.
        binding.userAvatar.setOnClickListener {
            openUserProfile(it)
        }
    }

    private fun openUserProfile(view: View) {
        // Prefer the loaded user; otherwise open the profile by id
        userInfo?.let { info ->
            UserInfoActivity.launchWithExtras(
                view.context,
                info,
                false,
                "community_notice"
            )
        } ?: noticeData?.actionUserIdValue?.let { userId ->
            UserInfoActivity.launchByUserId(view.context, userId, false, "community_notice")
        }
    }

    private fun loadAvatar(url: String?) {
        val viewBinding = binding ?: return
        // Loads the payload's first image through the long-side URL helper and shows the album
        // placeholder until it arrives.
        ImageLoader.loadWithKey(
            viewBinding.image,
            ImageUrlHelper.toLongSideUrl(url),
            ImageOptions().placeholder(R.drawable.lago_album_place_holder)
        )
    }

    private fun openMomentDetail(view: View) {
        val notice = noticeData ?: return
        val momentId = notice.parsedPayload?.momentId
        // With no notice, or with a null or empty moment id, tapping does nothing.
        if (momentId.isNullOrEmpty()) {
            return
        }
        // Rapid repeated taps are dropped, so the detail screen opens only once per fast-click
        // window.
        if (ClickUtils.isFastClick()) {
            return
        }
        // The comment id may be null and is passed on as it is.
        MomentDetailActivity.openMomentById(
            view.context,
            momentId,
            noticeData?.parsedPayload?.commentId,
            "community_notice"
        )
    }

    /**
     * Holds one instance created when the companion object is initialised; because the row state
     * lives in fields, that instance reflects whichever row it last bound.
     */
    companion object {
        private val template = CommunityNoticeItemView()
        val sharedInstance: CommunityNoticeItemView
            get() = template
    }
}
